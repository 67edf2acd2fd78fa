/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;

/**
 * The merchant's Samsung Pay settings: its service id with Samsung Pay.
 */
public class SamsungPayConfig {
    private final String serviceId;
    /** Whether the saved-method list offers Samsung Pay too. */
    public boolean showSamsungPayAsSavedPaymentMethod;

    public SamsungPayConfig(String serviceId) {
        this.serviceId = serviceId;
    }

    /** The merchant app's identity towards Samsung Pay; the partner name is shown on the sheet. */
    public PartnerInfo createPartnerInfo(String partnerName) {
        return new PartnerInfo(serviceId);
    }
}
