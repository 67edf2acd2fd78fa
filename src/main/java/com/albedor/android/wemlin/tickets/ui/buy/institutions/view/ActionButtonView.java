/*
 * A horizontal row that inflates one layout into itself and then shows, hides or recolors that
 * layout's children by id: an institution icon, two text lines, a single button text, an action
 * icon and an edit icon. Callers configure it after construction through the setter methods.
 * showButtonText switches from the two-line form to the single text. disableAction and
 * showEditIcon change how taps on the row are handled.
 */
package com.albedor.android.wemlin.tickets.ui.buy.institutions.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public class ActionButtonView extends LinearLayout{

    /**
     * Both constructors inflate the child layout, so each lookup by id below finds its view
     * whether the row is built in code or from a layout file.
     */
    public ActionButtonView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public ActionButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout(context);
    }

    public void hideActionIcon(){
        ImageView actionIcon = findViewById(ViewIds.actionIcon);
        actionIcon.setVisibility(GONE);
    }

    public void hideInstitutionIcon(){
        ImageView actionIcon = findViewById(ViewIds.institutionIcon);
        actionIcon.setVisibility(GONE);
    }

    public final void inflateLayout(Context context){
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why findViewById on this view finds them.
        View.inflate(context, LayoutIds.layout_registered_institution_email, this);
    }

    public void showButtonText(String text){
        // Both text lines are hidden so that only the single button text stays visible.
        findViewById(ViewIds.registeredInstitutionTextView).setVisibility(GONE);
        findViewById(ViewIds.registeredEmailTextView).setVisibility(GONE);
        TextView buttonText = findViewById(ViewIds.buttonTextView);
        buttonText.setVisibility(VISIBLE);
        buttonText.setText(text);
    }

    public void disableAction(){
        findViewById(ViewIds.actionIcon).setVisibility(GONE);
        ((TextView)findViewById(ViewIds.registeredEmailTextView)).setTextColor(Color.GRAY);
        ((TextView)findViewById(ViewIds.buttonTextView)).setTextColor(Color.GRAY);

        // Clearing the listener and disabling the row stops taps on the whole row; a listener set
        // on the edit icon through setOnEditAction is not removed here.
        setOnClickListener(null);
        setEnabled(false);
    }

    public void showEditIcon(){
        findViewById(ViewIds.actionIcon).setVisibility(GONE);
        findViewById(ViewIds.editIcon).setVisibility(VISIBLE);
        // Only the row's own listener is cleared; taps on the edit icon go to whatever
        // setOnEditAction installed.
        setOnClickListener(null);
    }

    public void setSecondLine(String text, boolean enableErrorColor){
        TextView secondLine = findViewById(ViewIds.registeredEmailTextView);
        secondLine.setText(text);
        if (enableErrorColor){
            secondLine.setTextColor(getResources().getColor(ColorIds.error_text, null));
        } else {
            secondLine.setTextColor(getResources().getColor(ColorIds.onSecondary, null));
        }
        // The color is applied first, but null or empty text still leaves the line GONE; for
        // example, "" hides it even with the error color chosen.
        secondLine.setVisibility(text != null && !text.equals("") ? VISIBLE : GONE);
    }

    public void setFirstLine(String text){
        TextView firstLine = findViewById(ViewIds.registeredInstitutionTextView);
        firstLine.setText(text);
    }

    public void setLeftIcon(int iconID){
        ImageView leftIcon = findViewById(ViewIds.institutionIcon);
        leftIcon.setImageDrawable(getResources().getDrawable(iconID));
    }

    public void setOnEditAction(View.OnClickListener onEditAction){
        findViewById(ViewIds.editIcon).setOnClickListener(onEditAction);
    }
}
