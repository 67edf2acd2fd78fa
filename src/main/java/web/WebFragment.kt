package web

import androidx.fragment.app.DialogFragment

/**
 * The dialog the sheet opens for a web payment page. The card path opens none; the web payment
 * flows (payment.web) bring the page.
 */
open class WebFragment : DialogFragment()
