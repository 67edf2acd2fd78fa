/*
 * Checks TicketUtils and TicketFilter against fixed clock cases: where a ticket's validity starts
 * and ends, when a multi-ride card counts as valid or active, and the hour windows of the night
 * and nine o'clock offers. Time-of-day cases fake "now" by replacing the JVM default time zone, so
 * each such test depends on restoreZone running afterwards. Tickets and cards are built directly
 * with only the fields that matter here varied.
 */
package ticket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import app.purchase.model.BaseTicket;
import app.purchase.model.Purchase2;
import app.purchase.model.PurchasedShortTripTicket2;
import app.purchase.model.StampTicket;
import app.purchase.model.ValidityState;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;
import ticket.TicketFilter;

/** The validity rules the tickets and multi-ride screens rest on. */
public class TicketUtilsTest {

    private static final long MINUTE = 60_000L;
    /**
     * Captured when the test instance is created, before any test changes the default zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    /**
     * Without this, a zone set by readNowAs would leak into later tests, shifting every local time
     * they read.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void validFromTwoMinutesBeforeStartToTheEnd() {
        // Starting an hour ahead on a minute boundary keeps all four probe times on a whole-minute
        // grid around the start.
        long start = TicketUtils.truncateToMinute(new Date()) + 60 * MINUTE;
        BaseTicket ticket = ticket(start, start + 30 * MINUTE);
        // The assertions pin the validity window: three minutes early is expired, two minutes
        // early is valid, and the window runs up to 59 s past the end minute; a full minute past
        // it the ticket is expired again.
        assertEquals(ValidityState.EXPIRED, TicketUtils.getTicketStatus(new Date(start - 3 * MINUTE), ticket));
        assertEquals(ValidityState.VALID, TicketUtils.getTicketStatus(new Date(start - 2 * MINUTE), ticket));
        assertEquals(ValidityState.VALID, TicketUtils.getTicketStatus(new Date(start + 30 * MINUTE + 59_000), ticket));
        assertEquals(ValidityState.EXPIRED, TicketUtils.getTicketStatus(new Date(start + 31 * MINUTE), ticket));
    }

    @Test
    public void stampTicketNeedsItsFirstStamp() {
        long now = System.currentTimeMillis();
        List<BaseTicket> stamps = new ArrayList<>();
        // The stamps list stays live: later adds and sets in this test change what the card
        // reports.
        StampTicket card = card(stamps, 2, now + 365 * 24 * 60 * MINUTE);
        // With no stamp yet the card is not valid, but it is still active because both rides
        // remain.
        assertFalse(TicketUtils.isTicketValid(new Date(), card));
        assertTrue("rides left", TicketFilter.isActive(card));

        stamps.add(ticket(now - MINUTE, now + 30 * MINUTE));
        assertTrue(TicketUtils.isTicketValid(new Date(), card));
        stamps.add(ticket(now - MINUTE, now + 30 * MINUTE));
        assertTrue("no rides left, last ride still valid", TicketFilter.isActive(card));
        // Both rides are now used; once the stamp at index 0 is a finished ride, the card is
        // expected to be inactive.
        stamps.set(0, ticket(now - 60 * MINUTE, now - 30 * MINUTE));
        assertFalse("no rides left, ride over", TicketFilter.isActive(card));

        StampTicket expired = card(new ArrayList<>(), 2, now - MINUTE);
        // Of a fresh card, an expired card and the used-up card above, only the fresh one still
        // has rides and an unexpired validity, hence a count of 1.
        List<Purchase2> purchases = List.of(purchase(card(new ArrayList<>(), 2, now + MINUTE)), purchase(expired),
                purchase(card));
        assertEquals("rides left and not expired", 1, new TicketFilter(null).getUnexpiredTickets(purchases).size());
    }

    @Test
    public void nightTicketWindowIsOneToFive() {
        // next(MONDAY) is always 1 to 7 days ahead, so the zone offset in readNowAs stays below
        // about 8 days (691,200,000 ms) and fits in an int.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        // The window opens at 01:00 and 04:59 is its last minute inside.
        assertFalse(nightAt(monday.atTime(0, 59)));
        assertTrue(nightAt(monday.atTime(1, 0)));
        assertTrue(nightAt(monday.atTime(4, 59)));
        assertFalse(nightAt(monday.atTime(5, 0)));
    }

    @Test
    public void nineOClockWindowOnWeekdaysFromNineToFive() {
        LocalDate wednesday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
        assertTrue(nineOClockAt(wednesday.atTime(4, 59)));
        assertFalse(nineOClockAt(wednesday.atTime(5, 0)));
        assertFalse(nineOClockAt(wednesday.atTime(8, 59)));
        assertTrue(nineOClockAt(wednesday.atTime(9, 0)));
        // Three days after a Wednesday is a Saturday, and 07:00 is outside the weekday hours, so
        // this only passes through the weekend rule.
        assertTrue("weekend all day", nineOClockAt(wednesday.plusDays(3).atTime(7, 0)));
    }

    private boolean nightAt(LocalDateTime local) {
        readNowAs(local);
        return TicketUtils.isInOperatingWindow();
    }

    private boolean nineOClockAt(LocalDateTime local) {
        readNowAs(local);
        return TicketUtils.isNightOrWeekend();
    }

    /** Sets a default time zone in which the current instant reads as the given local time (to the minute). */
    private static void readNowAs(LocalDateTime local) {
        long now = System.currentTimeMillis();
        // The offset makes the current instant read as local + 30 s in the new zone; for example,
        // local 04:59 reads as 04:59:30, so the time that passes before the check cannot carry it
        // into 05:00.
        long offset = local.toInstant(ZoneOffset.UTC).toEpochMilli() + 30_000L - now;
        // SimpleTimeZone with only a raw offset has no daylight-saving rules, so the offset holds
        // for any date.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private static BaseTicket ticket(long from, long to) {
        return new PurchasedShortTripTicket2(TicketClass2.SECOND, PriceType.FULL, false, new Date(from), new Date(to),
                new TypedPayload("qr", ""), 2.3f, "Kurzstrecke", null);
    }

    private static StampTicket card(List<BaseTicket> stamps, int rides, long validTo) {
        return new StampTicket("order", "123456789012", null, ticket(0, 0), new Date(), new Date(validTo), 20f, rides,
                stamps, Collections.emptyMap(), 0, null, null);
    }

    private static Purchase2 purchase(StampTicket card) {
        return new Purchase2("order", List.of(card), 0, 0);
    }
}
