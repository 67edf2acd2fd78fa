/*
 * Abstract list adapter whose rows each show one label: row 0 gets the change-favorite string and
 * row 1 the reset string, with the second text view hidden. Subclasses supply getCount.
 */
package app.ui.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resources2.StringRes;
import app.resources2.ViewIds;

public abstract class ChoiceListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public int resetLabelRes;
    public int changeLabelRes;
    public int layoutResId;

    public ChoiceListAdapter(Context context, int layoutResId) {
        this.layoutResId = layoutResId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.changeLabelRes = StringRes.change_favorite;
        this.resetLabelRes = StringRes.reset;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; only the position matters, and getItemId returns it as the
        // id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cview = convertView;
        // Inflates a new row only when no recycled view is passed in.
        if (cview == null) {
            cview = inflater.inflate(layoutResId, parent, false);
        }
        TextView tv = (TextView) cview.findViewById(ViewIds.text1);
        TextView tv2 = (TextView) cview.findViewById(ViewIds.text2);
        tv2.setVisibility(View.GONE);

        // Positions above 1 keep label 0 and skip setText, so a recycled row keeps whatever text
        // it last showed.
        int labelResId = 0;
        switch (position) {
            case 0:
                labelResId = changeLabelRes;
                break;
            case 1:
                labelResId = resetLabelRes;
                break;
        }
        if (labelResId != 0) {
            tv.setText(labelResId);
        }
        return cview;
    }
}
