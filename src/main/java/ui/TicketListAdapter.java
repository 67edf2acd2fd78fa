/*
 * List adapter that renders StampTicket items into rows built from the list_item_mfk layout.
 * getView passes each ticket to the static binders, using the ticket's label as the transfer flag.
 * bindTicketViewDetailed reuses or inflates the row and fills in a title from the ticket
 * description, price type and zone range. It also fills in a details line with the class and
 * valid-to date. It then shows exactly one of three status labels, depending on expiry and
 * transfer. The binders are static, so other screens can bind rows without an adapter.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text.DateFormats;
import app.text.ViewUtils;
import app.purchase.model.StampTicket;
import app.purchase.model.ValidityState;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import ticket2.TicketUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Stamp ticket list adapter.
 *
 */
public class TicketListAdapter extends ArrayAdapter {

    /**
     * The objects list must hold StampTicket items, because getView casts each item to that type.
     */
    public TicketListAdapter(Context context, int viewId, List objects) {
        super(context, viewId, objects);
    }

    /**
     * Bind the items to the view
     * @param convertView {@link View}
     * @param inflater {@link LayoutInflater}
     * @param ticket {@link StampTicket} to bind
     * @param inTransfer whether there is an ongoing transfer
     * @return {@link View} bound
     */
    public static View bindTicketView(View convertView, LayoutInflater inflater, StampTicket ticket, boolean inTransfer) {
        // Passes false for isTransferReceiver, so the row keeps its layout background.
        return bindTicketViewDetailed(convertView, inflater, ticket, inTransfer, false);
    }

    /**
     * Bind the items to the view
     * @param convertView {@link View}
     * @param inflater {@link LayoutInflater}
     * @param ticket {@link StampTicket} to bind
     * @param inTransfer whether there is an ongoing transfer
     * @param isTransferReceiver whether to clear the item background
     * @return {@link View} bound
     */
    public static View bindTicketViewDetailed(View convertView,
        LayoutInflater inflater, StampTicket ticket, boolean inTransfer, boolean isTransferReceiver) {
        // A recycled row is rebound in place; a new row is inflated only when there is none to
        // reuse.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.list_item_mfk, null);
        }

        ViewGroup background =
            (ViewGroup)convertView.findViewById(ViewIds.mfkChooserWhiteBackgroundHolder);
        TextView upperText = (TextView)convertView.findViewById(ViewIds.mfkChooserUpperText);
        TextView bottomText = (TextView)convertView.findViewById(ViewIds.mfkChooserBottomText);
        TextView ridesText = (TextView)convertView.findViewById(ViewIds.mfkChooserRidesText);
        TextView inTransferText = (TextView) convertView.findViewById(ViewIds.mfkChooserInTransferText);
        TextView inUseText = (TextView)convertView.findViewById(ViewIds.mfkChooserInUseText);

        //set Drawable null
        if (isTransferReceiver) {
            // The drawable is removed first, and then a transparent color is set, so nothing of
            // the background shows.
            background.setBackgroundDrawable(null);
            background.setBackgroundColor(Color.TRANSPARENT);
        }

        // FULL maps to the adult text and CHILD to the child text; any other price type falls
        // through to the reduced text.
        String priceText =
            ticket.getPriceType().equals(PriceType.FULL) ? TicketsApplication.instance().getString(
                StringRes.adult)
                : (ticket.getPriceType().equals(PriceType.CHILD) ? TicketsApplication.instance().getString(
                StringRes.child)
                : TicketsApplication.instance().getString(StringRes.reduced));

        // With description D and price text P the title is "D, P"; tickets with a zone range get
        // the group ticket text and a space in front.
        String title = TicketsApplication.instance().getFeatureFlags().
            getPurchasedTicketDescriptionForPurchaseList(ticket) + ", " + priceText;
        if (ticket.hasZoneRange()) {
            title = TicketsApplication.instance().getString(StringRes.group_ticket) + " " + title;
        }

        // Only FIRST gives first class; any other value, null included, shows second class, since
        // FIRST.equals(null) is false.
        String klass = TicketClass2.FIRST.equals(ticket.getTicketClass())
            ? TicketsApplication.instance().getString(StringRes.first_class) :
            TicketsApplication.instance().getString(StringRes.second_class);
        String validToText = ((SimpleDateFormat) DateFormats.dateFormat.get()).format(ticket.getValidToDate());
        // Builds "class, valid until date", with the valid-until label lowercased using the
        // default locale.
        String details =
            klass + ", " + TicketsApplication.instance().getString(StringRes.valid_until)
                .toLowerCase() + " " + validToText;

        upperText.setText(title);
        bottomText.setText(details);

        // Anything other than EXPIRED shows the in-use label. An expired ticket shows the transfer
        // label when inTransfer is set and the rides label otherwise, so exactly one label is
        // visible.
        if (!ValidityState.EXPIRED.equals(TicketUtils.getTicketStatus(new Date(), ticket))) {
            inUseText.setVisibility(View.VISIBLE);
            ridesText.setVisibility(View.GONE);
            inTransferText.setVisibility(View.GONE);
        } else {
            if (inTransfer) {
                ridesText.setVisibility(View.GONE);
                inTransferText.setVisibility(View.VISIBLE);
                inUseText.setVisibility(View.GONE);
            } else {
                inTransferText.setVisibility(View.GONE);
                ridesText.setVisibility(View.VISIBLE);
                inUseText.setVisibility(View.GONE);
            }
        }

        // Set on every bind, even while the label is hidden, so that a recycled row never shows a
        // stale count.
        ridesText.setText(ViewUtils.formatCount(ticket.countRemaining()));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        StampTicket ticket = (StampTicket)getItem(position);

        // The ticket's hasLabel result serves as the in-transfer flag.
        return bindTicketView(convertView, inflater, ticket, ticket.hasLabel());
    }
}
