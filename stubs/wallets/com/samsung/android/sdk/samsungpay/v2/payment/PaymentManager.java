/*
 * Stand-in for the Samsung Pay SDK (not served by any registry here): the members that
 * samsungpay.ui calls. No Samsung Pay app exists on this host, so every payment request fails with
 * ERROR_APP_NOT_INSTALLED.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;

public class PaymentManager {
    /** The error code when the Samsung Pay app is missing. */
    public static final int ERROR_APP_NOT_INSTALLED = -1;

    /** Receives the outcome of a payment sheet. */
    public interface CustomSheetTransactionInfoListener {
        void onSuccess(CustomSheetPaymentInfo info, String paymentCredential, Bundle extraPaymentData);

        void onFailure(int errorCode, Bundle errorData);
    }

    public PaymentManager(Context context, PartnerInfo partnerInfo) {
    }

    public void startInAppPayWithCustomSheet(CustomSheetPaymentInfo info, CustomSheetTransactionInfoListener listener) {
        // Always fails with ERROR_APP_NOT_INSTALLED on the main thread, ignoring info; the real
        // manager opens the payment sheet.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(ERROR_APP_NOT_INSTALLED, new Bundle()));
    }
}
