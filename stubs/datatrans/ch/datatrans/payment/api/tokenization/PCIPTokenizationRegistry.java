/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls. The app starts no card tokenization, so none is registered.
 */
package ch.datatrans.payment.api.tokenization;

import ch.datatrans.payment.api.TransactionOptions;

public class PCIPTokenizationRegistry {

    /** A running card tokenization: only its options are read. */
    public static class Tokenization {
        private final TransactionOptions options = new TransactionOptions();

        public TransactionOptions getOptions() {
            return options;
        }
    }

    /** The running tokenization, or null: this app starts none. */
    public static Tokenization getTokenization() {
        return null;
    }
}
