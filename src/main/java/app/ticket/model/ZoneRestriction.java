/*
 * Common base for zone restrictions: a description, an all-zones test and the underlying value.
 */
package app.ticket.model;

import java.io.Serializable;

public abstract class ZoneRestriction implements Serializable {
    public abstract String describe();

    public abstract boolean isAllZones();

    public abstract Object getValue();
}
