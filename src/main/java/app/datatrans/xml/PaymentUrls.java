/*
 * Builds the cancel, error and success page addresses for one scheme and environment when
 * constructed.
 */
package app.datatrans.xml;

public final class PaymentUrls
{
    public final String cancelUrl;
    public final String errorUrl;
    public final String successUrl;


    public PaymentUrls(String scheme, boolean isSandbox)
    {
        this.cancelUrl = PaymentUrls.buildUrl(scheme, "cancelPage.jsp", isSandbox);
        this.errorUrl = PaymentUrls.buildUrl(scheme, "errorPage.jsp", isSandbox);
        this.successUrl = PaymentUrls.buildUrl(scheme, "successPage.jsp", isSandbox);
    }


    public static String buildUrl(String scheme, String page, boolean isSandbox)
    {
        // A null scheme falls back to https. For example, a null scheme with isSandbox true gives
        // an https address whose host starts with pay.sandbox, and the page name is appended after
        // the fixed merchant path.
        return ((scheme == null) ? "https" : scheme) + "://" +
            ((isSandbox) ? "pay.sandbox" : "pay") +
            ".datatrans.com/upp/merchant/" +
            page;
    }

}
