/*
 * Stand-in for the Samsung Pay SDK (not served by any registry here): the members that
 * samsungpay.ui calls. No Samsung Pay app exists on this host, so every payment request fails with
 * ERROR_APP_NOT_INSTALLED, unless a test has made the app pay with setPaying.
 */
package com.samsung.android.sdk.samsungpay.v2;

/** The merchant app's identity towards Samsung Pay. */
public class PartnerInfo {
    private final String serviceId;

    public PartnerInfo(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
