/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.exception;

import java.util.Map;

/**
 * An error reply of the payment server: message, detail, error code, the server's transaction id
 * and further reply fields.
 */
public class BackendException extends Exception {
    private final String detail;
    private final int code;
    private final String transactionId;
    private final Map<String, String> properties;

    public BackendException(String message, String detail, int code, String transactionId,
                            Map<String, String> properties) {
        super(message);
        this.detail = detail;
        this.code = code;
        this.transactionId = transactionId;
        this.properties = properties;
    }

    public String getDetail() {
        return detail;
    }

    public int getCode() {
        return code;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
