package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;

/**
 * Turns a ViewFlipper over to its next child like a card: the shown side rotates away about the
 * vertical axis, then the next side rotates in.
 */
public final class FlipAnimator {

    public static final long DURATION = 300L;

    public enum Direction {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    private FlipAnimator() {
    }

    /**
     * The listener is told when the incoming side has finished turning in.
     */
    public static void flip(ViewFlipper flipper, Direction direction, Animation.AnimationListener listener) {
        float sign = direction == Direction.LEFT_RIGHT ? 1f : -1f;
        Animation out = new FlipAnimation(0f, 90f * sign);
        out.setDuration(DURATION / 2);
        out.setInterpolator(new AccelerateInterpolator());
        Animation in = new FlipAnimation(-90f * sign, 0f);
        in.setDuration(DURATION / 2);
        in.setStartOffset(DURATION / 2);
        in.setInterpolator(new DecelerateInterpolator());
        in.setAnimationListener(listener);
        flipper.setOutAnimation(out);
        flipper.setInAnimation(in);
        flipper.showNext();
    }

    static final class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final Camera camera = new Camera();
        private float centerX;
        private float centerY;

        FlipAnimation(float fromDegrees, float toDegrees) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            setFillAfter(false);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2f;
            centerY = height / 2f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
