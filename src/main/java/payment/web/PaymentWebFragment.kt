/*
 * Dialog hosting a JavaScript-enabled WebView that posts the request of the sheet's current
 * WebProcess and shows a loading indicator while pages load. It intercepts navigation: a URL
 * matched by one of the config's UrlCallbacks is handed to that callback, the process is cleared
 * from the sheet's model and the dialog closes. The WebView's state is saved and restored across
 * recreation, so the POST is not sent again.
 */
package payment.web

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import app.payment2.TransactionViewModel
import ch.datatrans.payment.web.WebLoadingIndicator

/**
 * The web payment page of the sheet's current [WebProcess]: posts its request in a web view and,
 * when the page goes to one of the configured end URLs, tells its listener and closes.
 */
open class PaymentWebFragment : DialogFragment() {

    /** The sheet's model, from the activity's store. */
    val viewModel: TransactionViewModel by createViewModelLazy(
        TransactionViewModel::class, FragmentViewModelStoreAction(this)
    )

    /**
     * Created in onCreateDialog; onSaveInstanceState may run without it, hence the initialization
     * check there.
     */
    lateinit var webView: WebView

    /**
     * Throws when transactionData is null or not a WebProcess, so call only while a process is
     * set; finishPayment clears it.
     */
    fun paymentConfig() = viewModel.transactionData as WebProcess

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The cast requires a PaymentWebConfig, because its postRequest is what gets loaded.
        val config = paymentConfig().webConfig as PaymentWebConfig
        val indicator = WebLoadingIndicator(context, null)
        webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Newer platforms call this overload and older ones the String overload below; both go
            // through onUrl, so matching is the same.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                onUrl(request.url.toString())

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = onUrl(url)

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) = SpinLoadingIndicator(indicator)()

            override fun onPageFinished(view: WebView, url: String) = ShowLoadingIndicator(indicator)()
        }
        val content = FrameLayout(context)
        content.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Added after the WebView so it draws on top, centred; FrameLayout sizes are in pixels.
        content.addView(indicator, FrameLayout.LayoutParams(INDICATOR_SIZE, INDICATOR_SIZE, Gravity.CENTER))
        val dialog = WebDialog(this, context, theme)
        dialog.setContentView(content)
        // Posts only for a fresh dialog or when restoring fails (restoreState returns null), so a
        // recreated dialog keeps its page instead of resending the POST.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.postUrl(config.postRequest.url, config.postRequest.data)
        }
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skips saving if the dialog was never created.
        if (::webView.isInitialized) {
            webView.saveState(outState)
        }
    }

    /** An end URL is handed to its callback and closes the page; any other URL loads. */
    private fun onUrl(url: String): Boolean {
        // The first matching callback wins, so the order of getItems decides overlaps. With no
        // match this returns false and the WebView loads the URL.
        val callback = paymentConfig().webConfig.getItems().firstOrNull { it.matches(url) } ?: return false
        callback.handle(url)
        // Returning true stops the WebView from loading the end URL.
        finishPayment()
        return true
    }

    private companion object {
        const val INDICATOR_SIZE = 96
    }

    fun finishPayment() {
        // Clearing transactionData first ends the process for the sheet. dismissAllowingStateLoss
        // lets the dialog close even after its state was saved.
        viewModel.transactionData = null
        dismissAllowingStateLoss()
    }
}
