/*
 * Migration failure raised by data converters for input they cannot map; it carries a message and
 * no cause.
 */
package com.albedor.android.wemlin.tickets.migration.convert;

import com.albedor.android.wemlin.tickets.migration.MigrationException;

public class ConversionException extends MigrationException {

    public ConversionException(final String message) {
        super(
            message,
            null
        );
    }
}
