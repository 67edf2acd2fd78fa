package app.payment2

import android.app.Activity
import payment.ui.resources.R

/**
 * Overrides the activity opening animation with the slide-up animation.
 */
fun applySlideUpTransition(activity: Activity) {
    // An exit animation of 0 leaves the outgoing activity unanimated.
    activity.overridePendingTransition(R.anim.dtpl_slide_up, 0)
}
