/*
 * Callback contract for reporting payment status messages, errors, and a card item keyed by its
 * number.
 */
package app.callback;

import app.tiles.FavoriteBase;

public interface PaymentListener {
    void notifyStatus(String status, String message, boolean isError);
    void notifyError(String error, String reason);
    void notifyItem(String cardNumber, FavoriteBase card);
}
