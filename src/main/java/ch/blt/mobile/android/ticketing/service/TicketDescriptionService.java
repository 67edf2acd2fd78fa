/*
 * Supplies region-specific ticket texts for the order overview, for single-line summaries and for
 * purchased-ticket views. Every override follows the same pattern: it starts with null, tests the
 * ticket or its zone set against known types and the zone sets defined in TicketTypeService, and
 * falls back to the base formatter only when nothing matched. Within a method the checks are
 * separate ifs rather than else-chains, so a later match overwrites an earlier one. Texts come
 * from string resources through the application instance.
 */
package ch.blt.mobile.android.ticketing.service;

import android.content.Context;

import ch.blt.mobile.android.ticketing.R;

import app.order.model.ConnectingTicket;
import app.order.model.DayPassTicket;
import app.order.model.Ticket2;
import app.order.model.TriRegioDaypassTicket;
import app.order.model.TriRegioMiniDaypassTicket;
import app.order.model.TriRegioMiniUAboTicket;
import app.order.model.TriRegioUAboTicket;
import app.purchase.model.BaseTicket;
import app.purchase.model.PurchasedDayPassTicket2;
import app.purchase.model.PurchasedPlainTicket;
import app.purchase.model.PurchasedTriRegioMiniDayPass;
import app.purchase.model.StampTicket;
import app.resources2.TicketsApplication;
import app.station.Station3;
import app.text2.HtmlBuilder;
import app.text2.TextTuple;
import app.text2.TicketTextFormatter;
import app.ticket.model.PriceType;
import app.ticket.model.TicketZoneSet2;
import app.ticket.model.ZoneRestriction;
import app.ticket.model.ZoneSetRestriction;

public class TicketDescriptionService extends TicketTextFormatter {

    @Override
    public String getDescriptionFromZoneDescriptor(ZoneRestriction zoneDescriptor) {
        // Only zone-set restrictions are matched. Any other restriction type, or a set not listed
        // below, goes to the base text.
        String ret = null;

        if(zoneDescriptor instanceof ZoneSetRestriction) {
            TicketZoneSet2 ticketZoneSet = ((ZoneSetRestriction) zoneDescriptor).getValue();
            // Sets are compared with equals against the shared constants. For example,
            // CONNECTING_TICKET_RWL1 gives the zone prefix, a space, then the rwl_1_2_3 text.
            if (TicketTypeService.ZONES_10_11_13_15.equals(ticketZoneSet)) {
                ret = TicketsApplication.instance().getString(R.string.basel_agglomeration_ticket);
            } else if (TicketTypeService.CONNECTING_TICKET_RWL1.equals(ticketZoneSet)) {
                ret = TicketsApplication.instance().getString(R.string.rwl_zone_prefix) + " " + TicketsApplication.instance().getString(R.string.rwl_1_2_3); // RWL
            } else if (TicketTypeService.CONNECTING_TICKET_RWL4.equals(ticketZoneSet)) {
                ret = TicketsApplication.instance().getString(R.string.rwl_zone_prefix) + " " + TicketsApplication.instance().getString(R.string.rwl_4_5_6); // RWL
            } else if (TicketTypeService.CONNECTING_TICKET_RWL7.equals(ticketZoneSet)) {
                ret = TicketsApplication.instance().getString(R.string.rwl_zone_prefix) + " " + TicketsApplication.instance().getString(R.string.rwl_7); // RWL
            }
        }

        return (ret == null) ? super.getDescriptionFromZoneDescriptor(zoneDescriptor) : ret;
    }

