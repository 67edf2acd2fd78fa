/*
 * Stand-in for the payment provider's Android SDK, which no registry here serves: only the members
 * the in-tree SDK code calls.
 */
package ch.datatrans.payment.paymentmethods;

/**
 * A card as entered: number, expiry date and verification value (null when the card has none).
 */
public class Card {
    private final String number;
    private final CardExpiryDate expiryDate;
    private final String cvv;

    public Card(String number, CardExpiryDate expiryDate, String cvv) {
        this.number = number;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
    }

    public String getNumber() {
        return number;
    }

    public CardExpiryDate getExpiryDate() {
        return expiryDate;
    }

    public String getCvv() {
        return cvv;
    }
}
