/*
 * Builds the rear face of a stamp ticket: a code view for one selected stamp, its validity end
 * time and ride number, and up and down buttons that step through stamps. Sizes, paddings and text
 * sizes come from the application's TicketViewSizer, and the code view from TicketViewService2.
 * getValidTickets is recomputed against the current time on every call and lists valid stamps in
 * reverse getStamps order. selectedIndex indexes that list and is shared by both button handlers
 * and refreshContent, which clamps it and redraws. setupViews runs once from the constructor and
 * must wire the inflater and views before refreshContent runs.
 */
package app.ticket.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import app.text.DateFormats;

import app.text2.TicketViewService2;
import app.text2.TicketViewSizer;
import app.text2.TicketViewSizer.TextRole;

import app.purchase.model.BaseTicket;
import app.purchase.model.StampTicket;
import app.purchase.model.ValidityState;

import ticket2.TicketUtils;

public class RearMulticardView extends FrameLayout {
    
    public ImageView nextButton;
    public ImageView prevButton;
    public ViewGroup rideIndexHolder;
    public LinearLayout codeHolder;
    public TextView validUntil;
    public TextView validUntilLabel;
    public TextView rideTextView;
    
    /**
     * Null until the first refreshContent call; afterwards an index into getValidTickets, or -1
     * when no stamp is valid.
     */
    public Integer selectedIndex;
    public StampTicket ticketSource;
    public TicketViewService2 codeGenerator;
    public TicketViewSizer layoutSpec;
    public LayoutInflater inflater;
    
    public RearMulticardView(Context context, StampTicket ticket) {
        super(context);
        ticketSource = ticket;
        
        setupViews();
    }
    
    public final void setupViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutSpec = TicketsApplication.instance().getLocalization();
        codeGenerator = TicketsApplication.instance().getTicketsNavigation();
        
        View root = inflater.inflate(LayoutIds.multicard_rear_layout, null);
        
        validUntil = (TextView) root.findViewById(ViewIds.ticketLayoutValidUntil);
        layoutSpec.setTextSize(validUntil, TextRole.VALIDITY);
        
        validUntilLabel = (TextView) root.findViewById(ViewIds.ticketLayoutValidUntilLabel);
        layoutSpec.setTextSize(validUntilLabel, TextRole.VALIDITY_LABEL);
        
        // Top padding uses the inner padding, and the right padding reserves the ride index column
        // width.
        root.findViewById(ViewIds.rearMulticardTop).setPadding(0, layoutSpec.getMfkInnerPadding(), layoutSpec.getRideIndexWidth(), 0);
        rideTextView = (TextView) root.findViewById(ViewIds.rearViewRideTextView);
        layoutSpec.setTextSize(rideTextView, TextRole.VALIDITY);
        
        codeHolder = (LinearLayout) root.findViewById(ViewIds.imodoCodeHolder);
        rideIndexHolder = (ViewGroup) root.findViewById(ViewIds.rearMulticardIndexHolder);
        nextButton = (ImageView) root.findViewById(ViewIds.swapNextRideCode);
        prevButton = (ImageView) root.findViewById(ViewIds.swapPrevoiousRideCode);
        
        RelativeLayout buttonsRoot = (RelativeLayout) root.findViewById(ViewIds.mfkRearCodeAndButtonsHolder);
        // Width covers the rides holder plus the ride index column; height fills the parent.
        buttonsRoot.setLayoutParams(new LinearLayout.LayoutParams(layoutSpec.getRidesHolderWidth() + layoutSpec.getRideIndexWidth(), ViewGroup.LayoutParams.FILL_PARENT));

        int mfkInnerPadding = layoutSpec.getMfkInnerPadding();
    
        root.findViewById(ViewIds.rearHolder).setPadding(0, 0, layoutSpec.getRideIndexWidth(), 0);
        root.findViewById(ViewIds.rearViewValidUntilHolder).setPadding(mfkInnerPadding, mfkInnerPadding, mfkInnerPadding, mfkInnerPadding);
        
