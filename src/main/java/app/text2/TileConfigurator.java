/*
 * Supplies the tiles of the "home" and "favorites" sections and turns a tile back into a ticket.
 * loadTiles fills each slot up to the section count with the stored entry, or with the default
 * from resolveSection when that entry is missing or null. Home defaults are the first short trip
 * ticket and the first two zone tickets, each titled with its description. Favorites default to
 * one shared empty item, with slot 1 a station tile until the "firstFavouriteReset" preference is
 * set. resolveTile reads a tile's mode and title: ticket tiles match a ticket description, and
 * station tiles encode the station in the title.
 */
package app.text2;

import android.util.Log;

import java.util.List;

import com.google.common.collect.Lists;
import app.error.CheckedException;
import app.order.model.Ticket2;
import app.order.model.TicketWithEndStation;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.station.Station3;
import app.station.StopException;
import app.storage3.TileConfiguration;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import com.google.common.base.Preconditions;

public class TileConfigurator {

	/**
	 * Station mode, so DEFAULT_SECTION and the favorites slot-1 tile go through
	 * resolveStationTile.
	 */
	private static final TileConfiguration.BookingMode SECTION_MODE = TileConfiguration.BookingMode.WITH_STATION;

	public static final EmptyFavouriteItem DEFAULT_SECTION = new EmptyFavouriteItem(SECTION_MODE);

	/**
	 * i is 1-based, and any section name other than "home" or "favorites" throws. loadTiles never
	 * reaches that case, because getSectionCount returns 0 for unknown names.
	 */
	public TileConfiguration resolveSection(String sectionName, int i) {
		TileConfiguration item;
		if ("home".equals(sectionName)) {
			item = getHomeSection(i);
		} else if ("favorites".equals(sectionName)) {
			item = getFavoritesSection(i);
		} else {
			throw new RuntimeException("Invalid section name: " + sectionName);
		}

		return item;
	}

	public TileConfiguration getFavoritesSection(int i) {
		TileConfiguration result = DEFAULT_SECTION;

		// The slot-1 title is the bare type name, which resolveStationTile maps to the main
		// station.
		if (i == 1 && !TicketsApplication.instance().getPreferences().getBoolean2("firstFavouriteReset", false)) {
			String title = TicketWithEndStation.getTypeName();
			String descr = TicketsApplication.instance().getString(StringRes.to_center);
			result = new TileConfiguration(title, descr, true, SECTION_MODE);
		}

		return result;
	}

	public TileConfiguration getHomeSection(int i) {
		TileConfiguration item = null;

		// Slots outside 1 to 3 give null, which loadTiles would reject, and getHomeCount keeps the
		// slot count at 3.
		if (i == 1) {
			item = getShortTripTile();
		} else if (i == 2) {
			item = getZoneTile();
		} else if (i == 3) {
			item = getSecondZoneTile();
		}

		return item;
	}

	public TileConfiguration getShortTripTile() {
		// Needs a non-empty short trip section. The title is the ticket description, which
		// resolveTicketTile matches later, so a changed description makes a stored tile resolve to
		// null.
		Ticket2 shortTrip = (Ticket2) TicketsApplication.instance().getTicketsDisplay().getShortTripTicketsSection().getTickets().get(0);
		String title = shortTrip.getDescription();
		String descr = TicketsApplication.instance().getFeatureFlags().getOrderTicketDescriptionForTile(shortTrip);

		return new TileConfiguration(title, descr, true, TileConfiguration.BookingMode.WITH_TICKET);
	}

	public TileConfiguration getZoneTile() {
		Ticket2 shortTrip = (Ticket2) TicketsApplication.instance().getTicketsDisplay().getZoneTicketsSection().getTickets().get(0);
		String title = shortTrip.getDescription();
		String descr = TicketsApplication.instance().getFeatureFlags().getOrderTicketDescriptionForTile(shortTrip);

		return new TileConfiguration(title, descr, true, TileConfiguration.BookingMode.WITH_TICKET);
	}

	public TileConfiguration getSecondZoneTile() {
		// Needs at least two zone tickets, otherwise get(1) throws IndexOutOfBoundsException.
		Ticket2 shortTrip = (Ticket2) TicketsApplication.instance().getTicketsDisplay().getZoneTicketsSection().getTickets().get(1);
		String title = shortTrip.getDescription();
		String descr = TicketsApplication.instance().getFeatureFlags().getOrderTicketDescriptionForTile(shortTrip);

		return new TileConfiguration(title, descr, true, TileConfiguration.BookingMode.WITH_TICKET);
	}

