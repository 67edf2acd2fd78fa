/*
 * Derives pixel sizes for ticket views, multi-ride-card views, logos and text from one referential
 * width, and applies them to Android views. The default referential width is the screen width in
 * pixels capped at MAX_WIDTH, computed on first use and cached per instance, and each no-argument
 * method forwards to its overload with that value. Sizes are fixed fractions of the width, and the
 * ticket height is the width divided by 1.5, a figure getLogoHeight and getTextSize reuse.
 * Subclasses supply the multi-ride-card view height and the minimum lines of its top description.
 */
package app.text2;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.TicketsApplication;

public abstract class TicketViewSizer {

	private static final float MAX_WIDTH_CONSTANT = 3f;

	/**
	 * Three times the density in dots per inch is three inches of screen in pixels, so at 420 dpi
	 * the width is capped at 1260 px. It is read when the class loads, so
	 * TicketsApplication.instance() must already be set.
	 */
	private static final int MAX_WIDTH = (int) (MAX_WIDTH_CONSTANT * TicketsApplication.instance().getResources().getDisplayMetrics().densityDpi);

	public enum TextRole {
		FQ_CODE,
		TOP_DESCRIPTION,
		BOTTOM_DESCRIPTION,
		TYPE_AND_CLASS,
		PRICE,
		VALIDITY_LABEL,
		IMMODO_CODE,
		VALIDITY,
		CLOCK,
		MFK_RIDE,
		MFK_TOP,
		MFK_BOTTOM,
		MFK_RIDE_INDEX;

		/**
		 * Lists every constant in declaration order and returns a new array on each call.
		 */
		public static TextRole[] getAllRoles() {
			return new TextRole[]{FQ_CODE, TOP_DESCRIPTION, BOTTOM_DESCRIPTION, TYPE_AND_CLASS, PRICE, VALIDITY_LABEL, IMMODO_CODE, VALIDITY, CLOCK, MFK_RIDE, MFK_TOP, MFK_BOTTOM, MFK_RIDE_INDEX};
		}

	}

	/**
	 * -1 marks a width not yet computed, and once set it is never recomputed, so later changes to
	 * the display width are not picked up.
	 */
	private int recommendedReferentialWidth = -1;

	public final int getCappedScreenWidth() {
		int screenWidth = TicketsApplication.instance().getResources().getDisplayMetrics().widthPixels;
		if (screenWidth > MAX_WIDTH) {
			screenWidth = MAX_WIDTH;
		}
		return screenWidth;
	}

	/**
	 * Measures the typeface at size 10 and scales the result: the size returned is height times 10
	 * divided by the line height |top| + |bottom| at size 10. If that line height were 14 px, a
	 * height of 42 would give 30.
	 */
	public int getFontSizeForHeight(Typeface typeface, int height) {
		float fontSize = 10;
		Paint paint = new TextPaint();
		paint.setTypeface(typeface);
		paint.setTextSize(fontSize);

		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		float fontHeight = Math.abs(metrics.top) + Math.abs(metrics.bottom);
		return (int) (height * (fontSize / fontHeight));
	}

	public int getLogoWidth(int referentialWidth, boolean useLongTicketText) {
		// At width 900 the logo is 450 px wide with long ticket text and 300 px otherwise.
		return (useLongTicketText ? referentialWidth / 2 : referentialWidth / 3);
	}

	public int getLogoHeight(int referentialWidth) {
		// One sixth of the ticket height (width / 1.5), so width 900 gives 100 px.
		return (int) (referentialWidth / 1.5f / 6f);
	}

	public int getMfkInnerPadding(int referentialWidth) {
		return referentialWidth / 20;
	}

	public int getMfkInnerPadding() {
		return getMfkInnerPadding(getRecommendedReferentialWidth());
	}

	public int getMfkRightPadding() {
		return getRecommendedReferentialWidth() / 15;
	}

	public abstract int getMfkViewHeight(int referentialWidth);

	public int getMfkViewHeight() {
		return getMfkViewHeight(getRecommendedReferentialWidth());
	}

	public int getMfkViewWidth(int referentialWidth) {
		return (int) (0.75 * referentialWidth);
	}

	public int getMfkViewWidth() {
		return getMfkViewWidth(getRecommendedReferentialWidth());
	}

	public abstract int getMinLinesForMfkTopDescription();

	public int getMonoSpaceFontSizeForHeight(int height) {
		return getFontSizeForHeight(Typeface.MONOSPACE, height);
	}

	public int getRecommendedReferentialWidth() {
		if (recommendedReferentialWidth < 0) {
			recommendedReferentialWidth = getCappedScreenWidth();
		}
		return recommendedReferentialWidth;
	}

	public int getReturnIndicatorHeight(int referentialWidth) {
		return (int) (referentialWidth / 1f / 15f);
	}

	public int getReturnIndicatorWidth(int referentialWidth) {
		return referentialWidth / 10;
	}

	public int getRideIndexHeight(int referentialWidth) {
		return referentialWidth / 14;
	}

	public int getRideIndexHeight() {
		return getRideIndexHeight(getRecommendedReferentialWidth());
	}

	public int getRideIndexWidth(int referentialWidth) {
		return referentialWidth / 17;
	}

	public int getRideIndexWidth() {
		return getRideIndexWidth(getRecommendedReferentialWidth());
	}

