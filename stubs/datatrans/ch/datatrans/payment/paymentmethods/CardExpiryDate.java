/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves. It holds only the
 * public classes and members that app.payment3.DataTransPaymentListener and the in-tree SDK code
 * call. TransactionRegistry.startTransaction opens the tree's own payment sheet.
 */
package ch.datatrans.payment.paymentmethods;

public class CardExpiryDate {
    private final int month;
    private final int year;

    public CardExpiryDate(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /** The month in two digits, e.g. "03". */
    public String getFormattedMonth() {
        return String.format(java.util.Locale.ROOT, "%02d", month);
    }

    /** The last two digits of the year, e.g. "27". */
    public String getFormattedYear() {
        return String.format(java.util.Locale.ROOT, "%02d", year % 100);
    }
}
