/*
 * Flip card whose front takes the Mfk width and height from the localization sizer, with the
 * ticket margin and horizontal-only centering, and the superclass constructor reaches this
 * override through setFrontView so the sizes apply from construction.
 */
package app.ticket.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.resources2.TicketsApplication;

public class MfkTicketFlipView extends FlipCardView {
    
    public MfkTicketFlipView(Context context, View frontView, View rearView) {
        super(context, frontView, rearView);
    }
    
    @Override
    public void applyFrontLayout() {
        int width = TicketsApplication.instance().getLocalization().getMfkViewWidth();
        int height = TicketsApplication.instance().getLocalization().getMfkViewHeight();
        int margin = TicketsApplication.instance().getLocalization().getTicketViewMargin();
        
        FrameLayout.LayoutParams params = new LayoutParams(width, height);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        
        getFrontView().setLayoutParams(params);
    }
    
    @Override
    public void setRearView(View rearView) {
        // After super has attached the rear, it gets the front's current params again, so both
        // faces keep the same size and margins.
        super.setRearView(rearView);
        if (getRearView() != null) {
            getRearView().setLayoutParams(getFrontView().getLayoutParams());
        }
    }
}
