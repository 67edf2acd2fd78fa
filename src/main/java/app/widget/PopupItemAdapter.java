/*
 * An array adapter whose rows first get ArrayAdapter's default binding and then, for ticket items,
 * replacement text.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.order.model.Ticket2;
import app.resources2.TicketsApplication;

/**
 * Popup list rows: a ticket shows its tile description, any other item its toString().
 */
public class PopupItemAdapter<T> extends ArrayAdapter<T> {

    public PopupItemAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super inflates or reuses the row and sets the item's toString text. That text is
        // overwritten only for a Ticket2 shown in a TextView row, so all other rows keep the
        // default.
        View view = super.getView(position, convertView, parent);
        T item = getItem(position);
        if (item instanceof Ticket2 && view instanceof TextView) {
            ((TextView) view).setText(TicketsApplication.instance().getFeatureFlags().getOrderTicketDescriptionForTile((Ticket2) item));
        }
        return view;
    }
}
