/*
 * Stand-in for the PayPal device-data collector (an SDK that no registry here serves), under the
 * obfuscated names that paypal.flow.DeviceMetadataUtils calls. No device data is collected here:
 * the collection yields no metadata id.
 */
package oc;

import android.content.Context;

import java.util.HashMap;

/** The collector. */
public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 g() {
        return INSTANCE;
    }

    public void h(e_2 settings) {
    }

    /** Collects and submits the device data; nothing is collected here. */
    public Result f(Context context, String metadataId, HashMap<String, String> extras) throws b_2 {
        return new Result();
    }

    /** The outcome of a collection. */
    public static class Result {
        /** The metadata id of the collection; none here. */
        public String b() {
            return null;
        }
    }
}