    @Override
    public CharSequence getOrderTicketDescriptionForOrderOverview(Ticket2 ticket, Station3 fromStation) {
        CharSequence ret = null;

        // The type checks are independent ifs, so if a ticket matched more than one, the last
        // matching check sets the text.
        if (ticket instanceof TriRegioMiniDaypassTicket) {
            ret = TicketsApplication.instance().getString(R.string.mini_day_pass);
        }
        if (ticket instanceof TriRegioDaypassTicket) {
            ret = TicketsApplication.instance().getString(R.string.triregio_day_pass);
        }
        if (ticket instanceof TriRegioUAboTicket) {
            ret = TicketsApplication.instance().getString(R.string.triregio_u_abo_ticket);
        }
        if (ticket instanceof TriRegioMiniUAboTicket) {
            ret = TicketsApplication.instance().getString(R.string.triregio_mini_u_abo_ticket);
        }

        // For a Basel agglomeration day pass, getValid() picks the multi-day text when true and
        // the single-day text when false. An all-zones pass with getValid() true then gets the
        // all-zones multi-day text instead.
        if (ticket instanceof DayPassTicket){
            DayPassTicket dayPassTicket = (DayPassTicket) ticket;
            ZoneRestriction zoneDescriptor = dayPassTicket.getZoneSet();
            if(zoneDescriptor instanceof ZoneSetRestriction) {
                TicketZoneSet2 ticketZoneSet = ((ZoneSetRestriction) zoneDescriptor).getValue();
                if (TicketTypeService.ZONES_10_11_13_15.equals(ticketZoneSet)) {
                    ret = TicketsApplication.instance().getString(dayPassTicket.getValid() ? R.string.multi_day_ticket_basel_agglomeration : R.string.day_ticket_basel_agglomeration);
                }
            }
            // Expects getZoneSet() to return a non-null restriction. An all-zones pass with
            // getValid() false keeps any earlier text or falls back to the base text.
            if (zoneDescriptor.isAllZones() && dayPassTicket.getValid()) {
                ret = TicketsApplication.instance().getString(R.string.multi_day_ticket_all_zones_1_day);
            }
        }

        return ret == null ? super.getOrderTicketDescriptionForOrderOverview(ticket, fromStation) : ret;
    }

    @Override
    public String getOrderTicketSingleLineDescription(Ticket2 ticket, Station3 fromStation) {
        String ret = null;

        // Uses the same type checks as the overview text, plus connecting tickets, which all get
        // the connecting-ticket text.
        if (ticket instanceof TriRegioMiniDaypassTicket) {
            ret = TicketsApplication.instance().getString(R.string.mini_day_pass);
        }
        if (ticket instanceof TriRegioDaypassTicket) {
            ret = TicketsApplication.instance().getString(R.string.triregio_day_pass);
        }
        if (ticket instanceof TriRegioUAboTicket) {
            ret = TicketsApplication.instance().getString(R.string.triregio_u_abo_ticket);
        }
        if (ticket instanceof TriRegioMiniUAboTicket) {
            ret = TicketsApplication.instance().getString(R.string.triregio_mini_u_abo_ticket);
        }

        if (ticket instanceof ConnectingTicket){
            ret = TicketsApplication.instance().getString(R.string.connecting_ticket_rvl);
        }

        // Here the valid flag is ignored. For zone-set restrictions, the Basel set gives the
        // agglomeration name and an all-zones set gives the all-zones text.
        if (ticket instanceof DayPassTicket){
            DayPassTicket dayPassTicket = (DayPassTicket) ticket;
            ZoneRestriction zoneDescriptor = dayPassTicket.getZoneSet();
            if(zoneDescriptor instanceof ZoneSetRestriction) {
                TicketZoneSet2 ticketZoneSet = ((ZoneSetRestriction) zoneDescriptor).getValue();
                if (TicketTypeService.ZONES_10_11_13_15.equals(ticketZoneSet)) {
                    ret = TicketsApplication.instance().getString(R.string.basel_agglomeration_ticket);
                } else if (ticketZoneSet.isAllZones()) {
                    ret = TicketsApplication.instance().getString(R.string.all_zones);
                }
            }
        }

        return ret == null ? super.getOrderTicketSingleLineDescription(ticket, fromStation) : ret;
    }

