/*
 * Holds one bubble image together with how many copies to draw, their opacity, and a key that
 * BubblesBackgroundView uses to look up the copies' positions.
 */
package com.albedor.android.wemlin.tickets.ui.tickets.anim.bubbles;

import android.graphics.Bitmap;

import com.google.common.base.Preconditions;

public class Bubble {

    public final Bitmap bitmap;
    public final float alpha;
    public final int count;
    public int key;

    public Bubble(int key, Bitmap bitmap, int count, float alpha) {
        // A null bitmap fails here with a NullPointerException rather than later, when the view
        // draws it.
        Preconditions.checkNotNull(bitmap);
        this.key = key;
        this.bitmap = bitmap;
        this.count = count;
        this.alpha = alpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getCount() {
        return count;
    }
    
    public int getKey() {
        return this.key;
    }

    public float getAlpha() {
        return this.alpha;
    }
   }