	public int getRidesHolderWidth() {
		// At width 900 this is 675 - 52 = 623 px.
		return getMfkViewWidth() - getRideIndexWidth();
	}

	public int getTextSize(TextRole textRole, int referentialWidth) {
		int ticketHeight = (int) (referentialWidth / 1.5f);
		int textHeight = ticketHeight - ticketHeight / 4;
		int txtSize = 0;

		switch (textRole) {
			case FQ_CODE:
				txtSize = textHeight / 15;
				break;
			case TOP_DESCRIPTION:
				txtSize = textHeight / 12;
				break;
			case BOTTOM_DESCRIPTION:
				txtSize = textHeight / 12;
				break;
			case TYPE_AND_CLASS:
				txtSize = textHeight / 12;
				break;
			case PRICE:
				txtSize = ticketHeight / 17;
				break;
			case VALIDITY_LABEL:
				txtSize = ticketHeight / 17;
				break;
			case IMMODO_CODE:
				txtSize = referentialWidth / 20;
				break;
			case VALIDITY:
				txtSize = ticketHeight / 17;
				break;
			case CLOCK:
				txtSize = referentialWidth / 7;
				break;
			case MFK_RIDE:
				txtSize = getMonoSpaceFontSizeForHeight(referentialWidth / 18);
				break;
			case MFK_TOP:
				txtSize = getMonoSpaceFontSizeForHeight(referentialWidth / 18);
				break;
			case MFK_BOTTOM:
				txtSize = getMonoSpaceFontSizeForHeight(referentialWidth / 18);
				break;
			case MFK_RIDE_INDEX:
				txtSize = getMonoSpaceFontSizeForHeight(referentialWidth / 18);
				break;
		}

		return txtSize;
	}

	public int getTicketLeftMargin(int referentialWidth) {
		return referentialWidth / 15;
	}

	public int getTicketLeftMargin() {
		return getTicketLeftMargin(getRecommendedReferentialWidth());
	}

	public int getTicketRightMargin(int referentialWidth) {
		return referentialWidth / 30;
	}

	public int getTicketRightMargin() {
		return getTicketRightMargin(getRecommendedReferentialWidth());
	}

	public int getTicketViewHeight(int referentialWidth) {
		return (int) (getTicketViewWidth(referentialWidth) / 1.5);
	}

	public int getTicketViewHeight() {
		return getTicketViewHeight(getRecommendedReferentialWidth());
	}

	public int getTicketViewMargin(int referentialWidth) {
		return referentialWidth / 20;
	}

	public int getTicketViewMargin() {
		return getTicketViewMargin(getRecommendedReferentialWidth());
	}

	public int getTicketViewPagerPageMargin(int referentialWidth) {
		int width = TicketsApplication.instance().getResources().getDisplayMetrics().widthPixels;

		// The first term is half the space the ticket leaves on the uncapped screen width, while
		// the ticket width comes from the referential width. With a screen of 1080 and a width of
		// 1080, this gives (1080 - 864) / 2 + 72 = 180.
		return (width - getTicketViewWidth(referentialWidth)) / 2 + getTicketLeftMargin(referentialWidth);
	}

	public int getTicketViewPagerPageMargin() {
		return getTicketViewPagerPageMargin(getRecommendedReferentialWidth());
	}

	public int getTicketViewWidth(int referentialWidth) {
		return (int) (0.8 * referentialWidth);
	}

	public int getTicketViewWidth() {
		return getTicketViewWidth(getRecommendedReferentialWidth());
	}

	public void setLogoSize(View view, int referentialWidth, boolean useLongTicketText) {
		// Writes into the view's existing layout params, so the view must already have them.
		view.getLayoutParams().width = getLogoWidth(referentialWidth, useLongTicketText);
		view.getLayoutParams().height = getLogoHeight(referentialWidth);
	}

	public void setLogoSize(View view, boolean useLongTicketText) {
		setLogoSize(view, getRecommendedReferentialWidth(), useLongTicketText);
	}

	public void setReturnIndicatorSize(View view, int referentialWidth) {
		view.getLayoutParams().width = getReturnIndicatorWidth(referentialWidth);
		view.getLayoutParams().height = getReturnIndicatorHeight(referentialWidth);
	}

	public void setReturnIndicatorSize(View view) {
		setReturnIndicatorSize(view, getRecommendedReferentialWidth());
	}

	public void setRideIndexSize(View v) {
		// Replaces the layout params with LinearLayout ones, so the view must sit in a
		// LinearLayout, and the ride index fills its parent's height.
		v.setLayoutParams(new LinearLayout.LayoutParams(getRideIndexWidth(), LayoutParams.MATCH_PARENT));
	}

	public void setRideViewSize(View ret) {
		ret.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getRideIndexHeight()));
	}

	public void setRightMarkerSize(View marker) {
		// Pins a full-height strip getMfkRightPadding wide to the right edge, so the marker must
		// sit in a FrameLayout.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getMfkRightPadding(), LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.RIGHT;
		marker.setLayoutParams(layoutParams);
	}

	public void setTextSize(TextView textView, TextRole textRole, int ticketViewHeight) {
		// The size is in raw pixels, not scaled units, and the third argument is passed to
		// getTextSize as the referential width.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(textRole, ticketViewHeight));
	}

	public void setTextSize(TextView textView, TextRole textRole) {
		setTextSize(textView, textRole, getRecommendedReferentialWidth());
	}
}