    @Override
    public TextTuple getPurchasedTicketDescriptionForTicketUi(BaseTicket ticket) {
        TextTuple ret = null;
        Context ctx = TicketsApplication.instance();

        // The day-ticket label forms the first line of both two-line texts below.
        String dayPass = ctx.getString(R.string.day_ticket);

        if (ticket instanceof PurchasedTriRegioMiniDayPass) {
            // Half price is treated as the U-Abo variant; any other price type gets the plain
            // name.
            boolean isUAbo = ticket.getPriceType() == PriceType.HALF_PRICE;

            String name;
            if (isUAbo) {
                name = ctx.getString(R.string.triregio_mini_u_abo_ticket);
            } else {
                name = ctx.getString(R.string.tri_regio_ticket_mini);
            }

            // Builds HTML from the day-ticket label, a line break and the product name, for
            // example the day-ticket label over the mini U-Abo name for a half-price mini pass.
            // The tuple's second part stays null.
            CharSequence product = HtmlBuilder.ofHtml(dayPass)
                    .appendLineBreak()
                    .append(name)
                    .getText();
            ret = new TextTuple(product, null);
        } else if (ticket instanceof PurchasedPlainTicket) {
            boolean isUAbo = ticket.getPriceType() == PriceType.HALF_PRICE;

            String name;
            if (isUAbo) {
                name = ctx.getString(R.string.triregio_u_abo_ticket);
            } else {
                name = ctx.getString(R.string.tri_regio_ticket);
            }

            CharSequence product = HtmlBuilder.ofHtml(dayPass)
                    .appendLineBreak()
                    .append(name)
                    .getText();
            ret = new TextTuple(product, null);
        }

        return ret == null ? super.getPurchasedTicketDescriptionForTicketUi(ticket) : ret;
    }

    @Override
    public String getPurchasedTicketSingleLineDescription(BaseTicket ticket) {
        String ret = null;
        // Set only for stamp tickets. It selects the multi-day texts for Basel and all-zones
        // passes below.
        boolean multiplePersonStampTicket = false;
        BaseTicket baseTicket = ticket;

        //Unwrap StampTicket and set product type description accordingly
        if (ticket instanceof StampTicket) {
            baseTicket = ((StampTicket) ticket).getBaseTicket();
            multiplePersonStampTicket = true;
        }

        // Joins the day-ticket label and the product name with a space; half price again chooses
        // the U-Abo name.
        if (baseTicket instanceof PurchasedTriRegioMiniDayPass) {
            if (baseTicket.getPriceType() == PriceType.HALF_PRICE) {
                ret = TicketsApplication.instance().getString(R.string.day_ticket) + " " +
                        TicketsApplication.instance().getString(R.string.triregio_mini_u_abo_ticket);
            } else {
                ret = TicketsApplication.instance().getString(R.string.day_ticket) + " " +
                        TicketsApplication.instance().getString(R.string.tri_regio_ticket_mini);
            }
        }
        if (baseTicket instanceof PurchasedPlainTicket) {
            if (baseTicket.getPriceType() == PriceType.HALF_PRICE) {
                ret = TicketsApplication.instance().getString(R.string.day_ticket) + " " +
                        TicketsApplication.instance().getString(R.string.triregio_u_abo_ticket);
            } else {
                ret = TicketsApplication.instance().getString(R.string.day_ticket) + " " +
                        TicketsApplication.instance().getString(R.string.tri_regio_ticket);
            }
        }

        if (baseTicket instanceof PurchasedDayPassTicket2){

            PurchasedDayPassTicket2 dayPassTicket = (PurchasedDayPassTicket2) baseTicket;

            ZoneRestriction zoneDescriptor = dayPassTicket.getZoneSet();
            if(zoneDescriptor instanceof ZoneSetRestriction) {
                TicketZoneSet2 ticketZoneSet = ((ZoneSetRestriction) zoneDescriptor).getValue();
                if (TicketTypeService.ZONES_10_11_13_15.equals(ticketZoneSet)) {
                    // For the Basel set, stamp-wrapped passes get the multi-day text and unwrapped
                    // ones get the single-day text.
                    ret = TicketsApplication.instance().getString(multiplePersonStampTicket ? R.string.multi_day_ticket_basel_agglomeration : R.string.day_ticket_basel_agglomeration);
                }
            }
            // All-zones passes get the multi-day all-zones text only when wrapped in a stamp
            // ticket. Otherwise they keep any earlier text or fall back to the base text.
            if (zoneDescriptor.isAllZones() && multiplePersonStampTicket) {
                ret = TicketsApplication.instance().getString(R.string.multi_day_ticket_all_zones_1_day);
            }
        }

        // The fallback receives the original argument, which is still wrapped if it was a stamp
        // ticket, not the unwrapped base ticket.
        return ret == null ? super.getPurchasedTicketSingleLineDescription(ticket) : ret;
    }
    
    @Override
    public String getAdditionalZonesText(TicketZoneSet2 ticketZones, TicketZoneSet2 selectedZones) {
        // Returns null for every pair of zone sets in place of the base implementation.
        return null;
    }
    
}
