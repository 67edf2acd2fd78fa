/*
 * Turns a ZXing BitMatrix into a bitmap and shows it. setBitMatrix walks every module, writes an
 * opaque black or white ARGB pixel for it, then hands the array to Bitmap.createBitmap.
 */
package com.albedor.android.wemlin.tickets.ui.tickets.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.common.BitMatrix;

/**
 * Shows a ZXing BitMatrix (QR or Aztec code): set bits black, the rest white, one pixel per module
 * of the matrix as encoded.
 */
public class QrCodeImageView extends AppCompatImageView {

    public QrCodeImageView(Context context) {
        super(context);
    }

    public QrCodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitMatrix(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major buffer: module (x, y) lands at index y * width + x, e.g. in a 21-wide matrix
        // (3, 2) goes to 2 * 21 + 3 = 45.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The bitmap is exactly width by height pixels; any enlargement to the view's size is left
        // to the ImageView's scaling.
        setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }
}
