/*
 * Extension helpers that hex-encode bytes, send a delayed focus accessibility event, set the
 * enabled state through a whole view tree, and test a Uri for an http or https scheme.
 */
package app.common

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.children
import java.math.BigInteger

fun ByteArray.toHex(): String {
    // The width is two hex digits per byte, so leading zero bytes stay: [0x00, 0x0f] uses "%04x"
    // and gives "000f".
    return String.format(
        "%0" + (this.size shl 1) + "x",
        BigInteger(1, this)
    )
}

fun View.sendFocusedAccessibilityEventDelayed(mills: Long) {
    postDelayed(fun() { this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) },  mills)
}

fun View.setEnabledRecursively(enabled: Boolean) {
    isEnabled = enabled
    if (this !is ViewGroup) {
        return
    }
    val childCount = childCount
    if (childCount > 0) {
        for (childView in children) {
            childView.setEnabledRecursively(enabled)
        }
    }
}

fun Uri.isHttpOrHttps(): Boolean {
    return scheme?.run {
        equals("http", true) || equals("https", true)
    } ?: false
}
