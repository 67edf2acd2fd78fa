/*
 * Stand-in for Google Play services (the wallet and base libraries; no registry here serves them):
 * only the members that app.googlepay calls. This host has no Play services: they report themselves
 * as missing, and no Google Pay sheet is shown, so no payment is made.
 */
package com.google.android.gms.wallet;

import android.content.Context;

public class Wallet {
    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        // Context and options are ignored, including the environment set on the builder, unlike
        // the real factory.
        return new PaymentsClient();
    }

    public static class WalletOptions {
        public static class Builder {
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
