/*
 * A ViewPager whose touch handling can be turned off at run time: while pagingEnabled is false,
 * both touch entry points return false without reaching ViewPager, so drags never move pages.
 */
package com.albedor.android.wemlin.tickets.ui.tickets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (a single card needs no paging).
 */
public class ResizableViewPager extends ViewPager {

    /**
     * Starts true, so a pager can be swiped until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public ResizableViewPager(Context context) {
        super(context);
    }

    public ResizableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, the short-circuit skips ViewPager's handler entirely, so the pager never
        // intercepts and its children keep receiving the touches.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also tells the parent that this view did not consume the touch.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
