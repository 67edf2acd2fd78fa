/*
 * Shows one multi-ride stamp card and lets the user stamp a ride on it. A tap on the action button
 * passes through a migration-flag check, an optional debug confirmation, an optional password
 * dialog and, for half-price cards, a SwissPass code dialog before activateRideWithCode runs. That
 * method starts a scroll animation that brings the next ride row to the bottom of the anchor view,
 * and a background task activates the stamp at the same time. readyToAnimate joins the two, and
 * whichever finishes second marks the ride and scrolls back. When the scroll-back animation ends,
 * the button is reset, paging is re-enabled and a rating prompt is scheduled.
 */
package app.multicard;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.albedor.android.wemlin.tickets.ui.home.MainActivity;
import com.albedor.android.wemlin.tickets.ui.multicard.MultiCardIndicatorView;

import app.ticket.view.MfkTicketFlipView;
import app.rating.RatingPrompt;
import app.rating.RatingStorage;
import app.main.BottomNavActivity;
import app.main.LoggingActivity;
import app.sound.SoundManager;
import app.purchase.model.BaseTicket;
import app.purchase.model.Purchase2;
import app.purchase.model.StampTicket;
import app.purchase.model.ValidityState;
import app.ticket.model.PriceType;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.storage2.StorageException;
import app.storage3.PaymentMethodStorage2;
import app.text.MessageUtils;
import app.callback2.ActivityFutureCallback;
import app.async.ResultCallback;
import tasks.TaskExecutor;
import ticket2.TicketUtils;
import ui.dialog.SwissPassDialogs;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class MultiCardFragment extends Fragment implements View.OnClickListener, Animator.AnimatorListener{

    /**
     * Card shown by this page; read from the arguments in onCreate and replaced by the ticket
     * returned from a successful activation.
     */
    private StampTicket multiCard;
    private CardsListener listener;
    private ViewGroup ridesHolder;
    private MultiCardIndicatorView multiCardIndicator;
    /**
     * Distance the view was moved to reveal the ride row; the scroll-back uses its negation so the
     * page returns to where it started.
     */
    private int scrollOffset = 0;
    /**
     * Ride row being activated; chosen in activateRideWithCode and handed to the navigation helper
     * once the result arrives.
     */
    private View rideView;
    private ViewGroup specialButton;
    private TextView specialButtonText;
    private ProgressBar specialButtonProgress;
    private RatingStorage ticketRepository;
    private SoundManager soundPlayer;
    /**
     * Status captured in onCreate; refreshRides compares the current status against it.
     */
    private ValidityState lastValidity;
    /**
     * True while the final scroll-back animation runs, so the next onAnimationEnd finishes the
     * activation instead of joining results.
     */
    private boolean activating = false;
    /**
     * Set by whichever of the scroll animation and the activation result arrives first; the second
     * one finds it set and continues. animateScroll clears it for each new move.
     */
    private boolean readyToAnimate = false;
    /**
     * Outcome of the activation call; read once both halves have arrived to decide whether the
     * ride row is marked active.
     */
    private boolean activateRequested = false;
    /**
     * Keeps a second rating prompt from being scheduled while one is already waiting.
     */
    private boolean ratingPending = false;
    private RatingPrompt ratingHelper;

    /**
     * Clears the stored password and aliases on a worker thread and shows a toast once that
     * succeeds; a failure produces no message.
     */
    private void resetPasswordAndPaymentMethod() {
        TaskExecutor.getInstance().submit(new Callable<Void>() {
            @Override
            public Void call() throws StorageException {
                TicketsApplication.instance().getTicketRequestService().clearPassword();
                TicketsApplication.instance().getTicketRequestService().clearAliases();
                return null;
            }
        }).addCallback(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                MessageUtils.showToast(getActivity(), getString(StringRes.password_and_payment_method_reset));
            }

            @Override
            public void onFailure(Throwable e) {}
        });
    }

    /**
     * Asks the user to confirm the reset; only the positive button does anything.
     */
    private void showResetPasswordDialog() {
        MessageUtils.createPasswordResetDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetPasswordAndPaymentMethod();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        }).show();
    }


    /**
     * Packs the card into the arguments bundle so a fragment recreated by the framework still
     * finds it in onCreate.
     */
    public static MultiCardFragment newInstance(StampTicket ticket, boolean aEnabled) {
        final MultiCardFragment result = new MultiCardFragment();
        final Bundle args = new Bundle();
        args.putSerializable("MultiCard", ticket);
        args.putSerializable("AEnabled", aEnabled);
        result.setArguments(args);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup result = (ViewGroup) inflater.inflate(LayoutIds.fragment_multicard, container, false);
        // The card view comes from the navigation helper, so every child view below is looked up
        // inside it rather than in the inflated container.
        View multiCardView = TicketsApplication.instance().getTicketsNavigation().generateViewForMultiCardScreen(inflater, multiCard);
        ridesHolder = (ViewGroup) multiCardView.findViewById(ViewIds.ridesHolder);
        multiCardIndicator = (MultiCardIndicatorView) multiCardView.findViewById(ViewIds.multicard_indicator);
        specialButton = (ViewGroup) multiCardView.findViewById(ViewIds.specialButton);
        specialButtonText = (TextView) multiCardView.findViewById(ViewIds.specialButtonText);
        specialButtonProgress = (ProgressBar) multiCardView.findViewById(ViewIds.specialButtonProgressBar);
        specialButton.setOnClickListener(this);
        // Button state is set before the view is attached, so the button starts enabled only when
        // a ride can be stamped.
        updateButtonState();
        result.addView(multiCardView);
        if (multiCardView instanceof MfkTicketFlipView){
            ((MfkTicketFlipView) multiCardView).setAdditionalOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps to the tickets tab with this card selected, but only when at least one
                    // stamp exists and the card is still valid.
                    if (multiCard.getStamps().size()>0 && multiCard.getValidTo2().after(new Date())){
                        Activity parentActivity = getActivity();
                        if (parentActivity != null && parentActivity instanceof MainActivity) {
                            ((MainActivity) parentActivity).selectMultiCard(multiCard.getStampKey());
                            ((BottomNavActivity) parentActivity).selectTab(ViewIds.tabTickets);
                        }
                    }
                }
            });
        }
        return result;
    }

    /**
     * Brings the button and the indicator badges up to date. The card counts as new when no ride
     * has been used (remaining equals stamp count, e.g. 6 of 6), as in transfer when it has a
     * label, and as expired once its valid-to date has passed.
     */
    private void refreshState() {
        updateButtonState();
        multiCardIndicator.setNew(multiCard.countRemaining() == multiCard.getStampCount());
        multiCardIndicator.setInTransfer(multiCard.hasLabel());
        multiCardIndicator.setExpired(multiCard.getValidToDate().before(new Date()));
    }

    public void setListener2(final CardsListener listener2) {
        listener = listener2;
    }

    /**
     * Non-cancelable dialog that onClick shows while the application's migration flag is set. Its
     * button opens the multi card tab with this card selected.
     */
    private void showSyncFailedDialog() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            final Dialog syncFailedDialog = MessageUtils.createAlertDialog(activity,
                    StringRes.sync_failed_title,
                    StringRes.sync_failed_message,
                    StringRes.sync_failed_button, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            MessageUtils.dismissDialog(dialog);
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).selectMultiCard(multiCard.getStampKey());
                                ((BottomNavActivity) activity).selectTab(ViewIds.tabMultiCard);
                            }
                        }
                    }, null);
            syncFailedDialog.setCancelable(false);
            syncFailedDialog.show();
        }
    }

    /**
     * Redraws the ride rows' validity only when the status computed now differs from the one
     * captured in onCreate; does nothing before the card and rides view exist.
     */
    public void refreshRides(){
        if (multiCard != null && ridesHolder != null){
            TicketsApplication.instance().getNotificationHelper();
            ValidityState ridesState = TicketUtils.getTicketStatus(new Date(), multiCard);
            if (lastValidity!=ridesState){
                TicketsApplication.instance().getTicketsNavigation().updateRidesValidity(multiCard, ridesHolder);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int[] result = new int[2];

        getView().getLocationOnScreen(result);
        // Refreshed on every resume because the expired badge and the button depend on the current
        // time.
        refreshState();
    }

    /**
     * Puts the button into its busy state before any dialog appears, so a second tap cannot start
     * another activation while this one is pending.
     */
    private void activateRideNow() {
        TicketsApplication.instance().getTicketsRetrofit().reset();
        specialButton.setEnabled(false);
        specialButtonProgress.setVisibility(View.VISIBLE);
        specialButtonText.setText(StringRes.please_wait);
        multiCardIndicator.setNew(false);
        // Half-price cards need a SwissPass code first. Dismissing that dialog restores the button
        // through updateButtonState, while a result continues with the code.
        if (multiCard.getPriceType() == PriceType.HALF_PRICE) {
            SwissPassDialogs.showConfirmDialog(getActivity(), false, new SwissPassDialogs.Callback() {
                @Override
                public void onResult(String aCode){
                    activateRideWithCode(aCode);
                }

                @Override
                public void onDismissed() {
                    updateButtonState();
                }
            });
        }
        else{
            // Full-price cards activate without a code.
            activateRideWithCode(null);
        }
    }

    /**
     * Second half of the join: marks the ride row active only when the call succeeded, then always
     * scrolls back by the negated offset. With activating set, the end of that animation completes
     * the activation.
     */
    private void activateRideWithState(final boolean state) {
        if (state){
            TicketsApplication.instance().getTicketsNavigation().activateRide(rideView, multiCard);
        }
        animateScroll(getView(), -scrollOffset);
    }

    /**
     * Returns how far the page must move so the ride row's bottom lines up with the anchor's
     * bottom. Example: an anchor at y 100 with height 800 ends at 900, and a row at y 1000 with
     * height 120 ends at 1120, giving -220, which moves the page up 220 pixels.
     */
    private int computeScrollOffset(View rideView1) {
        View anchor = getRidesHost();
        int[] hostLt = new int[2];
        int[] itemLt = new int[2];
        rideView1.getLocationOnScreen(itemLt);
        anchor.getLocationOnScreen(hostLt);
        int hostBottom = hostLt[1] + anchor.getHeight();
        int itemBottom = itemLt[1] + rideView1.getHeight();
        return hostBottom - itemBottom;
    }

    public void updateButtonState() {
        // Skipped while the fragment has no live activity, since getString and the views need one.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Starts from the disabled idle state, then enables the button only when rides remain, a
        // payment listener is set, the card has no label and its valid-to date has not passed.
        specialButtonText.setText(getString(StringRes.activate_ticket));
        specialButtonProgress.setVisibility(View.GONE);
        specialButton.setEnabled(false);
        if (multiCard.countRemaining() > 0) {
            if (TicketsApplication.instance().getPaymentListener() != null && !multiCard.hasLabel() && !multiCard.getValidToDate().before(new Date())) {
                specialButton.setEnabled(true);
            }
        }
        // With no rides left but the card still valid, the button is hidden but keeps its space,
        // because INVISIBLE is used rather than GONE.
        if (multiCard.countRemaining() <= 0 && multiCard.getValidTo2().after(new Date())) {
            specialButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Called at the end of each scroll animation started by animateScroll.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            // End of the scroll-back: the activation is complete, so the button and paging are
            // restored, the flag is cleared and the rating prompt is requested.
            if (activating) {
                updateButtonState();

                if (listener != null) {
                    listener.onPagingEnabled();
                }
                activating = false;
                try{
                    showRatingPrompt();
                } catch (RuntimeException e){
                    Log.e("MultiCardFragment", "Error showing rating dialog", e);
                }
            } else if (readyToAnimate){
                // both the scroll animation and the activation result have arrived
                activating = true;
                activateRideWithState(activateRequested);
            }
            else{
                // The scroll-in ended before the activation result arrived; the result handler
                // continues from here.
                readyToAnimate = true;
            }
        } catch (RuntimeException e){
            // Runtime exceptions are logged rather than thrown out of the animation callback.
            Log.w("MultiCardFragment", "Error in onAnimationEnd", e);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onClick(View v) {
        // Activation runs only while the migration flag is clear. The error handler below sets the
        // flag and a successful activation clears it.
        if (!TicketsApplication.instance().isMigrationDone()) {
            confirmActivation();
        }
        else{
            showSyncFailedDialog();
        }

    }

    private void confirmActivation() {
        // In debug builds, until the MFK confirmation is stored, the user is asked to confirm
        // first; both the confirm path and the direct path end in activateWithPasswordCheck.
        if (TicketsApplication.instance().isDebugBuild() && !TicketsApplication.instance().getSwissPassService().getMfkConfirmed()) {
            Context context = getContext();
            MessageUtils.createTextDialog(context, null, context.getString(StringRes.confirm_mfk_popup),
                    StringRes.save_app_selection_popup_yes_button,
                    StringRes.save_app_selection_popup_no_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            MessageUtils.dismissDialog(dialog);
                            activateWithPasswordCheck();
                        }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    MessageUtils.dismissDialog(dialog);
                }
            }).show();

        } else {
            activateWithPasswordCheck();
        }
    }

    private void activateWithPasswordCheck() {
        final PaymentMethodStorage2 storage = TicketsApplication.instance().getTicketRequestService();

        // A password is asked for only when storage requires one before stamping and a password
        // exists.
        if (storage.isPassBeforeStamp() && storage.hasPassword()) {

            MessageUtils.showPasswordDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final TextInputLayout textLayout = (com.google.android.material.textfield.TextInputLayout)
                            ((AlertDialog)dialog).findViewById(ViewIds.passwordDialogPasswordEditText);
                    String password = textLayout.getEditText().getText().toString();
                    // A wrong password keeps the dialog open with an error so the user can retry;
                    // a right one starts activation and closes the dialog.
                    if (storage.checkPassword(password)) {
                        activateRideNow();
                        MessageUtils.dismissDialog(dialog);
                    } else {
                        textLayout.setError(getString(StringRes.invalid_password));
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MessageUtils.dismissDialog(dialog);
                }
            }, new DialogInterface.OnClickListener() {
                // The third button closes the dialog and offers to reset the password and payment
                // method.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MessageUtils.dismissDialog(dialog);
                    showResetPasswordDialog();
                }
            }, false);
        }else {
            activateRideNow();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card comes back from the arguments bundle filled in newInstance.
        multiCard = (StampTicket) getArguments().get("MultiCard");
        soundPlayer = TicketsApplication.instance().getSessionStore();
        TicketsApplication.instance().getNotificationHelper();
        // Baseline status for refreshRides.
        lastValidity = TicketUtils.getTicketStatus(new Date(), multiCard);
        ticketRepository= TicketsApplication.instance().getCacheDatabase();
        ratingHelper = new RatingPrompt(getContext());
    }

    /**
     * Starts a 400 ms vertical move of the view by byOffset, with this fragment as listener.
     * readyToAnimate is cleared first so the join starts fresh for each move.
     */
    private void animateScroll(final View child, final int byOffset) {
        readyToAnimate = false;
        if (child != null) {
            child.animate().setDuration(400).yBy(byOffset).setListener(this);
        }
    }

    private View getRidesHost() {
        // The cast requires the parent fragment to be a MultiCardsFragment.
        MultiCardsFragment host = (MultiCardsFragment) getParentFragment();
        return host.getAnchorView();
    }

    public StampTicket getMultiCardData() {
        return multiCard;
    }

    private void activateRideWithCode(final String code) {
        // Paging is disabled so the user cannot swipe away during the animation; onAnimationEnd
        // re-enables it after the scroll-back.
        if (listener != null) {
            listener.onPagingDisabled();
        }
        if (multiCard.countRemaining() > 0) {
            // The row index is the number of used stamps plus one; for 6 stamps with 4 remaining
            // that is child 3.
            rideView = ridesHolder.getChildAt(multiCard.getStampCount() - multiCard.countRemaining() + 1);
            scrollOffset = computeScrollOffset(rideView);
            animateScroll(getView(), scrollOffset);
        }

        // The network call runs on a worker thread while the scroll animation plays.
        TaskExecutor.getInstance().submit(new Callable<StampTicket>() {

            @Override
            public StampTicket call() throws StorageException, IOException, InterruptedException {
                final String stampKey = multiCard.getStampKey();
                final String productId = multiCard.getProductId();
                final String transactionKey = TicketsApplication.instance().getPaymentListener().getId();
                final List<Purchase2> result = TicketsApplication.instance().getApiClient().activateStamp(stampKey,
                        transactionKey, code).getItems();

                StampTicket stampTicket = null;
                // Every returned purchase is saved. The first purchase whose stamp ticket has this
                // card's product id supplies the updated card, taken from the last ticket in its
                // list.
                if (result != null) {
                    TicketsApplication.instance().getTicketApi().savePurchases(result);
                    for (final Purchase2 purchase : result) {
                        if (purchase.findStampTicket().getProductId().equals(productId)) {
                            List<BaseTicket> tickets = purchase.getTickets();
                            stampTicket = (StampTicket)tickets.get(tickets.size() - 1);
                            break;
                        }
                    }

                    if (listener != null) {
                        listener.onCardsUpdated(TicketsApplication.instance().getSwissPassService().getValidTickets(result));
                    }
                    multiCard = stampTicket;
                }
                if (stampTicket != null && isAdded()){
                    // A successful stamp adds 5 to the rating score and plays the stamp sound on
                    // the UI thread. The worker then waits 700 ms, which delays delivery of the
                    // result.
                    ticketRepository.addActionScore(5);
                    final Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                soundPlayer.play(SoundManager.SoundEffect.STAMP_SOUND);
                            }
                        });
                        Thread.sleep(700);
                    }
                }
                return stampTicket;
            }
        }).addCallback(new ActivityFutureCallback(getActivity()) {

            @Override
            public void handleError(Throwable e) {
                Log.e("MultiCardFragment", "Error activating multi ride card", e);
                TicketsApplication.instance().setMigrationDone(true);
                ((LoggingActivity) getActivity()).logException("Error activating ticket", e);
                if (isAdded()) {
                    activateRequested = false;
                    getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (readyToAnimate) {
                                    activating = true;
                                    activateRideWithState(false);
                                } else {
                                    readyToAnimate = true;
                                }
                            }
                        }
                    );

                }
            }

            @Override
            public void handleResult(Object result) {
                onActivated((StampTicket) result);
            }

            // Records success and joins with the scroll animation: if the animation has already
            // ended the ride is activated at once, otherwise onAnimationEnd does it.
            public final void applyActivationResult() {
                activateRequested = true;
                if (readyToAnimate){
                    activating = true;
                    activateRideWithState(true);
                }
                else{
                    readyToAnimate = true;
                }
            }

            // Clears the migration flag so later taps activate again, then hands off to the UI
            // thread only while the fragment is attached.
            public void onActivated(final StampTicket multiCardNew) {
                TicketsApplication.instance().setMigrationDone(false);
                if (isAdded()) {
                    final Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyActivationResult();
                            }
                        });
                    }
                }
            }
        });
    }

    //rating
    private void showRatingPrompt() {
        // Only one prompt is scheduled at a time; dismissRatingPrompt clears the flag when it
        // shows the prompt.
        if (!ratingPending) {
            ratingPending = true;
            final Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) { //only show one rating prompt
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        scheduleRatingDismiss(activity);
                    }
                });
            }
        }
    }
    /**
     * Waits 1.5 seconds on the main looper before showing the prompt.
     */
    private void scheduleRatingDismiss(final Activity activity){
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissRatingPrompt(activity);
            }
        }, 1500);
    }

    /**
     * Shows the rating prompt only if the activity is still alive, and clears the pending flag so
     * a later prompt can be scheduled.
     */
    private void dismissRatingPrompt(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ratingPending = false;
            ratingHelper.show();
        }
    }
}
