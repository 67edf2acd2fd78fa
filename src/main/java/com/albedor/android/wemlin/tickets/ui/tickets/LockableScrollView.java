/*
 * A ScrollView subclass that adds no behaviour of its own: both constructors pass their arguments
 * straight to ScrollView, and the two-argument one is the one layout inflation calls.
 */
package com.albedor.android.wemlin.tickets.ui.tickets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view holding the tickets tab content (fragment_tickets).
 */
public class LockableScrollView extends ScrollView {

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
