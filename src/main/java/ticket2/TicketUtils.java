/*
 * Decides whether tickets are valid at a given moment, and turns purchases into PurchasedTicket3
 * records and records back into ticket lists. isTicketValid compares minute-truncated times
 * against the ticket's window, and getTicketStatus maps that result to VALID or EXPIRED. The
 * filtering and expiry checks build on getTicketStatus. The instance helpers reject null or empty
 * input through Guava Preconditions, so an empty list throws IllegalArgumentException instead of
 * returning an empty result. Separate static helpers test the current clock hour and weekday.
 */
package ticket2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.google.common.base.Preconditions;

import app.purchase.model.StampTicket;
import app.purchase.model.BaseTicket;
import app.purchase.model.PurchasedTicket3;
import app.purchase.model.ValidityState;
import app.purchase.model.Purchase2;

public class TicketUtils {

    /**
     * Clears seconds and milliseconds in the default time zone, so 10:42:59.999 and 10:42:00.000
     * give the same value, and comparisons built on it work to the minute.
     */
    public static long truncateToMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A null date or ticket throws NullPointerException. Anything that isn't valid, including a
     * StampTicket with no first stamp, counts as EXPIRED.
     */
    public static ValidityState getTicketStatus(Date date, BaseTicket ticket) {
        Preconditions.checkNotNull(date);
        Preconditions.checkNotNull(ticket);
        return isTicketValid(date, ticket)
                ? ValidityState.VALID
                : ValidityState.EXPIRED;
    }

    public static boolean isAfterTime(Calendar calendar, int hour, int minute) {
        return (calendar.get(Calendar.HOUR_OF_DAY) >= hour && calendar.get(Calendar.MINUTE) >= minute);
    }

    /**
     * Reads the device clock on every call, so the result depends on when it runs.
     */
    public static boolean isInOperatingWindow() {
        Calendar calendar = Calendar.getInstance();
        return isAfterTime(calendar, 1, 0)
                && !isAfterTime(calendar, 5, 0);
    }

    /**
     * Saturday or Sunday returns true before any hour check runs.
     */
    public static boolean isNightOrWeekend() {
        Calendar calendar = Calendar.getInstance();
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY
                || dayOfWeek == Calendar.SUNDAY
                || isAfterTime(calendar, 9, 0)
                || !isAfterTime(calendar, 5, 0);
    }

    public static boolean isTicketValid(Date date, BaseTicket ticket) {
        // A stamp ticket without a first stamp is never valid
        if (ticket instanceof StampTicket && ((StampTicket) ticket).firstStamp() == null) {
            return false;
        }

        // Example: a start of 10:05:30 truncates to 10:05, so validFrom is 10:03, and a check at
        // 10:03:45 truncates to 10:03 and is valid. The end bound is inclusive to the minute of
        // validTo.
        final long currentTime = truncateToMinute(date);
        // Validity starts two minutes before the ticket's start time
        final long validFrom = truncateToMinute(ticket.getValidFrom2()) - 120000L;
        final long validTo = truncateToMinute(ticket.getValidTo2());
        return currentTime >= validFrom && currentTime <= validTo;
    }


    public List filterByStatus(Date date, List tickets, ValidityState desiredStatus) {
        Preconditions.checkNotNull(date);
        Preconditions.checkNotNull(tickets);
        // An empty list throws IllegalArgumentException rather than yielding an empty result.
        Preconditions.checkArgument(!tickets.isEmpty());

        List ticketRecords = new ArrayList(tickets.size());
        for (PurchasedTicket3 ticketRecord : (List<PurchasedTicket3>) tickets) {
            BaseTicket ticket = ticketRecord.getTicket();
            // StampTickets with no stamps are dropped here, so they are returned for neither VALID
            // nor EXPIRED.
            if (ticket instanceof StampTicket && ((StampTicket) ticket).getStamps().isEmpty()) {
                continue;
            }

            ValidityState ticketStatus = getTicketStatus(date, ticket);
            if (desiredStatus.equals(ticketStatus)) {
                ticketRecords.add(ticketRecord);
            }
        }
        return ticketRecords;
    }

    /**
     * Get the user's tickets filtered by status at the current time
     */
    public List filterByState(List tickets, ValidityState status) {
        return filterByStatus(new Date(), tickets, status);
    }

    public List extractTickets(List ticketRecords) {
        Preconditions.checkNotNull(ticketRecords);
        Preconditions.checkArgument(!ticketRecords.isEmpty());

        List tickets = new ArrayList();
        for (PurchasedTicket3 ticketRecord : (List<PurchasedTicket3>) ticketRecords) {
            tickets.add(ticketRecord.getTicket());
        }
        return tickets;
    }

    public List toPurchasedTicket3s(Purchase2 purchase) {
        Preconditions.checkNotNull(purchase);
        Preconditions.checkNotNull(purchase.getTickets());
        Preconditions.checkArgument(!purchase.getTickets().isEmpty());

        List tickets = purchase.getTickets();
        List ticketRecords = new ArrayList(tickets.size());
        for (BaseTicket ticket : (List<BaseTicket>) tickets) {
            // Every record carries the purchase's end and start times, so tickets from one
            // purchase share them.
            ticketRecords.add(createRecord(ticket, purchase));
        }
        return ticketRecords;
    }

    public PurchasedTicket3 createRecord(BaseTicket ticket, Purchase2 purchase) {
        Preconditions.checkNotNull(ticket);
        Preconditions.checkNotNull(purchase);
        // Passes the end time before the start time, which is the order the PurchasedTicket3
        // constructor receives them.
        return new PurchasedTicket3(ticket, purchase.getEndTime(), purchase.getStartTime());
    }

    /**
     * Concatenates the records of each booking in list order. A booking with a null or empty
     * ticket list makes toPurchasedTicket3s throw, which aborts the whole flatten.
     */
    public List flattenBookings(List bookings) {
        Preconditions.checkNotNull(bookings);
        Preconditions.checkArgument(!bookings.isEmpty());

        List ticketRecords = new ArrayList();
        for (Purchase2 booking : (List<Purchase2>) bookings) {
            ticketRecords.addAll(toPurchasedTicket3s(booking));
        }
        return ticketRecords;
    }

    public boolean hasExpiredTicket(Date date, Purchase2 purchase) {
        Preconditions.checkNotNull(date);
        Preconditions.checkNotNull(purchase);
        Preconditions.checkNotNull(purchase.getTickets());
        Preconditions.checkArgument(!purchase.getTickets().isEmpty());

        // Returns on the first expired ticket. An unstamped StampTicket counts as expired here,
        // unlike in filterByStatus.
        for (BaseTicket ticket : (List<BaseTicket>) purchase.getTickets()) {
            if (ValidityState.EXPIRED.equals(getTicketStatus(date, ticket))) {
                return true;
            }
        }
        return false;
    }

    public boolean isExpiringWithin(Date currentTime, long expiration, int minutes) {
        // A negative expiration gives false without building either calendar, and the comparison
        // after it is strict.
        if (expiration > -1L) {
            Calendar threeMinutesFromNow = Calendar.getInstance();
            threeMinutesFromNow.setTime(currentTime);
            threeMinutesFromNow.add(Calendar.MINUTE, minutes);

            Calendar expirationTime = Calendar.getInstance();
            expirationTime.setTime(new Date(expiration));
            return threeMinutesFromNow.before(expirationTime);
        }
        return false;
    }
}
