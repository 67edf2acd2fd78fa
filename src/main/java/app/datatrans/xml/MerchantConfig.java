/*
 * Holds the settings for one merchant payment as mutable public fields that callers fill in
 * directly. A new instance starts with currency, language and reference set to empty strings.
 * Every other instance field stays null until it is assigned. Two static 64-byte arrays are
 * defined alongside and are shared by all instances.
 */
package app.datatrans.xml;

public final class MerchantConfig
{
    /**
     * Four rows of fourteen bytes plus eight more give 64 bytes. The final modifier fixes only the
     * reference, so the elements can still be written.
     */
    public static final byte[] firstKey =
    {
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0'
    };
    /**
     * Also 64 bytes long; the trailing comma adds no element.
     */
    public static final byte[] secondKey =
    {
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
         '0',  '0',  '0',  '0',  '0',  '0',  '0',  '0',
    };


    public String merchantId;
    public String reference;
    public String apiPassword;
    public String signature;
    public String returnUrl;
    public String currency;
    public String language;
    /**
     * Unlike the string fields, this field gets no default in the constructor and stays null until
     * set.
     */
    public byte[] keyBytes;


    public MerchantConfig()
    {
        // The empty strings let callers concatenate or compare these three fields without a null
        // check. merchantId, apiPassword, signature and returnUrl get no such default.
        this.currency  = "";
        this.language  = "";
        this.reference = "";
    }

}
