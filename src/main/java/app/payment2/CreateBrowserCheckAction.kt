/*
 * Builds a BrowserCheckResult for the registered transaction, recording whether any installed
 * browser also offers a Custom Tabs service. Candidate browsers are the activities that resolve a
 * browsable VIEW intent for an https address. Each candidate package is kept only if it also
 * resolves the Custom Tabs service action.
 */
package app.payment2

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import app.listener.BrowserCheckListener
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity

class CreateBrowserCheckAction(val activity: TransactionSheetActivity) : () -> Any? {
    override fun invoke(): Any? = run {
        // Throws if the registry holds no transaction, so this must be invoked after one is
        // registered.
        val transaction = TransactionRegistry.getTransaction()!!
        val isTestEnabled = transaction.options.isTesting
        val listener = BrowserCheckListener(activity, isTestEnabled)
        // Look for browsers that also offer a Custom Tabs service
        val context: Context = activity
        val packageManager = context.packageManager
        val intent = Intent("android.intent.action.VIEW", Uri.parse("https://www.psp.example"))
        intent.addCategory("android.intent.category.BROWSABLE")
        val browsers = packageManager.queryIntentActivities(intent, 0).filter { info: ResolveInfo ->
            val serviceIntent = Intent()
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
            serviceIntent.setPackage(info.activityInfo.packageName)
            packageManager.resolveService(serviceIntent, 0) != null
        }
        val result = BrowserCheckResult(transaction, listener, browsers.isNotEmpty())
        result
    }
}
