/*
 * Picks the StampTicket out of a list of purchases, looking only at the first item of each
 * purchase. It returns the tickets sorted by their natural ordering, either all of them, only the
 * unexpired ones, or only the active ones. It also holds a confirmation flag that is read lazily
 * from PreferenceStore under one key and written back through the setter.
 */
package ticket;

import app.purchase.model.BaseTicket;
import app.purchase.model.Purchase2;
import app.purchase.model.StampTicket;
import app.purchase.model.ValidityState;
import app.storage.PreferenceStore;
import ticket2.TicketUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TicketFilter {
    /**
     * Null means the preference has not been read yet; getMfkConfirmed fills it on first use.
     */
    public Boolean mfkConfirmed;

    public PreferenceStore preferences;

    public TicketFilter(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    /**
     * A ticket counts as active if it has stamps remaining, or if it has at least one stamp and
     * its status for the current time is VALID.
     */
    public static boolean isActive(StampTicket ticket){
        Date today = new Date();
        boolean hasStampsLeft = ticket.countRemaining() > 0;
        // The && skips the status lookup when there are no stamps at all.
        boolean validInTime = !ticket.getStamps().isEmpty() && ValidityState.VALID.equals(TicketUtils.getTicketStatus(today, ticket));
        return validInTime || hasStampsLeft;
    }

    public List getSortedTickets(List tickets) {
        List<StampTicket> result = new ArrayList();

        // A null or empty input gives an empty list; the result is always a new list.
        if ((tickets != null) && (tickets.size() > 0)) {
            // The raw list is cast to Purchase2 elements, so any other element type throws
            // ClassCastException here.
            for (Purchase2 purchase : (List<Purchase2>) tickets) {
                BaseTicket baseTicket = purchase.firstItem();
                if (baseTicket instanceof StampTicket) {
                    StampTicket ticket = (StampTicket)baseTicket;

                    result.add(ticket);
                }
            }

            Collections.sort(result);
        }

        return result;
    }

    /**
     * Returns the stamp tickets that have rides left and are not yet expired.
     * @param tickets list of {@link Purchase2} objects
     */
    public List getUnexpiredTickets(List tickets) {
        List<StampTicket> result = new ArrayList();

        if (tickets != null) {
            for (Purchase2 purchase : (List<Purchase2>) tickets) {
                BaseTicket baseTicket = purchase.firstItem();
                if (baseTicket instanceof StampTicket) {
                    StampTicket ticket = (StampTicket)baseTicket;

                    // Needs both a positive remaining count and a valid-to time strictly after
                    // now, so a ticket ending exactly now is excluded.
                    if ((ticket.countRemaining() > 0) &&
                            (ticket.getValidToDate().after(new Date()))) {
                        result.add(ticket);
                    }
                }
            }

            Collections.sort(result);
        }

        return result;
    }

    public List getValidTickets(List tickets) {
        List<StampTicket> result = new ArrayList();

        if ((tickets != null) && (tickets.size() > 0)) {
            for (Purchase2 purchase : (List<Purchase2>) tickets) {
                BaseTicket baseTicket = purchase.firstItem();
                if (baseTicket instanceof StampTicket) {
                    StampTicket ticket = (StampTicket)baseTicket;
                    // add ticket if active
                    if (isActive(ticket)) {
                        result.add(ticket);
                    }
                }
            }

            Collections.sort(result);
        }

        return result;
    }

    public boolean getMfkConfirmed() {
        if (mfkConfirmed == null) {
            // The stored value is read once under "mfkConfirm", defaulting to false; later changes
            // made directly to the preference are not seen through this cache.
            mfkConfirmed = preferences.getBoolean2("mfkConfirm", false);
        }
        return mfkConfirmed;
    }

    public void setMfkConfirmed(boolean confirmed) {
        // Updates the cache and the store together so that the getter and the persisted value
        // agree.
        this.mfkConfirmed = confirmed;
        preferences.putBoolean("mfkConfirm", confirmed);
    }
}
