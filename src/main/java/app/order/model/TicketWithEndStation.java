/*
 * Ticket that names an end station. The constructor requires it and copyForType passes it on
 * unchanged, so every copy keeps it non-null.
 */
package app.order.model;

import app.station.Station3;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import com.google.common.base.Preconditions;

public class TicketWithEndStation extends Ticket2
{

    public Station3 endStation;

    public TicketWithEndStation(TicketClass2 priceType, PriceType hagglePrice, boolean shortTrip, Station3 endStation)
    {
        super(priceType, hagglePrice, shortTrip);
        // Guava throws NullPointerException here on a null end station, before the field is set.
        Preconditions.checkNotNull(endStation);
        this.endStation = endStation;
    }


    public Ticket2 copyForType(PriceType priceType)
    {
        return new TicketWithEndStation(getTicketClass(), priceType, isSpecial(), getEndStation());
    }

    public static String getTypeName() {
        return "OrderTicketWithEndStation";
    }

    public String getDescription()
    {
        // An end station whose getId() gives 42 yields OrderTicketWithEndStation-42.
        return (new StringBuilder()).append(getTypeName()).append("-").append(endStation.getId()).toString();
    }

    public Station3 getEndStation()
    {
        return endStation;
    }

}
