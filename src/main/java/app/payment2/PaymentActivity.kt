/*
 * Base for payment screens that binds TransactionViewModel's observable state to the action bar,
 * loading box, toolbar title, dialogs and web fragment. onCreate starts loading BIN ranges on the
 * IO dispatcher, secures the window unless in testing mode, locks phones to portrait, then
 * registers the observers. Subclasses decide through canShowDialogs whether a close event runs a
 * dismissible message's own action. Back presses and the toolbar home button lead into close or
 * retry flows rather than plain navigation.
 */
package app.payment2

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.autofill.AutofillManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.api.tokenization.PCIPTokenizationRegistry
import resources.BoolResources
import resources.DrawableResources
import payment.ui.resources.IdRes
import payment.ui.resources.StringResources
import payment.web.PaymentWebFragment as WebFragment
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class PaymentActivity : BaseActivity() {

    val viewModel: TransactionViewModel by viewModels()

    abstract fun onContentReady()
    abstract fun canShowDialogs(): Boolean
    abstract fun onFormSubmitted()

    fun observeViewModel() {
        // A true value shows the up arrow with the back icon and false hides it; nothing happens
        // when there is no action bar.
        viewModel.loadingState.observe(this) { isVisible ->
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isVisible)
                if (isVisible) {
                    actionBar.setHomeAsUpIndicator(DrawableResources.dtpl_arrow_back)
                }
            }
        }

        // The loading text is announced on every change, including when the sheet hides.
        viewModel.sheetVisible.observe(this) { isVisible ->
            showLoading(isVisible)
            findViewById<View>(IdRes.loadingBox).announceForAccessibility(
                getText(StringResources.datatrans_sdk_accessibility_loading)
            )
        }

        viewModel.errorState.observe(this) { forcedWhite ->
            setForcedWhite(forcedWhite)
        }

        // A DismissibleMessage runs its own action only when the subclass allows dialogs; any
        // other slot goes to showMessageOrDefault with finish as the fallback.
        viewModel.closeEvent.observe(this) { slot ->
            if (canShowDialogs() && slot is DismissibleMessage) {
                slot.dismissAction.invoke()
            } else {
                showMessageOrDefault(slot) { finish() }
            }
        }

        viewModel.toolbarTitle.observe(this) { toolbarTitle ->
            PaymentDialogs.showToolbarTitle(
                this, toolbarTitle.title, toolbarTitle.centered, toolbarTitle.contentDescription,
            )
        }

        viewModel.retryEvents.observe(this) {
            PaymentDialogs.showCloseDialog(supportFragmentManager) { finish() }
        }

        viewModel.webProcessRequests.observe(this) {
            WebFragment().show(supportFragmentManager, "WEB_FRAGMENT")
        }
    }

    /**
     * Super is never called, so back never finishes directly; the close dialog appears only with
     * no pending close event and the sheet not shown, where a null sheetVisible counts as hidden.
     */
    final override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Dismiss any pending autofill UI.
            this.getSystemService(AutofillManager::class.java)?.cancel()
        }

        if (viewModel.closeEvent.value == null && viewModel.sheetVisible.value != true) {
            PaymentDialogs.showCloseDialog(supportFragmentManager) { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in lifecycleScope, so the load is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            LoadBinRangesCoroutine(this@PaymentActivity)()
        }

        // FLAG_SECURE is set if either a registered transaction or a tokenization is not in
        // testing mode; with neither registered it stays off.
        val transaction = TransactionRegistry.getTransaction()
        if (transaction != null && !transaction.options.isTesting) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        val pcipTokenization = PCIPTokenizationRegistry.getTokenization()
        if (pcipTokenization != null && !pcipTokenization.options.isTesting) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        if (!resources.getBoolean(BoolResources.isTablet) && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        observeViewModel()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button does not navigate; it requests a retry and consumes the event.
        if (item.itemId == android.R.id.home) {
            viewModel.requestRetry()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    final override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        return false
    }

    companion object {

        /**
         * Returns the context unchanged below API 25 or for a null locale; otherwise it also
         * changes the process-wide default, so "de" affects every later Locale.getDefault call.
         */
        @JvmStatic
        fun withLocale(context: Context, locale: String?): Context {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 || locale == null) return context

            val newLocale = Locale(locale)
            Locale.setDefault(newLocale)
            val config = Configuration(context.resources.configuration)
            config.setLocale(newLocale)
            return context.createConfigurationContext(config)
        }
    }
}
