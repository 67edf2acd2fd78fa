package payment.web

/**
 * A web payment page for the sheet to show: [PaymentWebFragment] posts the configured request and
 * watches for the URLs that end it.
 */
class WebProcess(val webConfig: BaseFragment)
