/*
 * Builds intents that hand the user to the external app with package ch.blt.mobile.android, or to
 * its Google Play listing when that app is missing. createRoutingIntent reads the shared payment
 * listener from the application singleton and copies its id, display location and coordinates into
 * routing extras. startActivitySafely launches an intent in a fresh task and falls back to the
 * store intent when no activity can handle it.
 */
package app.intent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.resources2.TicketsApplication

class BltAppLauncher(val context: Context) {
    companion object Factory {
        fun create(context: Context): BltAppLauncher = BltAppLauncher(context)
    }

    fun createRoutingIntent(): Intent {
        val paymentData = TicketsApplication.instance().paymentListener
        // When no payment listener is set, every extra below is put as null.
        return if (isPackageInstalled("ch.blt.mobile.android", context)) {
            val intent = Intent()
            intent.setPackage("ch.blt.mobile.android")
            intent.action = "ch.blt.mobile.android.ROUTING"
            intent.putExtra("destinationDidokNumber", paymentData?.id)
            intent.putExtra("name", paymentData?.displayLocation)
            intent.putExtra("latitude", paymentData?.latitude)
            intent.putExtra("longitude", paymentData?.longitude)
            intent
        } else {
            createPlayStoreIntent()
        }
    }

    fun createPlayStoreIntent(): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ch.blt.mobile.android"))
    }

    /**
     * Only NameNotFoundException maps to false; other package manager errors propagate to the
     * caller.
     */
    fun isPackageInstalled(packagename: String, context: Context): Boolean {
        val pm = context.packageManager
        return try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun startActivitySafely(activity: FragmentActivity, intent: Intent) {
        try {
            // Assignment replaces any flags the intent already had.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Only ActivityNotFoundException triggers the store fallback, which is started without
            // these flags; any other exception is caught and dropped.
            when (e) {
                is ActivityNotFoundException -> {
                    activity.startActivity(createPlayStoreIntent())
                }
            }
        }
    }
}
