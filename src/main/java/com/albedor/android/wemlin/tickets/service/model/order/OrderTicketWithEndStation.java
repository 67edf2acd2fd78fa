/*
 * Orders a ticket defined by an end station. Its id joins the static type id with the station's
 * id. TicketType.fromOrderTicket has no case for this class and throws if given one.
 */
package com.albedor.android.wemlin.tickets.service.model.order;

import com.albedor.android.wemlin.tickets.service.model.TicketClass;
import com.albedor.android.wemlin.tickets.service.model.TicketPriceType;
import com.albedor.android.wemlin.tickets.service.station.model.Station;

/**
 * @see OrderTicket
 */
public class OrderTicketWithEndStation extends OrderTicket {

    private Station endStation;

    /**
     * Constructor, see inherited parameters.
     *
     * @param endStation
     *            end station see {@link #getEndStation()}
     */
    public OrderTicketWithEndStation(TicketClass ticketClass, TicketPriceType priceType, boolean special, Station endStation) {
        super(ticketClass, priceType, special);
        this.endStation = endStation;
    }

    public static String getTypeId() {
        return "OrderTicketWithEndStation";
    }

    @Override
    public OrderTicket copy() {
        // Copies keep the same end station object; the count is not copied and starts at 0.
        return new OrderTicketWithEndStation(getTicketClass(), getPriceType(), isSpecial(), getEndStation());
    }

    @Override
    public OrderTicket copyWithPriceType(TicketPriceType priceType) {
        return new OrderTicketWithEndStation(getTicketClass(), priceType, isSpecial(), getEndStation());
    }

    /**
     * Gets the end station of the ticket.
     *
     * @return end station
     */
    public Station getEndStation() {
        return endStation;
    }

    @Override
    public String getUniqueId() {
        // If the station's getId returns 42, the id is "OrderTicketWithEndStation-42". A null end
        // station throws NullPointerException here.
        return getTypeId()+"-"+endStation.getId();
    }
}
