/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The merchant's Google Pay settings: what the Google Pay sheet shows and asks for.
 */
public class GooglePayConfig {
    public enum AuthenticationMethod { PAN_ONLY, CRYPTOGRAM_3DS }

    /** What the sheet asks of the shipping address. */
    public static class ShippingAddressParameters {
        public final List<String> allowedCountryCodes;
        public final boolean isPhoneNumberRequired;

        public ShippingAddressParameters(List<String> allowedCountryCodes, boolean isPhoneNumberRequired) {
            this.allowedCountryCodes = allowedCountryCodes;
            this.isPhoneNumberRequired = isPhoneNumberRequired;
        }
    }

    /** What the sheet asks of the payer. */
    public static class CustomerInfoParameters {
        public boolean isEmailRequired;
        public boolean isShippingAddressRequired;
        public ShippingAddressParameters shippingAddressParameters;
        public boolean areAssuranceDetailsRequired;
        public boolean isBillingAddressRequired;
        public BillingAddressParameters billingAddressParameters;
    }

    public final String merchantName;
    public String customLabel;
    public CustomerInfoParameters customerInfoParameters = new CustomerInfoParameters();
    public List<AuthenticationMethod> authenticationMethods = Arrays.asList(AuthenticationMethod.values());
    public List<PaymentMethodType> supportedNetworks = Collections.emptyList();
    public boolean areCreditCardsAllowed = true;
    public boolean arePrepaidCardsAllowed = true;
    public boolean showLargeButton;
    /** Whether the saved-method list offers Google Pay too. */
    public boolean showGooglePayAsSavedPaymentMethod;

    public GooglePayConfig(String merchantName) {
        this.merchantName = merchantName;
    }
}
