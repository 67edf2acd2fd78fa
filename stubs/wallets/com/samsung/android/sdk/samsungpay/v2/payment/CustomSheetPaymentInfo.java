/*
 * Stand-in for the Samsung Pay SDK (not served by any registry here): the members that
 * samsungpay.ui calls. No Samsung Pay app exists on this host, so every payment request fails with
 * ERROR_APP_NOT_INSTALLED, unless a test has made the app pay with setPaying.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;

/** What the payment sheet shows: merchant, amount in major units, currency. */
public class CustomSheetPaymentInfo {
    private final String merchantName;
    private final double amount;
    private final String currencyCode;
    private final CustomSheet customSheet = new CustomSheet();

    public CustomSheetPaymentInfo(String merchantName, double amount, String currencyCode) {
        this.merchantName = merchantName;
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public double getAmount() {
        return amount;
    }

    public CustomSheet getCustomSheet() {
        return customSheet;
    }
}
