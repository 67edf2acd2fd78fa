package com.albedor.android.wemlin.tickets.ui.buy;

import app.payment3.DataTransPaymentListener;

/**
 * The order screen with the payment provider's payment. RedirectingActivity starts it in place of
 * OrderOverviewActivity whenever it is part of the build, i.e. when the provider's SDK is present.
 */
public class OrderOverviewActivityExtended extends OrderOverviewActivity {

    @Override
    public void startPayment(String reference, String mobileToken) {
        new DataTransPaymentListener(this, this).startPayment(reference, mobileToken);
    }
}
