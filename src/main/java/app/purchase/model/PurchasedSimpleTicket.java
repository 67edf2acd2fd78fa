/*
 * Subclass of PurchasedShortTripTicket2 that adds nothing: same constructor arguments, version 6
 * and toString, so its printed form reads PurchasedShortTripTicket{...}.
 */
package app.purchase.model;

import java.util.Date;

import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;

public class PurchasedSimpleTicket extends PurchasedShortTripTicket2 {

	public PurchasedSimpleTicket(TicketClass2 ticketClass, PriceType priceType, boolean special, Date validFrom, Date validTo,
			TypedPayload fareCode, float price, String typeName, Station3 startStation) {
		super(ticketClass, priceType, special, validFrom, validTo, fareCode, price, typeName, startStation);
	}

}
