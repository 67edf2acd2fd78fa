/*
 * Turns ticket model objects into localized display text for the ticket screens: single-line
 * strings for lists and tiles, and HTML-styled CharSequences grouped in TextTuple objects for
 * ticket views. Each public entry point dispatches on the ticket's concrete class through an
 * instanceof chain, so the order of the checks decides which text a ticket gets. Zone wording
 * funnels through getDescriptionFromZoneDescriptor and the zone-count helpers below it, and all
 * strings come from resources of the single application instance. Subclasses supply the text for
 * round-trip tickets with additional zones.
 */
package app.text2;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.order.model.ConnectingTicket;
import app.order.model.DayPassTicket;
import app.order.model.OrderZoneTicket2;
import app.order.model.ShortTripTicket;
import app.order.model.ShortTripTicketVariant;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.order.model.TicketWithEndStation;

import app.purchase.model.BaseTicket;
import app.purchase.model.PurchasedDayPassTicket2;
import app.purchase.model.PurchasedNightTicket;
import app.purchase.model.PurchasedNineOClockDayPassTicket;
import app.purchase.model.PurchasedShortTripTicket2;
import app.purchase.model.PurchasedSimpleTicket;
import app.purchase.model.PurchasedTicket2;
import app.purchase.model.PurchasedZoneTicket2;
import app.purchase.model.StampTicket;
import app.purchase.model.TravelTicket;

import app.ticket.model.AgencyZone;
import app.ticket.model.PassengerPrice;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TicketType;
import app.ticket.model.TicketZoneSet2;
import app.ticket.model.ZoneCountRestriction;
import app.ticket.model.ZoneRestriction;
import app.ticket.model.ZoneRestrictionList;
import app.ticket.model.ZoneSetRestriction;

import api.response.RouteInfo;
import app.station.Station3;
import app.station.format.StationListService;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.text.DateFormats;
import app.text.HtmlUtils;

public abstract class TicketTextFormatter {
	
	/**
	 * Shows only the count, e.g. a restriction of 3 gives "3" followed by the plural zones label.
	 */
	public final String getZoneDescription(ZoneCountRestriction zoneRestriction) {
		return getZonesForDisplay(zoneRestriction.getValue());
	}
	
    /**
     * Gives a bold label for the kind of ticket a stamp card was bought for. A base ticket of any
     * other class leaves the description null, and that null is what gets passed to
     * HtmlUtils.bold.
     */
    public CharSequence getMultiCardTypeDescription(StampTicket ticket) {        
    	String zoneDescription = null;
    	BaseTicket baseTicket = ticket.getBaseTicket();
    	
    	Context context = TicketsApplication.instance();
    	if (baseTicket instanceof PurchasedSimpleTicket) {
    		zoneDescription = context.getString(StringRes.long_trip);
    	} else if (baseTicket instanceof PurchasedShortTripTicket2) {
    		zoneDescription = context.getResources().getString(StringRes.short_trip);
    	} else if (baseTicket instanceof PurchasedZoneTicket2) {	ZoneRestriction zoneSet = ((PurchasedZoneTicket2) baseTicket).getZoneSet();
    		zoneDescription = getDescriptionFromZoneDescriptor(zoneSet);
    	} else if (baseTicket instanceof PurchasedDayPassTicket2) {
    		ZoneRestriction zoneSet = ((PurchasedDayPassTicket2) baseTicket).getZoneSet();
    		zoneDescription = getDescriptionFromZoneDescriptor(zoneSet);
		}
    	
    	return HtmlUtils.bold(zoneDescription);
    }    
    
	/**
	 * Builds the stamp-card view. The text holds the title, the ticket type and the validity. The
	 * summary holds the stamp key, the expiry date and the price. Group tickets add a third part
	 * that lists passenger counts.
	 */
	public TextTuple getMultiCardTicketDescription(StampTicket ticket) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
		// Forcing '.' as the separator, while keeping the other locale symbols, makes the "0.00"
		// pattern always print two decimals with a dot. For example, a price of 7.5 gives "7.50"
		// and the label "CHF 7.50".
		symbols.setDecimalSeparator('.');
		NumberFormat priceFormat = new DecimalFormat("0.00", symbols);
		
		boolean multiDay = ticket.getBaseTicket() instanceof PurchasedDayPassTicket2;
		boolean group = ticket.hasZoneRange();
		String expiryDate = ((SimpleDateFormat) DateFormats.dateFormat.get()).format(ticket.getValidToDate());
		
