/*
 * Pairs a payload string with a type tag. The array constructor sets a fixed type and joins the
 * barcodes with commas.
 */
package app.ticket.model;

import java.io.Serializable;

public class TypedPayload implements Serializable {

    public final String type;
    public final String payload;

    public TypedPayload(String type, String payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * E.g. {"A", "B"} gives the payload "A,B"; an empty array gives an empty payload, and a null
     * element is written as "null".
     */
    public TypedPayload(String[] barcodes) {
        this.type = "inmodo";

        StringBuilder sb = new StringBuilder();

        String[] stripped = new String[barcodes.length];
        for(int i = 0; i < stripped.length; i++) {
            stripped[i] = barcodes[i];

            // The comma goes before every element except the first, so none trails at the end.
            if(i != 0) {
                sb.append(",");
            }
            sb.append(stripped[i]);
        }
        this.payload = sb.toString();
    }

    public String getPayload() {
        return payload;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "[type=" + type + ", payload=" + payload;
    }

}
