/*
 * Shows one of two child views at a time, a front and an optional rear, and switches between them
 * on click. Both children share clickListener, which calls flip while canFlip is true and
 * otherwise forwards the click to additionalOnClickListener. flip either starts FlipAnimator with
 * animationListener, whose end callback clears flipping, or calls showNext directly. showNext
 * toggles showingRear and notifies the application each time the rear becomes shown. The front
 * must be set before the rear, because setRearView copies the front's layout params.
 */
package app.ticket.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import app.animation.FlipAnimator;

import app.resources2.TicketsApplication;

import app.text2.TicketViewSizer;

public class FlipCardView extends ViewFlipper {
    
    public enum CardSide {
        FRONT,
        REAR,
        ;
    }
    
    /**
     * Gates both the click handling and showNext itself, so while false, showNext, showSide and
     * showRear leave the visible child unchanged.
     */
    public boolean canFlip = true;
    /**
     * Set when an animated flip starts and cleared only by animationListener when the animation
     * ends; while set, further flip calls are ignored.
     */
    public boolean flipping = false;
    /**
     * Kept apart from the displayed child index and toggled only in showNext, so getCurrentSide
     * matches the screen only while every switch goes through showNext.
     */
    public boolean showingRear = false;
    public boolean animationEnabled = true;
    
    public View frontView;
    public View rearView;
    
    public View.OnClickListener additionalOnClickListener;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canFlip) {
                flip();
            } else {
                if (additionalOnClickListener != null) {
                    additionalOnClickListener.onClick(v);
                }
            }
        }
    };
    
    public final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}
        
        @Override
        public void onAnimationEnd(Animation animation) {
            flipping = false;
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {}
    };
    
    public FlipCardView(Context context, View frontView, View rearView) {
        super(context);
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        setFrontView(frontView);
        setRearView(rearView);
    }
    
    public void showRear() {
        showSide(CardSide.REAR);
    }
    
    /**
     * With only two sides, a single showNext reaches the other one; nothing happens when the
     * requested side is already current.
     */
    public void showSide(CardSide side) {
        if (!getCurrentSide().equals(side)) {
            showNext();
        }
    }
    
    public CardSide getCurrentSide() {
        return showingRear ? CardSide.REAR : CardSide.FRONT;
    }
    
    public void flip() {
        if (!flipping) {
            if (animationEnabled) {
                flipping = true;
                FlipAnimator.flip(FlipCardView.this, FlipAnimator.Direction.LEFT_RIGHT, animationListener);
            } else {
                // Without animation the switch is immediate and flipping is never set.
                showNext();
            }
        }
    }
    
    /**
     * Sizes the front from the application's TicketViewSizer; setFrontView calls this before
     * addView, and setRearView later copies the resulting params to the rear.
     */
    public void applyFrontLayout() {
        TicketViewSizer localization = TicketsApplication.instance().getLocalization();
        int width = localization.getTicketViewWidth();
        int height = localization.getTicketViewHeight();
        int margin = localization.getTicketViewMargin();
        
        FrameLayout.LayoutParams params = new LayoutParams(width, height);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        
        frontView.setLayoutParams(params);
    }
    
    public boolean isShowingRear() {
        return showingRear;
    }
    
    public View getFrontView() {
        return frontView;
    }
    
    public View getRearView() {
        return rearView;
    }
    
    public void setFrontView(View frontView) {
        this.frontView = frontView;
        applyFrontLayout();
        frontView.setOnClickListener(clickListener);
        addView(frontView);
    }
    
    public void setRearView(View rearView) {
        this.rearView = rearView;
        // Throws when no front exists yet; a null rear is stored but not added as a child.
        if (frontView == null) {
            throw new IllegalStateException("Add a front view first.");
        }
        if (rearView != null) {
            rearView.setLayoutParams(frontView.getLayoutParams());
            rearView.setOnClickListener(clickListener);
            addView(rearView);
        }
    }
    
    public void setCanFlip(boolean canFlip) {
        this.canFlip = canFlip;
    }
    
    public void setAdditionalOnClickListener(View.OnClickListener onClickListener) {
        additionalOnClickListener = onClickListener;
    }
    
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
    
    @Override
    public void showNext() {
        if (canFlip) {
            super.showNext();
            // The assignment toggles the flag and the test reads its new value, so onRearShown
            // fires only on front-to-rear switches: starting on the front, the first call sets
            // true and notifies, and the second sets false without notifying.
            if (showingRear = !showingRear) {
                TicketsApplication.instance().getTicketsRetrofit().onRearShown();
            }
        }
    }
}
