/*
 * Passed to the card pager adapter to report updated card lists and to turn pager swiping on or
 * off.
 */
package app.multicard;

import java.util.List;

public interface CardsListener {

    void onCardsUpdated(final List cards);

    void onPagingEnabled();

    void onPagingDisabled();
}
