/*
 * Checked exception carrying a message and cause for failed migration steps and conversions.
 */
package com.albedor.android.wemlin.tickets.migration;

public class MigrationException extends Exception {

    public MigrationException(final String message,
                              final Exception cause) {
        super(
                message,
                cause
        );
    }
}
