/*
 * Unchecked exception carrying only a message; same simple name as java.lang.SecurityException.
 */
package com.albedor.android.wemlin.tickets.service.model;

public class SecurityException extends RuntimeException {
    public SecurityException(String detailMessage) {
        super(detailMessage);
    }
}
