/*
 * Stand-in for the TWINT app SDK (not served by any registry here): the result codes that
 * app.payment4.TwintPaymentFragment handles.
 */
package ch.twint.payment.sdk;

public enum TwintPayResult {
    TW_B_SUCCESS,
    TW_B_ERROR,
    TW_B_APP_NOT_INSTALLED
}
