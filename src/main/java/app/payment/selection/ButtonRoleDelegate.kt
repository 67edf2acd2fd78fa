/*
 * Makes accessibility services announce a view as a button by rewriting the class name in its node
 * info.
 */
package app.payment.selection

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Accessibility delegate that reports the view's class name as [Button].
 */
internal class ButtonRoleDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Set after the super call so it replaces the class name filled in by the default.
        info.className = Button::class.java.name
    }
}
