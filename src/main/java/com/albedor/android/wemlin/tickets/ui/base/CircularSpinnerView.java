/*
 * Draws a fixed 40 dp arc spinner whose arc position is set by outside code through the angle
 * setters. onMeasure turns the dp size into pixels and builds the arc rectangle, and onDraw draws
 * nothing until that has happened. The stroke is inset by half its width so it is not clipped at
 * the view edges.
 */
package com.albedor.android.wemlin.tickets.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.albedor.android.wemlin.tickets.R.ColorIds;

/**
 * <p>
 * Simple 40dp circle loading spinner. Animation needs to be applied from outside using start/end angle for pie parts.
 * </p>
 */
public class CircularSpinnerView extends View {

    private RectF arcBounds;
    private Paint backgroundPaint, progressPaint;

    /**
     * Angles are in degrees; -90 starts the arc at twelve o'clock because Canvas measures angles
     * clockwise from three o'clock.
     */
    private float startAngle = -90, endAngle = 0;
    private int diameterDp = 40;
    int diameter, radius, strokeWidth, strokeOffset;

    public CircularSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The requested measure specs are ignored and the size is always 40 dp square; at density
        // 2.0 that gives 80 px, radius 40, and with a 6 px stroke an inset of 3, so arcBounds is
        // (3, 3, 77, 77).
        diameter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, diameterDp, getResources().getDisplayMetrics());
        setMeasuredDimension(diameter, diameter);

        radius = diameter / 2;
        arcBounds = new RectF(strokeOffset, strokeOffset, diameter - strokeOffset, diameter - strokeOffset);
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setStyle(Style.STROKE);
        backgroundPaint.setStrokeJoin(Join.ROUND);
        backgroundPaint.setStrokeWidth(2);

        // progress
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(ColorIds.brand));
        progressPaint.setStyle(Style.STROKE);
        progressPaint.setStrokeJoin(Join.ROUND);
        // 3 dp is converted to whole pixels and halved with integer division, so a 3 px stroke
        // gives an inset of 1.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        strokeOffset = (strokeWidth / 2);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * The setters do not call invalidate, so the caller must trigger a redraw after changing an
     * angle.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getEndAngle() {
        return endAngle;
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (arcBounds != null) {
            // Canvas.drawArc takes a sweep as its third argument, so endAngle is the arc's length
            // in degrees measured from startAngle, not an absolute end position.
            canvas.drawArc(arcBounds, startAngle, endAngle, false, progressPaint);

        }
    }
}
