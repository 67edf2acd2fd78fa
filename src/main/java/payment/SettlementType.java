/*
 * Three settlement modes, each carrying a fixed three-letter code.
 */
package payment;

public enum SettlementType
{
    AUTO_SETTLEMENT("CAA"),
    NORMAL("NOA"),
    SPLIT("SPL");

    public final String code;

    SettlementType( String code )
    {
        this.code = code;
    }
}
