/*
 * flip sets an out-animation and an in-animation on a ViewFlipper and calls showNext. The outgoing
 * child turns from 0 to ±90 degrees, and the incoming one turns from ∓90 to 0 after a start offset
 * equal to the first half. Both halves use RotateYAnimation, which rebuilds the transform matrix
 * on each frame through a Camera and pivots it on the flipper's centre. The pivot comes from the
 * flipper's size at call time, so flip must run after layout.
 */
package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;

/**
 * Turns a ViewFlipper to its next child like a card: the shown side rotates away around the
 * vertical axis, then the next side rotates in. The listener hears the end of the whole turn.
 */
public final class FlipAnimator {

    public enum Direction {
        LEFT_RIGHT,
        RIGHT_LEFT,
    }

    /**
     * Each half lasts 250 ms, so a full turn takes 500 ms.
     */
    private static final long HALF_DURATION = 250L;

    private FlipAnimator() {
    }

    public static void flip(ViewFlipper flipper, Direction direction, Animation.AnimationListener listener) {
        // LEFT_RIGHT turns the old side to +90 and brings the new one in from -90; RIGHT_LEFT
        // mirrors both angles.
        float sign = direction == Direction.LEFT_RIGHT ? 1f : -1f;
        float centerX = flipper.getWidth() / 2f;
        float centerY = flipper.getHeight() / 2f;

        Animation out = new RotateYAnimation(0f, 90f * sign, centerX, centerY);
        out.setDuration(HALF_DURATION);
        out.setInterpolator(new AccelerateInterpolator());

        Animation in = new RotateYAnimation(-90f * sign, 0f, centerX, centerY);
        in.setDuration(HALF_DURATION);
        // Delays the incoming side until the outgoing one is edge-on, so the two never show at
        // once.
        in.setStartOffset(HALF_DURATION);
        in.setInterpolator(new DecelerateInterpolator());
        if (listener != null) {
            in.setAnimationListener(listener);
        }

        flipper.setOutAnimation(out);
        flipper.setInAnimation(in);
        flipper.showNext();
    }

    private static final class RotateYAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        private final Camera camera = new Camera();

        RotateYAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The angle moves linearly between the two ends: at interpolatedTime 0.5 the outgoing
            // half (0 to 90) stands at 45 degrees.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            // Hidden while edge-on or turned away, so only the front face of each side shows.
            t.setAlpha(Math.abs(degrees) >= 90f ? 0f : 1f);
            Matrix matrix = t.getMatrix();
            // save and restore keep one frame's rotation from adding to the next frame's on the
            // shared camera.
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Translating by the centre before and after the rotation makes it pivot on the view's
            // middle instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
