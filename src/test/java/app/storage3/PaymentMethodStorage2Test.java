/*
 * Checks PaymentMethodStorage2, as the started application provides it, on three rules: the
 * password check, the default alias surviving the deletion of another method, and the month-based
 * card expiry. Robolectric gives each test a fresh application, so each test starts with nothing
 * stored.
 */
package app.storage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.resources2.TicketsApplication;
import app.tiles.FavoriteBase;
import app.tiles.FavoriteStationTile;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the stored payment data: the payment password, the default method and the card expiry. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodStorage2Test {

    @Test
    public void onlyTheStoredPasswordPasses() throws Exception {
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        // With no password stored, even the value that is set later fails the check.
        assertFalse("no password set yet", storage.checkPassword("2468"));
        storage.setPassword("2468");
        assertTrue(storage.checkPassword("2468"));
        assertFalse(storage.checkPassword("2469"));
    }

    @Test
    public void deletingAnotherMethodKeepsTheChosenDefault() throws Exception {
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        storage.saveAlias(new FavoriteStationTile("VISA", "alias-1", "4242xxxxxxxx4242", 2030, 6, "A. Holder"));
        storage.saveAlias(new FavoriteStationTile("VISA", "alias-2", "4000xxxxxxxx0002", 2030, 6, "A. Holder"));
        storage.saveAlias(new FavoriteStationTile("VISA", "alias-3", "5555xxxxxxxx4444", 2030, 6, "A. Holder"));
        // The default is chosen before a different alias is deleted; the check shows that the
        // deletion does not reset it.
        storage.setDefaultAlias("alias-2");
        storage.deletePaymentMethod("alias-3");
        // The default is stored under the "defaultAliasData" key, and its station-name field holds
        // the alias.
        FavoriteBase chosen = (FavoriteBase) storage.getAliases().get("defaultAliasData");
        assertEquals("alias-2", chosen.getStationName());
    }

    @Test
    public void cardExpiresOnceItsExpiryMonthIsOver() {
        PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();
        // year in the passenger count slot, month (1-12) in the zone slot
        FavoriteStationTile june2030 = new FavoriteStationTile("VISA", "alias-1", "4242xxxxxxxx4242", 2030, 6, "A. Holder");
        // The last day of the expiry month still counts as valid.
        assertFalse(storage.isExpired(june2030, date(2030, Calendar.JUNE, 30)));
        // Expired from the first day of the following month.
        assertTrue(storage.isExpired(june2030, date(2030, Calendar.JULY, 1)));
        assertTrue(storage.isExpired(june2030, date(2031, Calendar.JANUARY, 1)));
        // A date before the expiry year is never expired.
        assertFalse(storage.isExpired(june2030, date(2029, Calendar.DECEMBER, 1)));
    }

    private static Date date(int year, int month, int day) {
        // The month argument uses Calendar's 0-based constants, unlike the card's 1 to 12 month;
        // the time is fixed at 12:00.
        return new GregorianCalendar(year, month, day, 12, 0).getTime();
    }
}
