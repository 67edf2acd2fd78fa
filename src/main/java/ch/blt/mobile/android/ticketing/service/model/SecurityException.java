/*
 * Unchecked exception with a message only; in this package it shadows java.lang.SecurityException.
 */
package ch.blt.mobile.android.ticketing.service.model;

public class SecurityException extends RuntimeException {

    public SecurityException(String message) {
        super(message);
    }
}