        RelativeLayout.LayoutParams ridesLayoutParams = new RelativeLayout.LayoutParams(layoutSpec.getRideIndexWidth() + 10, ViewGroup.LayoutParams.FILL_PARENT);
        ridesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        int rides = ticketSource.getStamps().size();
        int stampCount = ticketSource.getStampCount();
        // With getStampCount below 6 the column is offset as if 6 rows existed. For getStampCount
        // 4 and 2 entries in getStamps, offset is 2 and topMargin is 4 ride index heights; for
        // getStampCount 10 and 3 entries, offset is 0 and topMargin is 3 heights. The bottom
        // margin is 40 percent of the Mfk view height.
        int offset = stampCount < 6 ? 6 - stampCount : 0;
        ridesLayoutParams.topMargin = (rides + offset) * layoutSpec.getRideIndexHeight();
        ridesLayoutParams.bottomMargin = (int) (layoutSpec.getMfkViewHeight() * 0.4);
        
        root.findViewById(ViewIds.rearMultiCarRides).setLayoutParams(ridesLayoutParams);
        
        // dummy text
        TextView tv = (TextView) root.findViewById(ViewIds.rearLayoutDummyTextHolder);
        tv.setTypeface(Typeface.MONOSPACE);
        layoutSpec.setTextSize(tv, TextRole.MFK_TOP);
        tv.setText(TicketsApplication.instance().getFeatureFlags().getMultiCardTicketDescription(ticketSource).getText());
        // INVISIBLE rather than GONE, so the description still takes its measured space in the
        // layout without being drawn.
        tv.setVisibility(INVISIBLE);
        tv.setPadding(0, 0, 0, layoutSpec.getMfkInnerPadding());
        
        ImageView logo = (ImageView) root.findViewById(ViewIds.rearLogoSize);
        layoutSpec.setLogoSize(logo, true);
    
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward in the reversed list, then clamps to the last valid index, or to 0
                // when none is valid. With 3 valid stamps, index 2 becomes 3 and is clamped back
                // to 2.
                selectedIndex++;
                int validCount = getValidTickets().size();
    