		PassengerPrice passengerPrice = ticket.getBaseTicket();
		// Half price is checked before child, so the passenger label is reduced, child or adult in
		// that order of precedence.
		boolean reduced = passengerPrice.getPriceType().equals(PriceType.HALF_PRICE);
		boolean child = passengerPrice.getPriceType().equals(PriceType.CHILD);
		
		Context context = TicketsApplication.instance();
		
		String passengerText;
		if (reduced) {
			passengerText = context.getString(StringRes.reduced_short);
		} else {
			passengerText = context.getString(child ? StringRes.child : StringRes.adult_short);
		}
		
		// Any ticket class other than FIRST, including null, gets the second-class number.
		String classText = (TicketClass2.FIRST.equals(passengerPrice.getTicketClass())
				? context.getString(StringRes.first_class_number)
				: context.getString(StringRes.second_class_number)) + " " + context.getString(StringRes.ticket_class_suffix);
		
		String priceText = String.valueOf(priceFormat.format(ticket.getPrice()));
		int mfkShortLabel = StringRes.mfk_short_label;
		String titleText = context.getString(mfkShortLabel) + " " + passengerText + " " + classText;
		String ticketNumber = ticket.getStampKey();
		String priceLabel = "CHF " + priceText;
		
		// Validity texts are keyed by locale; fall back to the first available entry
		String locale = context.getString(StringRes.locale);
		Map validityTexts = ticket.getAttributes();
		String validityText;
		if (validityTexts != null) {
			validityText = (String) validityTexts.get(locale);
			if (validityText == null) {
				validityText = (String) validityTexts.get(validityTexts.keySet().iterator().next());
			}
		} else {
			validityText = "";
		}
		
		HtmlBuilder titleBuilder = HtmlBuilder.empty().append(titleText);
		// The day-pass title replaces the plain one and splits it over two lines: the card label
		// and day-ticket label first, then the passenger and class text.
		if (multiDay) {
			titleBuilder = HtmlBuilder.empty().append(context.getString(mfkShortLabel))
											   .appendSpace()
											   .append(context.getString(StringRes.day_ticket))
											   .appendLineBreak()
											   .append(passengerText)
											   .appendSpace()
											   .append(classText);
		}
		
		HtmlBuilder groupBuilder;
		// This check runs after the day-pass branch, so a group ticket's title replaces the
		// multi-day title as well.
		if (group) {
			String groupTicketText = context.getString(StringRes.group_ticket_singular);
			titleBuilder = HtmlBuilder.empty().append(groupTicketText)
											   .appendSpace()
											   .append(classText);
			// The zone range carries the five passenger counts that getPassengerCountText reads.
			groupBuilder = HtmlBuilder.empty().appendRaw(getPassengerCountText(ticket.getZoneRange()));
		} else {
			groupBuilder = null;
		}
		
		// Whichever title builder won is extended here with the type line from
		// getMultiCardTypeDescription and a line holding the valid label, a colon and the
		// locale-resolved validity text.
		CharSequence text = titleBuilder.appendLineBreak()
										.append(getMultiCardTypeDescription(ticket))
										.appendLineBreak()
										.appendRaw(context.getString(StringRes.valid) + ":")
										.appendSpace()
										.append(validityText)
										.getText();
		
		String expiryLabel = context.getString(StringRes.expiry_date) + ":";
		HtmlBuilder summaryBuilder = HtmlBuilder.empty();
		// Both branches continue on the same summaryBuilder. Only short-trip cards get the
		// explanation text and a line break in front of the stamp key.
		CharSequence summary = (ticket.getBaseTicket() instanceof PurchasedShortTripTicket2
				? summaryBuilder.appendEscaped(context.getString(StringRes.short_trip_explanation_text)).appendLineBreak()
				: summaryBuilder)
										.append(ticketNumber)
										.appendLineBreak()
										.appendRaw(expiryLabel)
										.appendSpace()
										.append(expiryDate)
										.appendLineBreak()
										.appendRaw(priceLabel)
										.getText();
		
