/*
 * Checked exception, created bare or with a message key used as its message.
 */
package com.albedor.android.wemlin.tickets.service.station.model;

public class StationNotFoundException extends Exception {

    public StationNotFoundException() {
    }

    public StationNotFoundException(String messageKey) {
        super(messageKey);
    }

}
