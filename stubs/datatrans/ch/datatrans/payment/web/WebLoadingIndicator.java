/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls (under their obfuscated names).
 */
package ch.datatrans.payment.web;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * The loading indicator over the web payment page: b spins it, c fades it out.
 */
public class WebLoadingIndicator extends View {
    public WebLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Spins the indicator: a turn of [fraction] every [durationMs]. */
    public void b(float fraction, long durationMs, Interpolator interpolator, Animator.AnimatorListener listener) {
        animate().rotationBy(360f * fraction).setDuration(durationMs).setInterpolator(interpolator).setListener(listener);
    }

    /** Fades the indicator out. */
    public void c(Interpolator interpolator, Animator.AnimatorListener listener) {
        animate().alpha(0f).setInterpolator(interpolator).setListener(listener);
    }
}
