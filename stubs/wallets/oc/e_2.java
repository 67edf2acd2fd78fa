/*
 * Stand-in for the PayPal device-data collector (an SDK that no registry here serves), under the
 * obfuscated names that paypal.flow.DeviceMetadataUtils calls. No device data is collected here:
 * the collection yields no metadata id.
 */
package oc;

import android.content.Context;

/** The collector's settings. */
public class e_2 {
    /** Builds the settings. */
    public static class b_2 {
        public b_2(Context context) {
        }

        public b_2 m(a_2 environment) {
            return this;
        }

        public b_2 l(boolean flag) {
            return this;
        }

        public b_2 k(boolean flag) {
            return this;
        }

        public b_2 n(f_2 source) {
            return this;
        }

        public e_2 j() {
            return new e_2();
        }
    }
}
