/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods.boncard;

import java.util.Arrays;
import java.util.List;

/** The merchant's Boncard settings: the kinds the method list offers (all of them by default). */
public class BoncardConfig {
    private final List<BoncardType> boncardTypes = Arrays.asList(BoncardType.values());

    public List<BoncardType> getBoncardTypes() {
        return boncardTypes;
    }
}
