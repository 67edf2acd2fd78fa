/*
 * Holds a table, built once when the class loads, that turns TwintPayResult ordinals into small
 * case numbers.
 */
package app.payment4;

import ch.twint.payment.sdk.TwintPayResult;

public abstract class ResultSwitchMap {

    // Maps each TwintPayResult constant to its switch case index.
    public static final int[] $SwitchMap$ch$twint$payment$sdk$TwintPayResult;

    static {
        // SUCCESS maps to 1, ERROR to 2 and APP_NOT_INSTALLED to 3; any other result stays 0 and
        // matches no numbered case.
        int[] map = new int[TwintPayResult.values().length];
        map[TwintPayResult.TW_B_SUCCESS.ordinal()] = 1;
        map[TwintPayResult.TW_B_ERROR.ordinal()] = 2;
        map[TwintPayResult.TW_B_APP_NOT_INSTALLED.ordinal()] = 3;
        $SwitchMap$ch$twint$payment$sdk$TwintPayResult = map;
    }

}