	public int getFavoritesCount() {
		return 3;
	}

	public int getHomeCount() {
		return 3;
	}

	public final TicketWithEndStation createStationConfiguration(Station3 station) throws StopException {
		// A null station, including one from a failed lookup in the callers below, surfaces as
		// StopException. Any other station gives a second-class, full-price ticket.
		if (station == null) {
			throw new StopException();
		}

		return new TicketWithEndStation(TicketClass2.SECOND, PriceType.FULL, false, station);
	}

	public final TicketWithEndStation loadStationConfiguration(String name) throws StopException {
		Station3 station;

		try {
			station = TicketsApplication.instance().getStationSearch().findStationById(TicketsApplication.instance().getStationList().getStations(), name);
		} catch (CheckedException e) {
			Log.e("TileConfigurationS", "Error loading stations", e);
			station = null;
		}

		return createStationConfiguration(station);
	}

	public int getSectionCount(String capitalizedSection) {
		if ("home".equals(capitalizedSection)) {
			return getHomeCount();
		} else if ("favorites".equals(capitalizedSection)) {
			return getFavoritesCount();
		} else {
			return 0;
		}
	}

	public Ticket2 resolveStationTile(TileConfiguration tile) throws StopException {
		Preconditions.checkNotNull(tile);
		Preconditions.checkArgument(tile.getMode() == SECTION_MODE);

		String name = tile.getTitle();
		Ticket2 config = null;
		if (name.equals(TicketWithEndStation.getTypeName())) {
			Station3 station = null;
			try {
				station = TicketsApplication.instance().getStationList().getMainStation();
			} catch (CheckedException e) {
				Log.e("TileConfigurationS", "Error getting main station", e);
			}
			config = createStationConfiguration(station);
		} else {
			// The title is split at the first hyphen, so the value may itself hold hyphens. A
			// title that starts with a hyphen, has none or has another key resolves to null. For a
			// type name T, "T-abc" loads the station with id "abc".
			int x = name.indexOf('-');
			if (x > 0) {
				String key = name.substring(0, x);
				String value = name.substring(x + 1);

				if (key.equals(TicketWithEndStation.getTypeName())) {
					config = loadStationConfiguration(value);
				}
			}
		}

		return config;
	}

	public Ticket2 resolveTicketTile(TileConfiguration tile) {
		Preconditions.checkNotNull(tile);
		Preconditions.checkArgument(tile.getMode() == TileConfiguration.BookingMode.WITH_TICKET);

		String name = tile.getTitle();

		List<Ticket2> ticketList = TicketsApplication.instance().getTicketsDisplay().getAvailableTicketTypes();

		Ticket2 ticket = null;
		// The first description match wins, and null is returned if none matches.
		for (Ticket2 t : ticketList) {
			if (name.equals(t.getDescription())) {
				ticket = t;
				break;
			}
		}

		return ticket;
	}

	public Ticket2 resolveTile(TileConfiguration tile) throws StopException {
		Preconditions.checkNotNull(tile);
		// Checking the mode here gives both comparisons below a non-null value, and any other mode
		// yields null.
		Preconditions.checkNotNull(tile.getMode());

		if (tile.getMode() == TileConfiguration.BookingMode.WITH_STATION) {
			return resolveStationTile(tile);
		} else if (tile.getMode() == TileConfiguration.BookingMode.WITH_TICKET) {
			return resolveTicketTile(tile);
		} else {
			return null;
		}
	}

	public List loadTiles(String section) {
		List<TileConfiguration> iconList = TicketsApplication.instance().getAccountManager().getConfigurations(section);
		TileConfiguration[] icons;

		int size = iconList.size();
		int count = getSectionCount(section);

		icons = new TileConfiguration[count];

		// Stored entries beyond count are ignored. For example, favorites stored as [A, null]
		// become [A, DEFAULT_SECTION, DEFAULT_SECTION] once the preference is set, with slot 2
		// filled by resolveSection.
		for (int i = 1; i <= count; ++i) {
			TileConfiguration item;
			if (i <= size) {
				item = iconList.get(i - 1);
			} else {
				item = null;
			}

			if (item == null) {
				item = resolveSection(section, i);
			}

			Preconditions.checkNotNull(item);

			icons[i - 1] = item;
		}

		return Lists.newArrayList(icons);
	}
}
