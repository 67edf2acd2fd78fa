/*
 * Holds EMPTY, a shared payload whose type and payload are both empty strings.
 */
package app.ticket.model;

public abstract class TypedPayloadDefaults {

    public static final TypedPayload EMPTY = new TypedPayload("", "");

}
