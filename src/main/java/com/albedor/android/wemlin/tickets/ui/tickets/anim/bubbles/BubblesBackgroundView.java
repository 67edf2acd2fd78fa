/*
 * Draws an optional background fill and many copies of bubble bitmaps, with each copy drifting
 * back and forth in one of eight directions. Each added track owns a ValueAnimator that writes its
 * current value into trackOffsets and redraws the view. On the first draw after setBubbles, each
 * bubble gets count random points sized to the canvas, stored in bubblePoints under its key. Each
 * point picks a direction and one of the tracks existing at that moment, so if there are no tracks
 * every point gets track 0.
 */
package com.albedor.android.wemlin.tickets.ui.tickets.anim.bubbles;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubblesBackgroundView extends View {

    public Bubble[] bubbles;
    public int bgColorTop = Color.TRANSPARENT;
    public int bgColorBottom = Color.TRANSPARENT;

    public List<ValueAnimator> animators = new ArrayList<>();
    public int[] trackOffsets = new int[0];
    public final Paint paint = new Paint();
    public final Paint bubblePaint = new Paint();
    /**
     * Keyed by Bubble.getKey(); two bubbles with the same key end up sharing the points made for
     * the later one.
     */
    public final SparseArray<PointWithRotation[]> bubblePoints = new SparseArray<>();
    /**
     * Cleared by setBubbles, so the points are rebuilt on the next draw using the canvas size at
     * that time.
     */
    public boolean initialized = false;

    public BubblesBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setAnimationTracksCount(int numberOfTracks) {
        trackOffsets = new int[numberOfTracks];
    }

    public void addTrack(int min, int max, int duration) {
        // The new track's index is the old length. The array is recreated one element longer, so
        // every existing track's offset restarts at 0 until its animator updates it.
        final int index = trackOffsets.length;
        setAnimationTracksCount(index + 1);
        ValueAnimator a = ValueAnimator.ofInt(min, max);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = ((Integer) animation.getAnimatedValue()).intValue();
                trackOffsets[index] = offset;
                invalidate();
            }
        });
        a.setDuration(duration);
        // 2 is ValueAnimator.REVERSE and -1 is INFINITE: the value runs from min to max, back to
        // min, and so on without end.
        a.setRepeatMode(2);
        a.setRepeatCount(-1);
        animators.add(a);
    }

    public void startAnimations() {
        for (ValueAnimator a : animators) {
            a.start();
        }
    }

    /**
     * Cancels and drops every animator and empties trackOffsets, so draw stops shifting points and
     * tracks must be added again before restarting.
     */
    public void stopAnimations() {
        for (ValueAnimator a : animators) {
            a.cancel();
        }
        animators.clear();
        trackOffsets = new int[0];
    }

    public final void drawBubble(Canvas canvas, Bitmap bitmap, int x, int y, float alpha) {
        // Maps alpha 0..1 to 0..255, so 0.5 gives 127; the paint is reset to opaque afterwards
        // because all bubbles share it.
        bubblePaint.setAlpha(((int)(alpha * (float)255)));
        canvas.drawBitmap(bitmap, (float) x, (float) y, bubblePaint);
        bubblePaint.setAlpha(255);
    }

    public void setBgColorBottom(int bgColorBottom) {
        this.bgColorBottom = bgColorBottom;
    }

    public void setBgColorTop(int bgColorTop) {
        this.bgColorTop = bgColorTop;
    }

    public void setBubbles(Bubble[] bubbles) {
        this.bubbles = bubbles;
        initialized = false;
    }

    @Override
    public void draw(Canvas canvas) {
        PointWithRotation point;
        super.draw(canvas);
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        if (!initialized) {
            initBubbles(w, h);
            initialized = true;
        }
        // Color.TRANSPARENT is 0, so the fill is drawn only when both colours have been set to
        // something else. Equal colours give a flat fill, and different ones give a diagonal
        // gradient from top-left to bottom-right.
        if (bgColorTop != 0 && bgColorBottom != 0) {
            if (bgColorTop == bgColorBottom) {
                paint.setColor(bgColorTop);
            } else {
                paint.setShader(new LinearGradient(0, 0, w, h, bgColorTop, bgColorBottom, Shader.TileMode.REPEAT));
            }
            canvas.drawRect(canvas.getClipBounds(), paint);
        }
        if (bubbles != null) {
            for (Bubble bubble : bubbles) {
                PointWithRotation[] points = bubblePoints.get(bubble.getKey());
                if (points != null) {
                    for (PointWithRotation point1 : points) {
                        point = point1;
                        int x = point.x;
                        int y = point.y;
                        int rotation = point.getRotation(point);
                        int trackNumber = point.getTrackIndex(point);
                        // Without tracks, the points stay at their random positions.
                        if (trackOffsets.length > 0) {
                            // shift the point along its direction by the track's current offset
                            int diff = trackOffsets[trackNumber];
                            // Moves the point by the offset d in the direction given by rotation:
                            // 0 and 6 left, 1 up-right, 2 right, 3 down-right, 4 down, 5
                            // down-left, 7 up-left. For example, rotation 3 with d = 10 draws at
                            // (x + 10, y + 10).
                            switch (rotation) {
                                case 0:
                                case 6:
                                    diff = -diff;
                                    x += diff;
                                    break;
                                case 1:
                                    x += diff;
                                    diff = -diff;
                                    y += diff;
                                    break;
                                case 2:
                                    x += diff;
                                    break;
                                case 3:
                                    x += diff;
                                    y += diff;
                                    break;
                                case 4:
                                    y += diff;
                                    break;
                                case 5:
                                    x += -diff;
                                    y += diff;
                                    break;
                                case 7:
                                    diff = -diff;
                                    x += diff;
                                    y += diff;
                                    break;
                            }
                        }
                        drawBubble(canvas, bubble.getBitmap(), x, y, bubble.getAlpha());
                    }
                }
            }
        }
    }

    public void initBubbles(int maxX, int maxY) {
        paint.setDither(true);
        if (bubbles != null) {
            for (int i = 0; i < bubbles.length; i++) {
                Bubble bubble = bubbles[i];
                int count = bubble.getCount();
                int keyForBubble = bubble.getKey();
                PointWithRotation[] points = createPoints(count, maxX, maxY);
                bubblePoints.put(keyForBubble, points);
            }
        }
    }

    public final PointWithRotation[] createPoints(int count, int maxX, int maxY) {
        PointWithRotation[] result = new PointWithRotation[count];
        for (int i = 0; i < count; i++) {
            result[i] = randomPoint(maxX, maxY);
        }
        return result;
    }

    public final PointWithRotation randomPoint(int maxX, int maxY) {
        Random r = new Random();
        // x falls in -100..maxX+99 and y in -100..maxY-1, so bubbles may start partly past the
        // left and top edges; for example, a width of 1000 gives nextInt(1200) - 100, which is
        // -100..1099.
        int x = (r.nextInt(maxX + 200) - 100);
        int y = (r.nextInt(maxY + 100) - 100);
        int rotation = r.nextInt(8);
        // Yields a value from 0 to length-1, or 0 when no tracks exist.
        int trackNumber = (int) (Math.random() * ((double) trackOffsets.length));
        return new PointWithRotation(x, y, rotation, trackNumber);
    }

    @android.annotation.SuppressLint({"ParcelCreator"})
    public static final class PointWithRotation extends Point {
        public int rotation;
        public int trackIndex;

        public PointWithRotation(int x, int y, int rotation, int trackIndex) {
            super(x, y);
            this.rotation = rotation;
            this.trackIndex = trackIndex;
        }

        // Static accessors; draw calls them through an instance, passing the same point as the
        // argument.
        public static int getRotation(PointWithRotation point) {
            return point.rotation;
        }

        public static int getTrackIndex(PointWithRotation point) {
            return point.trackIndex;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof PointWithRotation && super.equals(obj) && this.rotation == ((PointWithRotation) obj).rotation && this.trackIndex == ((PointWithRotation) obj).trackIndex;
        }

        @Override
        public int hashCode() {
            // Uses only Point's hash, which stays consistent with equals because equal points
            // share x and y.
            return super.hashCode();
        }
    }
}