                if (selectedIndex > validCount - 1) {
                    selectedIndex = validCount - 1;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                }
                refreshContent();
            }
        });
    
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamped at 0; refreshContent then re-checks the index against a freshly computed
                // valid list.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                refreshContent();
            }
        });
    
        addView(root);
    
        fillRideIndexes();
    
        refreshContent();
    }
    
    public final void refreshContent() {
        List<BaseTicket> ticketList = getValidTickets();
    
        // On the first call, or when the kept index no longer fits the valid stamps, the last entry
        // of the reversed list is chosen, which is the earliest valid stamp in getStamps() order.
        // With no valid stamps this sets -1, which only the non-empty branch would read.
        if (selectedIndex == null || selectedIndex < 0 || selectedIndex >= ticketList.size()) {
            selectedIndex = ticketList.size() - 1;
        }
            
        BaseTicket ticket = null;
        
        if (!ticketList.isEmpty()) {
            ticket = ticketList.get(selectedIndex);
            showCodeView(inflater, ticket);
        } else {
            // With no valid stamp the first stamp's code is still shown, but ticket stays null, so
            // the validity and ride texts below are hidden.
            showCodeView(inflater, ticketSource.firstStamp());
        }
    
        int code = 0;
        if (ticket != null) {
            // The ride number is the list position plus one, shifted by the number of stamps that
            // are not currently valid. With 5 stamps, 3 of them valid, and selectedIndex 0, code
            // is 1 + (5 - 3) = 3.
            code = selectedIndex + 1;
            code += ticketSource.getStamps().size() - ticketList.size();
        }
    
        int ticketCount = ticketList.size();
    
        SimpleDateFormat validTimeFormat = (SimpleDateFormat) DateFormats.dateTimeFormat.get();
        validUntil.setText(ticket != null ? validTimeFormat.format(ticket.getValidTo2()) : null);
        
        validUntilLabel.setVisibility(ticket != null ? VISIBLE : INVISIBLE);
        validUntil.setVisibility(ticket != null ? VISIBLE : INVISIBLE);
    
        // When ticket is null, code stays 0 and the text is set but hidden.
        rideTextView.setText(code + ". " + getResources().getString(StringRes.stamp));
        rideTextView.setVisibility(ticket != null ? VISIBLE : INVISIBLE);
    
        // Enabled only above the first index; the icon switches to its disabled drawable to match.
        prevButton.setEnabled(selectedIndex > 0);
        prevButton.setImageResource(prevButton.isEnabled() ? DrawableIds.ic_triangle_up : DrawableIds.ic_triangle_up_disabled);
    
        // Both buttons are hidden when fewer than 2 stamps are valid, so no stepping is offered.
        boolean singleTicket = ticketList.size() < 2;
        prevButton.setVisibility(singleTicket ? INVISIBLE : View.VISIBLE);
    
        // Enabled while the index is below the last one; with 3 valid stamps that means indexes 0
        // and 1.
        nextButton.setEnabled(!(selectedIndex >= ticketCount - 1));
        nextButton.setImageResource(nextButton.isEnabled() ? DrawableIds.ic_triangle_down : DrawableIds.ic_triangle_down_disabled);
        nextButton.setVisibility(singleTicket ? INVISIBLE : View.VISIBLE);
    
    }
    
    /**
     * Builds one cell of the ride index column at the sizer's ride index width and height, on the
     * background color, with its text cleared.
     */
    public final TextView createRideIndexView(LayoutInflater inflater, String index) {
        TextView rt = (TextView) inflater.inflate(LayoutIds.ride_index_large, null);
        rt.setText(null);
        rt.setBackgroundColor(getResources().getColor(ColorIds.background));
        rt.setLayoutParams(new RelativeLayout.LayoutParams(layoutSpec.getRideIndexWidth(), layoutSpec.getRideIndexHeight()));
        return rt;
    }
    
    /**
     * Rebuilds the column with one invisible cell per entry of getStamps; invisible cells keep
     * their space, so 3 entries take 3 ride index heights.
     */
    public final void fillRideIndexes() {
        rideIndexHolder.removeAllViews();
        int maxRideCount = ticketSource.getStampCount();
        int emptyRowsToAdd = ticketSource.getStamps().size();
        for (int i = 0; i < emptyRowsToAdd; i++) {
            TextView tv = createRideIndexView(inflater, String.valueOf(maxRideCount - i));
            tv.setVisibility(INVISIBLE);
            rideIndexHolder.addView(tv);
        }
    }
    
    /**
     * Replaces any previous code view, so after each call the holder has exactly one child.
     */
    public final void showCodeView(LayoutInflater inflater, BaseTicket selectedTicket) {
        codeHolder.removeAllViews();
    
        View view = codeGenerator.generateCodeView(inflater, selectedTicket);
        view.setBackgroundColor(this.getResources().getColor(ColorIds.white));
        
        codeHolder.addView(view);
    }
    
    /**
     * Walks getStamps from the end and keeps the stamps whose status at the current time is VALID,
     * so index 0 is the last valid entry in getStamps order. Each call takes a new Date, so a
     * stamp that expires between calls drops out and shifts the indexes.
     */
    private List<BaseTicket> getValidTickets() {
        List<BaseTicket> result = new ArrayList<BaseTicket>();
        List<BaseTicket> stampList = ticketSource.getStamps();
        for (int i = stampList.size() - 1; i >= 0; --i) {
            BaseTicket ticket = stampList.get(i);
            if (TicketUtils.getTicketStatus(new Date(), ticket) == ValidityState.VALID) {
                result.add(ticket);
            }
        }
        return result;
    }
    
}
