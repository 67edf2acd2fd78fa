/*
 * Holds one mutable static drawable shared by the whole process. It starts as solid black until
 * something reassigns it.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The action bar background set by ActionBarCompat.
 */
public final class ActionBarStyle {
    public static Drawable background = new ColorDrawable(Color.BLACK);

    private ActionBarStyle() {
    }
}
