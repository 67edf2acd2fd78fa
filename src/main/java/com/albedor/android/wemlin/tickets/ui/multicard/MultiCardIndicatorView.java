/*
 * Draws a label rotated by 45 degrees that shows at most one multi-card state: expired beats in
 * transfer, and in transfer beats new. Each setter stores its flag and calls updateIndicator. That
 * method sets the matching text and visibility, then refreshes the drawable state so
 * onCreateDrawableState can merge the matching custom state for the background.
 */
package com.albedor.android.wemlin.tickets.ui.multicard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources2.AttrIds;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StringRes;
import app.text.ViewUtils;

public class MultiCardIndicatorView extends AppCompatTextView {

	public static final int[] STATE_EXPIRED = new int[]{AttrIds.multi_card_expired};
	public static final int[] STATE_NEW = new int[]{AttrIds.multi_card_new};
	public static final int[] STATE_IN_TRANSFER = new int[]{AttrIds.multi_card_in_transfer};
	public boolean expired = false;
	public boolean isNew = false;
	public boolean inTransfer = false;

	public MultiCardIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The view starts hidden with 10 dp of top padding and stays hidden until a setter turns a
	 * flag on.
	 */
	private void initView() {
		setBackgroundDrawable(getResources().getDrawable(DrawableIds.multicard_indicator_view_bakcground));
		setGravity(Gravity.CENTER_HORIZONTAL);
		setTextColor(getResources().getColor(ColorIds.onBackground));
		setVisibility(GONE);
		setPadding(0, ViewUtils.dpToPx(getContext(), 10.0F), 0, 0);
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Two extra slots are reserved, though only one state array is merged because the branches
		// are exclusive.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

		if (expired) {
			try {
				View.mergeDrawableStates(drawableState, STATE_EXPIRED);
			} catch (RuntimeException re) {
				Log.e("MultiCardIndicatorView", "Error drawing expired indicator");
			}
		} else if (inTransfer) {
			try {
				View.mergeDrawableStates(drawableState, STATE_IN_TRANSFER);
			} catch (RuntimeException re) {
				Log.e("MultiCardIndicatorView", "Error drawing transfer indicator");
			}
		} else if (isNew) {
			try {
				View.mergeDrawableStates(drawableState, STATE_NEW);
			} catch (RuntimeException re) {
				Log.e("MultiCardIndicatorView", "Error drawing new indicator");
			}
		}

		return drawableState;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		// Rotating around the centre and restoring afterwards turns only this view's text.
		canvas.rotate(45, (float) getWidth() / 2, (float) getHeight() / 2);
		super.onDraw(canvas);
		canvas.restore();
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
		updateIndicator();
	}

	public void setInTransfer(boolean inTransfer) {
		this.inTransfer = inTransfer;
		updateIndicator();
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
		updateIndicator();
	}

	public final void updateIndicator() {
		// Resetting first means that clearing all three flags hides the view with empty text. With
		// expired and new both true, only the expired text shows.
		setText("");
		setVisibility(AppCompatTextView.GONE);

		if (isNew || inTransfer || expired) {
			if (expired) {
				setText(getContext().getText(StringRes.mfk_expired));
			} else if (inTransfer) {
				setText(getContext().getText(StringRes.mfk_in_transfer));
			} else if (isNew) {
				setText(getContext().getText(StringRes.mfk_new));
			}

			setVisibility(AppCompatTextView.VISIBLE);
		}

		refreshDrawableState();
	}
}
