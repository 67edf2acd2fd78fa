/*
 * Stand-in for the PayPal device-data collector (an SDK that no registry here serves), under the
 * obfuscated names that paypal.flow.DeviceMetadataUtils calls. No device data is collected here:
 * the collection yields no metadata id.
 */
package oc;

/** The source that asks for the collection. */
public enum f_2 {
    DEFAULT
}
