/*
 * Stand-in for the PayPal device-data collector (an SDK that no registry here serves), under the
 * obfuscated names that paypal.flow.DeviceMetadataUtils calls. No device data is collected here:
 * the collection yields no metadata id.
 */
package oc;

/** Thrown when the collection is given input it refuses. */
public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
