/*
 * A ticket kind with no extra state. copyForType builds a new one with the same class and special
 * flag but another price type, and does not copy the count.
 */
package app.order.model;

import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;

public class ConnectingTicket extends Ticket2 {

    public ConnectingTicket(TicketClass2 priceType, PriceType hagglePrice, boolean shortTrip)
    {
        super(priceType, hagglePrice, shortTrip);
    }

    public Ticket2 copyForType(PriceType priceType)
    {
        return new ConnectingTicket(getTicketClass(), priceType, isSpecial());
    }

    public String getDescription()
    {
        return "OrderConnectingTicket";
    }
}
