/*
 * Empty-state view that inflates a fixed layout into this FrameLayout and picks its image and
 * message from ticketsType. The constructor must read the XML attributes before building the view,
 * because initView consults ticketsType only once. setText can later replace the message.
 */
package com.albedor.android.wemlin.tickets.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.Styleables;
import app.resources2.ViewIds;

public class NoTicketsView extends FrameLayout {

	// 1 = multi-ride cards, 2 = tickets
	public int ticketsType = 2;

	public TextView emptyText;

	public NoTicketsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
		initView();
	}

	public final void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View noTicketsView = inflater.inflate(LayoutIds.no_tickets, null);

        emptyText = (TextView) noTicketsView.findViewById(ViewIds.list_empty_text);
		ImageView emptyImage = (ImageView) noTicketsView.findViewById(ViewIds.list_empty_image);
		addView(noTicketsView);

        // Values other than 1 and 2 leave the layout's own image and text untouched.
        if (1 == ticketsType) {
			emptyImage.setImageResource(DrawableIds.nomfks);
			emptyText.setText(StringRes.no_mfks_available);
		} else if (2 == ticketsType) {
			emptyImage.setImageResource(DrawableIds.notickets);
			emptyText.setText(StringRes.no_tickets_available);
		}
	}

	/**
	 * Only attributes actually set in XML are visited, so an absent no_tickets_type keeps the
	 * field default of 2; the TypedArray is recycled afterwards, as the framework requires.
	 */
	public final void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.NoTicketsView);

		final int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			if (attr == Styleables.NoTicketsView_no_tickets_type) {
				ticketsType = a.getInteger(attr, 2);
			}
		}
		a.recycle();
	}

	public void setText(CharSequence text){
		emptyText.setText(text);
	}
}