		// groupBuilder is non-null exactly when the ticket has a zone range, which decides between
		// the two-part and three-part tuple.
		if (groupBuilder == null) {
			return new TextTuple(text, summary);
		}
		return new TextTuple(text, summary, groupBuilder.getText());
	}
	
	public String getMultiRideOrMultiDayTicketDescription(StampTicket ticket) {
		// Day-pass base tickets count as multi-day. Every other base ticket is described as a
		// multi-ride card.
		return getMultiRideOrMultiDayTicketDescription(ticket.getBaseTicket() instanceof PurchasedDayPassTicket2);
	}
	
	public String getMultiRideOrMultiDayTicketDescription(boolean multiDay) {
    	Context context = TicketsApplication.instance();
    	String text = (multiDay)
    			? context.getString(StringRes.multi_day_ticket)
    			: context.getString(StringRes.multi_ride_card); 
    	
		return text;
	}
	
	/**
	 * Returns null unless the order is a round trip, is an OrderZoneTicket2 or DayPassTicket, and
	 * has a ZoneSetRestriction as its zones. Callers take null to mean the normal zone description
	 * stays.
	 */
	public String getAdditionalZonesText(StationTicket order) {
		String additionallyZonesText = null;
		if (order.getRoundTrip()) {
			if (order instanceof OrderZoneTicket2) {
				OrderZoneTicket2 zoneTicket = (OrderZoneTicket2) order;
				ZoneRestriction descriptor = zoneTicket.getZones();
				if (descriptor instanceof ZoneSetRestriction) {
					additionallyZonesText = getAdditionalZonesText(((ZoneSetRestriction)descriptor).getValue(), zoneTicket.getDiscount());
				}
			} else if (order instanceof DayPassTicket) {
				DayPassTicket zoneTicket = (DayPassTicket) order;
				ZoneRestriction descriptor = zoneTicket.getZoneSet();
				if (descriptor instanceof ZoneSetRestriction) {
					additionallyZonesText = getAdditionalZonesText(((ZoneSetRestriction)descriptor).getValue(), zoneTicket.getDiscount());
				}
			}
		}
		return additionallyZonesText;
	}
	
	/**
	 * Receives the ticket's zone set and the set returned by its getDiscount. A null result leaves
	 * callers on the normal zone description.
	 */
	public abstract String getAdditionalZonesText(TicketZoneSet2 zoneSet, TicketZoneSet2 additionallyZones);
	
	/**
	 * Returns null for restriction types other than the three handled. For a list with exactly one
	 * entry that has a zone count, only that count is shown and the agency is dropped. Other lists give "A 2, B 3",
	 * with just the agency name where the count is null. An empty list gives "".
	 */
	public String getDescriptionFromZoneDescriptor(ZoneRestriction descriptor) {
		
		String zoneDescription = null;
		
		if (descriptor instanceof ZoneRestrictionList) {
			List<AgencyZone> agencyZones = ((ZoneRestrictionList)descriptor).getValue();
			
			// The iterator is created before the single-entry shortcut, so its first next()
			// returns the same entry as get(0).
			Iterator<AgencyZone> it = agencyZones.iterator();
			
			StringBuilder sb = new StringBuilder();
			
			if (agencyZones.size() == 1 && agencyZones.get(0).getZoneCount() != null) {
				return getZoneDescription(it.next().getZoneCount());
			}
			
			while (it.hasNext()) {
				AgencyZone zone = it.next();				
				String agency = zone.getAgency();
				ZoneCountRestriction zoneCount = zone.getZoneCount();
				
				sb.append(agency);
				
				if (zoneCount != null) {
					sb.append(' ').append(String.valueOf(zoneCount.getValue()));
				}
				
				// The separator goes only between entries, so a two-entry list gets exactly one ",
				// ".
				if (it.hasNext()) {
					sb.append(", ");
				}							
			}
			
			
			zoneDescription = sb.toString();
			
		} else if (descriptor instanceof ZoneCountRestriction) {
			zoneDescription = getZoneDescription(((ZoneCountRestriction)descriptor));
			
		} else if (descriptor instanceof ZoneSetRestriction) {
			zoneDescription = getZoneAreaDescription((ZoneSetRestriction)descriptor);			
		}
		
		
		return zoneDescription;
	}

	/**
	 * Returns the all-zones label for the ALL_ZONES set. Otherwise the set's size picks the zone
	 * or zones label, which is followed by the set's view string. For example, a two-zone set
	 * gives the plural label, a space, then its view string.
	 */
	public final String getZoneAreaDescription(ZoneSetRestriction zoneSetRestriction) {
		TicketZoneSet2 zoneSet = zoneSetRestriction.getValue();
		
		if (TicketZoneSet2.ALL_ZONES.equals(zoneSet)) {
			return TicketsApplication.instance().getString(StringRes.all_zones);
		}
		
		int numberOfZones = zoneSet.getZones().size();
		
		return getZoneOrZonesText(numberOfZones) + " " + zoneSet.toViewString();
	}

	/**
	 * The zone range's five slots are read as adult, reduced, child, young and dog counts, and are
	 * output in that fixed order. Zero or negative counts are skipped, entries are joined by ", ",
	 * and all-zero input gives "". For example, 2 adults and 1 child give "2x " + adults label +
	 * ", 1x " + short child label. Only the adult entry switches between singular and plural.
	 */
	public final String getPassengerCountText(TravelTicket.ZoneRange zoneRange) {
		int adultCount = zoneRange.getZoneOne();
		int reducedCount = zoneRange.getZoneTwo();
		int childCount = zoneRange.getZoneThree();
		int youngCount = zoneRange.getZoneFour();
		int dogCount = zoneRange.getZoneFive();

    	Context context = TicketsApplication.instance();
		
		StringBuilder sb = new StringBuilder();
		if (adultCount > 0) {
			sb.append(adultCount).append("x ");
			sb.append(context.getString( (adultCount == 1) ? StringRes.adult : StringRes.adults ));						
		}
		if (reducedCount > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(reducedCount).append("x ");
			sb.append(context.getString(StringRes.group_ticket_reduced));
		}
		if (childCount > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(childCount).append("x ");
			sb.append(context.getString(StringRes.group_ticket_child_short));			
		}
		if (youngCount > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(youngCount).append("x ");
			sb.append(context.getString(StringRes.group_ticket_young));						
		}
		if (dogCount > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(dogCount).append("x ");
			sb.append(context.getString(StringRes.group_ticket_dog));						
		}
		
		return sb.toString();
	}

	/**
	 * Only a count of exactly 1 takes the singular label. Zero and every other count take the
	 * plural.
	 */
	public String getZoneOrZonesText(int numberOfZones) {
		return (numberOfZones == 1) 
				? TicketsApplication.instance().getResources().getString(StringRes.zone)
				: TicketsApplication.instance().getString(StringRes.zones);
	}

	/**
	 * For example, 4 gives "4 " followed by the plural zones label.
	 */
	public String getZonesForDisplay(int zoneCount) {
		String zonesText = getZoneOrZonesText(zoneCount);
		return zoneCount + " " + zonesText;
	}

	/**
	 * Tickets (orders) not yet purchased
	 */
	public CharSequence getOrderTicketDescriptionForOrderOverview(Ticket2 ticket, Station3 station) {
		
		// Runs three steps in order: pick a base description, prepend the station id on its own
		// line, then prefix a station-ticket label. Each step wraps the result of the one before
		// it.
		CharSequence description = null;
		
		// An all-zones day pass gets the fixed one-day all-zones text. A short-trip variant gets
		// the long-trip label only when a station is given. Every other case falls back to the
		// single-line description with a null station.
		if (ticket instanceof DayPassTicket) {
			DayPassTicket zoneTicket = (DayPassTicket) ticket;
			ZoneRestriction descriptor = zoneTicket.getZoneSet();
			
			if (descriptor instanceof ZoneSetRestriction) {
				if (descriptor.isAllZones()) {
					description = TicketsApplication.instance().getString(StringRes.day_ticket_all_zones_1_day);
				}
			}			
		} else if (ticket instanceof ShortTripTicketVariant) {
			if (station != null) {
				description = TicketsApplication.instance().getString(StringRes.long_trip);
			}
		}
		
		if (description == null) {
			description = getOrderTicketSingleLineDescription(ticket, null);
		}
		
		if (station != null) {
			description = StationListService.getStationId(station) + "\n" + description;
		}
		
		// The label goes in front of the station line, e.g. "ID\ndesc" becomes the multi-ride
		// label + " ID\ndesc". getValid is checked first, so a ticket with both flags gets only
		// the multi-ride label.
		if (ticket instanceof StationTicket) {
			StationTicket stationTicket = (StationTicket)ticket;
			if (stationTicket.getValid()) {
				description = TicketsApplication.instance().getString(StringRes.multi_ride_card) + " " + description;
			} else if (stationTicket.getShortTrip()){
				description = TicketsApplication.instance().getString(StringRes.group_ticket_singular)+ ", " +description;
			}
		}

		return description;
	}
	
    /**
     * Tiles with not-yet-purchased tickets
     */
	public String getOrderTicketDescriptionForTile(Ticket2 ticket) {
		return getOrderTicketSingleLineDescription(ticket, null);
	}
	
	/**
	 * Gives the same text as the tile description; both pass a null station.
	 */
	public String getOrderTicketDescriptionForTileConfigurationList(Ticket2 ticket) {
		return getOrderTicketSingleLineDescription(ticket, null);
	}

	/**
	 * New orders, not yet purchased
	 */
	public String getOrderTicketSingleLineDescription(Ticket2 ticket, Station3 station) {		
		// Each branch below sets the text for one ticket class. A ticket that matches none of them
		// leaves description null when it reaches the special check.
		String description = null;
		
		// Checked before ShortTripTicket, so a ticket that matches both gets this station-zone
		// text.
		if (ticket instanceof ShortTripTicketVariant) {

			Station3 currentStation = station;
			
			// With a station whose zone is known, the text is the zone label plus the zone name. A
			// null station or a null zone falls back to the long-trip label.
			if (currentStation != null) {
				String zoneName = currentStation.getZone();
				
				if (zoneName != null) {
					zoneName = TicketsApplication.instance().getString(StringRes.zone) + " " + zoneName;
				}

				description = zoneName;			
				
			}
			
			description = (description != null) ? description : TicketsApplication.instance().getString(StringRes.long_trip);
			
		} else if (ticket instanceof ShortTripTicket) {
			description = TicketsApplication.instance().getResources().getString(StringRes.short_trip);
			
		} else if (ticket instanceof OrderZoneTicket2) {
			OrderZoneTicket2 zoneTicket = (OrderZoneTicket2) ticket;
			ZoneRestriction descriptor = zoneTicket.getZones();
			
			description = getDescriptionFromZoneDescriptor(descriptor);
			
			// A non-null additional-zones text replaces the zone description entirely rather than
			// being appended to it.
			String additionalZonesText = getAdditionalZonesText(zoneTicket);
			if (additionalZonesText != null) {
				description =  additionalZonesText;
			}
			
			boolean isConnecting = zoneTicket.getRoundTrip();
			
			// The round-trip flag serves as the connecting flag. The connecting prefix goes in
			// front of whichever zone text was chosen above.
			description = (isConnecting) 
				? TicketsApplication.instance().getString(StringRes.connecting_single_ticket) + " " + description
				: description;

		}  else if (ticket instanceof DayPassTicket) {
			DayPassTicket dayPassTicket = (DayPassTicket)ticket;
			boolean connecting = dayPassTicket.getRoundTrip();
			
			String daypassPrefix = TicketsApplication.instance().getString(StringRes.day_ticket);
			// Connecting day passes use their own prefix in place of the plain day-ticket label.
			if (connecting) {
				daypassPrefix = TicketsApplication.instance().getString(StringRes.connecting_daypass_ticket);
			}
			
			ZoneRestriction descriptor = dayPassTicket.getZoneSet();
			String zoneDescription = getDescriptionFromZoneDescriptor(descriptor);
			
				
			String additionalZonesText = getAdditionalZonesText(dayPassTicket);
			if (additionalZonesText != null) {
				zoneDescription =  additionalZonesText;
			}
			
			description = daypassPrefix + " " + zoneDescription;
			
		} else if (ticket instanceof TicketWithEndStation) {
			TicketWithEndStation enterDestinationTicket = (TicketWithEndStation) ticket;
			
			// The localized "to" resource is the format string, and the end station's id fills it.
			description = String.format(TicketsApplication.instance().getString(StringRes.to), StationListService.getStationId(enterDestinationTicket.getEndStation()));
			
		} else if (ticket instanceof ConnectingTicket) {
			description = TicketsApplication.instance().getString(StringRes.connecting_ticket);
		}
		
		// Runs after the type branches, so a special ticket gets the title prefix whichever branch
		// matched.
		if (ticket.isSpecial()) {
			description = TicketsApplication.instance().getResources().getString(StringRes.special_ticket_title) + " " + description;
		}

		return description;		
	}

	/**
	 * Purchased tickets only
	 */
	public String getPurchasedTicketDescriptionForPurchaseList(BaseTicket baseTicket) {
		// List entries include the start station, through the two-argument variant with
		// withStation set to true.
		return getPurchasedTicketSingleLineDescription(baseTicket);
	}
	
	/**
	 * Tile coming from the purchased tickets
	 */
	public TextTuple getPurchasedTicketDescriptionForTicketUi(BaseTicket baseTicket) {
		// Stays null for a ticket class that none of the branches below handles.
		TextTuple formattedDescription = null;
		
		CharSequence station = null;
		// Only travel tickets with a start station get a station part, formatted on two lines by
		// getStationDisplayName.
		if ((baseTicket instanceof TravelTicket)) {
			Station3 startStation = ((TravelTicket)baseTicket).getStartStation();
			if (startStation != null) {
				station = getStationDisplayName(startStation);
			}
		}
		
    	TicketsApplication context = TicketsApplication.instance();
    	
    	CharSequence title, content;

    	// PurchasedTicket2 is tested first, so it wins over every later class check. Its tuple has
    	// no summary.
    	if (baseTicket instanceof PurchasedTicket2) {
			title = HtmlBuilder.ofHtml(context.getString(StringRes.tk_plus))
									   .appendLineBreak()
									   .appendRaw(context.getString(StringRes.tk_validity))
									   .getText();
			
    		formattedDescription = new TextTuple(title, null);
    	} else if (baseTicket instanceof PurchasedSimpleTicket) {
    		content = context.getString(StringRes.long_trip);
    		content = HtmlUtils.bold(content);
    		
    		formattedDescription =  new TextTuple(station, content);
    	} else if (baseTicket instanceof PurchasedShortTripTicket2) {
			title = context.getString(StringRes.short_trip);
			content = context.getString(StringRes.short_trip_explanation_text);
			
			title = HtmlBuilder.ofHtml(title)
										 .appendLineBreak()
										 .appendEscaped(content)
										 .getText();
			
			formattedDescription = new TextTuple(station, title);
				
    	} else if (baseTicket instanceof PurchasedZoneTicket2) {
			PurchasedZoneTicket2 zoneTicket = (PurchasedZoneTicket2)baseTicket;
			
			ZoneRestriction zoneDescriptor = zoneTicket.getZoneSet();
			
			// Zone text comes from the formatter returned by getFeatureFlags, so that instance's
			// getDescriptionFromZoneDescriptor applies here rather than this one's.
			TicketTextFormatter formatter = context.getFeatureFlags();
			
			String zoneDescription = formatter.getDescriptionFromZoneDescriptor(zoneDescriptor);
			
    		// Connecting zone tickets get a three-line title (connecting label, zones, purchase
    		// message) with no summary, and the station is dropped.
    		if (zoneTicket.isConnecting()) {
				title = HtmlBuilder.ofHtml(context.getString(StringRes.connecting_single_ticket))
											 .appendLineBreak()
											 .append(zoneDescription)
											 .appendLineBreak()
											 .appendRaw(context.getString(StringRes.connecting_ticket_purchase_message))
											 .getText();
				
				formattedDescription = new TextTuple(title, null);
			} else {
				title = HtmlUtils.bold(zoneDescription);
				
				// Only list restrictions with a known station get the fuller first part: the
				// station display text, then the station's name and place on separate lines.
				if (zoneDescriptor instanceof ZoneRestrictionList) {
					Station3 startStation = zoneTicket.getStation();
					
					if (startStation != null) {
						String startStationName = startStation.getName();
						String startStationPlace = startStation.getPlace();
					
						CharSequence summary = HtmlBuilder.of(station)
												   .appendLineBreak()
												   .appendRaw(startStationName)
												   .appendLineBreak()
												   .append(startStationPlace)
												   .getText();

						formattedDescription =  new TextTuple(summary, title);
					} else {
						formattedDescription =  new TextTuple(station, title);
					}
				} else {
					formattedDescription =  new TextTuple(station, title);
				}
				
				
			}
    	} else if (baseTicket instanceof PurchasedNineOClockDayPassTicket) {

			// Tested ahead of PurchasedDayPassTicket2, so a ticket that matches both gets this
			// fixed two-line text.
			PurchasedNineOClockDayPassTicket daypass = (PurchasedNineOClockDayPassTicket)baseTicket;
			
			String daypassPrefix = context.getString(StringRes.nine_o_clock_daypass_ticket_description_top);
			String daypassPostfix = context.getString(StringRes.nine_o_clock_daypass_ticket_description_bottom);						

			CharSequence ticketDescription = HtmlBuilder.ofHtml(daypassPrefix)
														   .appendLineBreak()	
														   .appendRaw(daypassPostfix)		
														   .getText();

			
			formattedDescription = new TextTuple(ticketDescription, null);
    	} else if (baseTicket instanceof PurchasedNightTicket) {
			PurchasedNightTicket nightTicket = (PurchasedNightTicket)baseTicket;
			
			String nightTicketText = context.getString(StringRes.night_ticket);
			CharSequence ticketDescription = HtmlBuilder.ofHtml(nightTicketText).getText();
    	
			formattedDescription = new TextTuple(ticketDescription, null);
    	} else if (baseTicket instanceof PurchasedDayPassTicket2) {    	
			PurchasedDayPassTicket2 daypass = (PurchasedDayPassTicket2)baseTicket;
			ZoneRestriction descriptor = daypass.getZoneSet();
			
			String daypassPrefix = context.getString(StringRes.day_ticket);
			
			if (daypass.isConnecting()) {
				daypassPrefix = context.getString(StringRes.connecting_daypass_ticket);
			}
			
			TicketTextFormatter formatter = context.getFeatureFlags();
			
			String zoneDescription = formatter.getDescriptionFromZoneDescriptor(descriptor);
			
			// The layout depends on the restriction type. Connecting zone-count passes get three
			// lines and no summary. Other zone-count passes, and any other restriction type, put
			// the station first and the prefix and zones on one line. Zone-set passes put the
			// prefix and zones on two lines with no station.
			if (descriptor instanceof ZoneCountRestriction) {
				if (daypass.isConnecting()) {
		
					CharSequence ticketDescription = HtmlBuilder.ofHtml(daypassPrefix)
																   .appendLineBreak()	
																   .append(zoneDescription)
																   .appendLineBreak()
																   .appendRaw(context.getString(StringRes.connecting_ticket_purchase_message))														   
																   .getText();

					formattedDescription = new TextTuple(ticketDescription, null);
	    		} else {    			
					CharSequence ticketDescription = HtmlBuilder.ofHtml(daypassPrefix)
																.appendSpace()
																.append(zoneDescription)									 					 
																.getText();
					
					formattedDescription = new TextTuple(station, ticketDescription);
	    		}				
			} else if (descriptor instanceof ZoneSetRestriction) {				
				
				CharSequence ticketDescription = HtmlBuilder.ofHtml(daypassPrefix)
																 .appendLineBreak()
																 .appendRaw(zoneDescription)
																 .getText();
				
				formattedDescription = new TextTuple(ticketDescription, null);
			} else {				
				
				CharSequence ticketDescription = HtmlBuilder.ofHtml(daypassPrefix)
																 .appendSpace()
																 .append(zoneDescription)
																 .getText();				
				
				formattedDescription = new TextTuple(station, ticketDescription);
			}								
		}	
    	
    	// Voided travel tickets keep the first two parts and add the passenger counts as a third.
    	// This step relies on a branch above having set formattedDescription; if it is still null,
    	// the dereference throws NullPointerException.
    	if (baseTicket instanceof TravelTicket) {
    		TravelTicket travelTicket = (TravelTicket) baseTicket;
    		if (travelTicket.isVoided()) { 
    			String voidedTicketDetail = getPassengerCountText(travelTicket.getZoneRange());
    			
    			formattedDescription = new TextTuple(formattedDescription.getText(), formattedDescription.getSummary(), voidedTicketDetail);
    		}
    	}
    	
		return formattedDescription;
	}
	
	public String getPurchasedTicketSingleLineDescription(BaseTicket baseTicket) {
		// The default includes the start station.
		return getPurchasedTicketSingleLineDescription(baseTicket, true);
	}
	
	/**
	 * Purchased tickets
	 */
	public String getPurchasedTicketSingleLineDescription(BaseTicket baseTicket, boolean withStation) {
		String description = null;
		
    	Context context = TicketsApplication.instance();
		
    	// With withStation set, the station id and " - " come first, giving station id + " - " +
    	// long-trip label.
    	if (baseTicket instanceof PurchasedSimpleTicket) {
    		PurchasedSimpleTicket longTripTicket = (PurchasedSimpleTicket) baseTicket;
    		description = ((withStation) ?  StationListService.getStationId(longTripTicket.getStartStation()) + " - " : "") +
    		               context.getString(StringRes.long_trip);
    	} else if (baseTicket instanceof PurchasedShortTripTicket2) {
			PurchasedShortTripTicket2 shortTripTicket = (PurchasedShortTripTicket2) baseTicket;
			
			description = ((withStation) ? StationListService.getStationId(shortTripTicket.getStartStation()) + " - " : "") +
                          context.getString(StringRes.short_trip);
         } else if (baseTicket instanceof PurchasedZoneTicket2) {
        	PurchasedZoneTicket2 zoneTicket = (PurchasedZoneTicket2) baseTicket;
        	ZoneRestriction zoneSet = zoneTicket.getZoneSet();
        	boolean isConnecting = zoneTicket.isConnecting();
        	// Zone tickets join the station id with a single space instead of " - ". Connecting
        	// zone tickets drop the station and get the connecting prefix instead.
        	description = ((withStation && !isConnecting) ? StationListService.getStationId(zoneTicket.getStartStation()) + " " : "") + getDescriptionFromZoneDescriptor(zoneSet);
        	 
        	description = (isConnecting) ? context.getString(StringRes.connecting_single_ticket) + " " + description : description;
         } else if (baseTicket instanceof PurchasedNightTicket) {
        	 description = context.getString(StringRes.night_ticket);
         } else if (baseTicket instanceof PurchasedNineOClockDayPassTicket) {
        	 description = context.getString(StringRes.nine_o_clock_daypass_summary_description);
         } else if (baseTicket instanceof PurchasedDayPassTicket2) {    	
			PurchasedDayPassTicket2 daypass = (PurchasedDayPassTicket2)baseTicket;
			ZoneRestriction descriptor = daypass.getZoneSet();
			
			// An all-zones set gives the fixed one-day all-zones text. Every other restriction
			// gets the day or connecting-day prefix followed by its zone description.
			if (descriptor instanceof ZoneSetRestriction && descriptor.isAllZones()) {    		
				description = context.getString(StringRes.day_ticket_all_zones_1_day);
			}
	    	
			if (description == null) {		
				String daypassPrefix = context.getString(StringRes.day_ticket);
				
				if (daypass.isConnecting()) {
					daypassPrefix = context.getString(StringRes.connecting_daypass_ticket);
				}
				
				String zoneDescription = getDescriptionFromZoneDescriptor(descriptor);
	
				description = daypassPrefix + " " + zoneDescription;				
			}
		} else if (baseTicket instanceof StampTicket) {
			StampTicket stampTicket = (StampTicket)baseTicket;
			// The base ticket is described without its station. Group cards (those with a zone
			// range) show that text alone; the others get the multi-ride label in front, e.g.
			// multi-ride label + " " + short-trip label.
			if (stampTicket.hasZoneRange()) {
				description = getPurchasedTicketSingleLineDescription(stampTicket.getBaseTicket(), false);
			} else {
				description = context.getString(StringRes.multi_ride_card) + " " 
						        + getPurchasedTicketSingleLineDescription(stampTicket.getBaseTicket(), false);
			}            	
         }
		
		return description;
		
	}

	/**
	 * A note on the route wins outright. Otherwise the generic descriptor text is computed first
	 * and then overridden according to the route's ticket type.
	 */
	public String getRouteDescription(RouteInfo routeDetails) {		
		String routeBaseDescription = null;
		
		if (routeDetails.getNote() != null) {
	    	routeBaseDescription = routeDetails.getNote();
	    } else {
	    	routeBaseDescription = getDescriptionFromZoneDescriptor(routeDetails.getZoneDescriptor());
	    	
	    	// Long trips and short trips show only their type label, discarding the zone text
	    	// computed above.
	    	if (TicketType.LONG_TRIP.equals(routeDetails.getType())) {
	    		String typeDescription = TicketsApplication.instance().getString(StringRes.long_trip);				
	    		routeBaseDescription = typeDescription;
	    		
			} else if (TicketType.SHORT_TRIP.equals(routeDetails.getType())) {
	    		String typeDescription = TicketsApplication.instance().getString(StringRes.short_trip);				
	    		routeBaseDescription = typeDescription;    		
			} else if (TicketType.ZONE_TICKET.equals(routeDetails.getType())) {
				// Zone tickets show a count. A count restriction of 3 gives "3" plus the plural
				// label. A zone set uses its getCount the same way, unless it covers all zones.
				// Other restrictions keep the generic descriptor text.
				if (routeDetails.getZoneDescriptor() instanceof ZoneCountRestriction) {
					int zoneCount = ((ZoneCountRestriction)routeDetails.getZoneDescriptor()).getValue();
					routeBaseDescription = getZonesForDisplay(zoneCount);
				} else if (routeDetails.getZoneDescriptor() instanceof ZoneSetRestriction) {
					ZoneSetRestriction zoneSet = (ZoneSetRestriction)routeDetails.getZoneDescriptor();					
					if (zoneSet.isAllZones()) {
						routeBaseDescription = TicketsApplication.instance().getString(StringRes.all_zones);
					} else {
						int zoneCount = zoneSet.getCount();
						
						routeBaseDescription = getZonesForDisplay(zoneCount);
					}														
				} else {
					routeBaseDescription = getDescriptionFromZoneDescriptor(routeDetails.getZoneDescriptor());
				}
			} 
	    }
		
		return routeBaseDescription;
	}
	
	public CharSequence getStationDisplayName(Station3 startStation) {
		// Defaults to the two-line layout.
		return getStationDisplayName(startStation, false);
	}		

	/**
	 * A station whose name equals its place is shown once, in bold. Otherwise the name and place
	 * are separated by a space when inline is true, or by a line break when it is false.
	 */
	public CharSequence getStationDisplayName(Station3 station, boolean inline) {
		String name = station.getName();
		String place = station.getPlace();
		
		HtmlBuilder builder = null;

		if (name.equals(place)) {
			return HtmlUtils.bold(name);
		}
		
		builder = HtmlBuilder.of(name);
		
		if (inline) {
			builder = builder.appendSpace()
		           .append(place);
		} else {
			builder = builder.appendLineBreak()
		           .append(place);			
		}
		
        return builder.getText();
	}
}
