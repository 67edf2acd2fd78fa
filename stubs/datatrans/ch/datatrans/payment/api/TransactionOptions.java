/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener calls.
 * TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.api;

import java.util.HashMap;
import java.util.Map;

public class TransactionOptions {
    private boolean testing;
    private Map<String, String> merchantProperties = new HashMap<>();
    private boolean useCertificatePinning;
    private String appCallbackScheme;

    public boolean isTesting() {
        return testing;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public Map<String, String> getMerchantProperties() {
        return merchantProperties;
    }

    public void setMerchantProperties(Map<String, String> merchantProperties) {
        this.merchantProperties = merchantProperties;
    }

    public boolean getUseCertificatePinning() {
        return useCertificatePinning;
    }

    public void setUseCertificatePinning(boolean useCertificatePinning) {
        this.useCertificatePinning = useCertificatePinning;
    }

    public String getAppCallbackScheme() {
        return appCallbackScheme;
    }

    public void setAppCallbackScheme(String appCallbackScheme) {
        this.appCallbackScheme = appCallbackScheme;
    }
}
