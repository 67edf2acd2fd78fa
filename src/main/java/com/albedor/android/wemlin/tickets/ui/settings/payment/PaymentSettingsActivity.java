/*
 * Presents a settings screen where the user manages stored payment methods, an optional payment
 * password and a registration e-mail address. onCreate binds the views, reads the current state
 * from the payment storage and the registration preferences, then loads the stored aliases on a
 * background task whose callback builds one row per method. Switch and editor listeners are
 * attached after the initial values are set, and each change writes to storage or preferences, and
 * most also send a tracking event. Registering a new method fetches a mobile token, starts the
 * payment flow, saves the alias it returns and reloads the list. onPause writes pending e-mail and
 * password input before the screen goes away.
 */
package com.albedor.android.wemlin.tickets.ui.settings.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.payment.ui.CardToggleListener;
import app.payment.ui.DeletePaymentDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.albedor.android.wemlin.tickets.ui.base.bottomsheet.BottomSheetItem;
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView;

import app.text.ViewUtils;
import app.text.MessageUtils;
import text.StringUtils;
import keyboard.KeyboardUtils;
import app.callback.PaymentListener;
import app.async.ResultCallback;
import app.callback2.ActivityFutureCallback;
import tasks.TaskExecutor;
import app.tiles.FavoriteBase;
import app.storage2.StorageException;
import app.storage3.PaymentMethodStorage2;
import app.payment3.RegistrationPrefs;
import app.payment3.DataTransPaymentListener;
import api.response.ApiResponse;
import api.response.TokenResponse;
import app.main.BaseToolbarActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import ui.bottomsheet.BottomSheetListDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Handles clicks of the register-payment button through onClick; the other views get their
 * handlers as lambdas in onCreate and in the row builder.
 */
public class PaymentSettingsActivity extends BaseToolbarActivity implements View.OnClickListener {
	/**
	 * Holds the aliases, the password and the prompt and pass flags; it is assigned in onCreate,
	 * so every method that reads it must run after onCreate.
	 */
	public PaymentMethodStorage2 paymentStorage;
	/**
	 * Cached result of paymentStorage.hasPassword(); it is refreshed in onCreate and
	 * updatePasswordState and set directly after a password is saved or removed.
	 */
	public boolean passwordSet;
	public TextInputLayout emailLayout;
	public Button registerButton;
	public TextInputLayout passwordLayout;
	public TextInputLayout passwordConfirmLayout;
	public SwitchSettingItemView passwordSwitch;
	public LinearLayout passwordHolder;
	public SwitchSettingItemView emailSwitch;
	public RegistrationPrefs registrationPrefs;
	public SwitchSettingItemView emailMonthlySwitch;
	/**
	 * Created anew each time showPaymentMethods runs and bound to each row's default toggle, so
	 * every reload gives the rows a fresh listener.
	 */
	public CardToggleListener cardToggleListener;
	public View progressView;
	public LinearLayout paymentMethodList;
	/**
	 * Aliases from the last load, without the default pseudo-entry, in the map's value iteration
	 * order.
	 */
	public List<FavoriteBase> paymentMethods;
	public SwitchSettingItemView promptSwitch;
	public View emptyView;
	public ViewGroup paymentSection;
	/**
	 * Set to null in onCreate when the multi-ride card feature is off; code that reads its state
	 * checks for null or checks the same feature flag first.
	 */
	public SwitchSettingItemView registerPassMfkSwitch;

	public PaymentSettingsActivity() {
		super();
		// assume no password is set initially:
		this.passwordSet = false;
	}

	/**
	 * Handles a change of the password switch and tracks it.
	 *
	 * @param addOnly true, if the password switch was turned on.
	 */
	private void savePasswordIfDirty(final boolean addOnly) {
		updatePasswordState(addOnly);
		TicketsApplication.getInstance().getTicketsRetrofit().trackPasswordEnabled(addOnly);
	}

	/**
	 * Clears all stored aliases on a background task; only when that succeeds are the password
	 * cleared, the password switch unchecked and the empty state shown, so a failed reset keeps
	 * the password.
	 */
	private void resetPasswordAndPayment() {
        // resetPayments returns Void so the method reference fits the executor's Callable
        // submission.
        TaskExecutor.getInstance().submit(this::resetPayments)
                        .addCallback(new ActivityFutureCallback<Void>(this) {
                            @Override
                            public void handleError(Throwable error) {
                                logException(getString(StringRes.error_resetting_payment),
                                        error);
                            }

                            @Override
                            public void handleResult(Void result) {
                                // The password is cleared before the switch is unchecked, so any
                                // listener reacting to the unchecking already finds no stored
                                // password.
                                clearStoredPassword();
                                passwordSwitch.setChecked(false);
                                setPaymentsVisible(true);
                                MessageUtils.showToast(PaymentSettingsActivity.this, getString(StringRes
                                        .password_and_payment_method_reset));
                                TicketsApplication.getInstance().getTicketsRetrofit().trackPaymentReset();
                            }
                        });
    }

    /**
     * The progress view appears and the old rows go before the asynchronous read, so stale rows
     * are never shown during a load; the map reaches showPaymentMethods on success.
     */
    public final void loadPaymentMethods() {
        progressView.setVisibility(View.VISIBLE);
        paymentMethodList.removeAllViews();

        TaskExecutor.getInstance().submit(new Callable<Map<String, FavoriteBase>>() {
            @Override
            public Map<String, FavoriteBase> call() throws StorageException {
                // Besides the aliases the map can carry an entry under "defaultAliasData" marking
                // the default method; showPaymentMethods takes it out before building rows.
                return paymentStorage.getAliases();
            }
        }).addCallback(new ResultCallback<Map<String, FavoriteBase>>() {
            @Override
            public void onSuccess(Map<String, FavoriteBase> result) {
                showPaymentMethods(result);
            }

            @Override
            public void onError(Throwable error) {
                logException(TicketsApplication.getInstance().getResources().getString(StringRes.error_global_message),
                        error);
                // On failure the spinner is hidden and the empty state is shown, rather than
                // leaving a blank list.
                progressView.setVisibility(View.GONE);
                setPaymentsVisible(true);
            }
        });
    }

    /**
     * Inflates one row with attachToRoot false, so the parent only supplies layout parameters and
     * the caller adds the row to the list itself.
     */
    public final View createPaymentMethodView(final View parent,
                                         final FavoriteBase payment, String defaultAliasName) {
        View paymentItem = getLayoutInflater().inflate(LayoutIds.payment_method_item, (ViewGroup) parent,
                false);

        ImageView itemImage = (ImageView) paymentItem.findViewById(ViewIds.paymentMethodItemImage);
        TextView itemText = (TextView) paymentItem.findViewById(ViewIds.paymentMethodItemDisplayData);
        final CompoundButton defaultMethod = (CompoundButton) paymentItem
                .findViewById(ViewIds.paymentMethodItemDefaultMethod);

        // Expiry is checked against the time the row is built; a method that expires while the
        // screen stays open keeps its row unchanged until the next load.
        if (paymentStorage.isExpired(payment, new Date())) {
            paymentItem.findViewById(ViewIds.paymentMethodExpiredErrorText).setVisibility(View.VISIBLE);
        }

        String displayData = ViewUtils.getDisplayData(payment);
        if (displayData != null) {
            itemText.setText(displayData);
        }

        int iconRes = ViewUtils.getCardIconRes(payment);
        // -1 means there is no card icon for this method; INVISIBLE rather than GONE keeps the
        // image's space so the text stays aligned with other rows.
        if (iconRes != (-1)) {
            itemImage.setImageResource(iconRes);
        } else {
            itemImage.setVisibility(View.INVISIBLE);
        }

        // A row counts as default when its station name equals the default entry's name; with a
        // null defaultAliasName equals returns false and no row starts checked.
        boolean isDefaultPayment = payment.getStationName().equals(defaultAliasName);
        defaultMethod.setChecked(isDefaultPayment);
        cardToggleListener.bindItem(defaultMethod, payment);

        ImageButton btnMenu = (ImageButton) paymentItem.findViewById(ViewIds.btnMenu);
        // The lambda captures this row's toggle and payment, so the menu's default choice acts on
        // exactly this row.
        btnMenu.setOnClickListener(v -> onMenuClicked(defaultMethod, payment, v));

        return paymentItem;
    }

    /**
     * Sends the monthly flag together with the current e-mail text to the API on a background
     * task; the local preference is written only after a response whose status is not FAILURE.
     */
    public final void updateSettings(boolean sendMonthly, String displayName) {
        // The requested value the callbacks use, to revert the switch on error or to store it on
        // success.
        final boolean enabledFinal = sendMonthly;
        TaskExecutor.getInstance().submit(new Callable<ApiResponse>() {
            @Override
            public ApiResponse call() throws IOException {
                return TicketsApplication.getInstance().getApiClient().updateApplicationSettings(sendMonthly, displayName);
            }
        }).addCallback(new ActivityFutureCallback<ApiResponse>(this) {
            @Override
            public void handleError(Throwable error) {
                Log.e("PaymentSettings", "Error updating application settings", error);
                logException("Error updating application settings", error);
                // Disabling the switch around the revert makes onEmailMonthlyChanged skip its
                // request, so undoing the change does not send a second update.
                emailMonthlySwitch.setEnabled(false);
                emailMonthlySwitch.setChecked(!enabledFinal);
                emailMonthlySwitch.setEnabled(true);
            }

            @Override
            public void handleResult(ApiResponse response) {
                // A null response is treated as FAILURE; the message is then null, so the dialog
                // opens with neither title nor message and the preference stays unchanged.
                ApiResponse.Status status =
                        response != null ? response.getStatus() : ApiResponse.Status.FAILURE;
                String message = response != null ? response.getMessage() : null;

                if (response == null || ApiResponse.Status.FAILURE
                        .equals(status)) {
                    MessageUtils.showTitledMessageWithListener(getActivity(),
                            null, message, null);
                } else {
                    // Any status other than FAILURE counts as success here.
                    registrationPrefs.setSendMonthly(enabledFinal);
                }
            }
        });
    }

    /**
	 * Updates the password section after the password switch changed: asks for
	 * the stored password before removing it, or shows or hides the fields for
	 * a new password.
	 *
	 * @param addOnly            true, if the password switch was turned on.
	 */
	public final void updatePasswordState(boolean addOnly) {
		// refresh whether a password is stored
		this.passwordSet = paymentStorage.hasPassword();
		// Turning the switch off while a password is stored requires the user to enter it first;
		// the three buttons confirm removal, cancel and keep it, or move on to the reset dialog.
		if (!addOnly && this.passwordSet) {
			MessageUtils.showPasswordDialog(this,
					(dialog, which) -> onPasswordDialogConfirm(dialog,which),
					(dialog, which) -> onPasswordDialogCancel(dialog,which),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MessageUtils.dismissDialog(dialog);
							// The switch goes back on because removal was not confirmed; from here
							// the password can only be dropped through the full reset.
							passwordSwitch.setChecked(true);
							showPasswordResetDialog();

						}
					}, false);
		} else if (addOnly && !this.passwordSet) {
            // Switch on with no stored password: the entry fields appear so a new one can be
            // typed, and it is saved from the confirm field's editor action or from onPause.
            ViewUtils.setVisibility(passwordHolder,View.VISIBLE);
            ViewUtils.setVisibility(registerPassMfkSwitch,View.VISIBLE);

        } else {
			// Remaining cases are switch on with a password already stored, or switch off with
			// none. The second check overrides the first, so the pass switch ends visible only
			// when a password is stored and the password switch is checked.
			ViewUtils.setVisibility(passwordHolder, View.GONE);
			if(this.passwordSet) {
			    ViewUtils.setVisibility(registerPassMfkSwitch, View.VISIBLE);
			}
			if(!passwordSwitch.isSwitchChecked()){
                ViewUtils.setVisibility(registerPassMfkSwitch, View.GONE);
            }
		}
	}

	/**
	 * Only the positive button continues, into the reset of password and payment methods; the
	 * negative button is given ignoreClick.
	 */
	public final void showPasswordResetDialog() {
		MessageUtils.createPasswordResetDialog(this, (dialog, which) -> onResetConfirm(dialog, which),
                (dialog, which) -> ignoreClick(dialog, which)).show();
	}

    public final void onMenuClicked(CompoundButton compoundButton,FavoriteBase data,View v) {
        showMethodMenu(compoundButton,data);
    }

    /**
     * Removes the stored password only when the typed text matches it; on a mismatch an error
     * appears under the field, and dismissDialog is called only on the match branch.
     */
    public final void onPasswordDialogConfirm(DialogInterface dialogInterface, int which) {
		// The cast relies on the dialog being the AlertDialog built by showPasswordDialog, which
		// holds the password field.
		AlertDialog passwordDialog = (AlertDialog) dialogInterface;
		TextInputLayout carouselPassword = passwordDialog
				.findViewById(ViewIds.passwordDialogPasswordEditText);
		String carouselPasswordValue = carouselPassword.getEditText().getText()
				.toString();
        if (paymentStorage.checkPassword(carouselPasswordValue)) {
            clearStoredPassword();
            ViewUtils.setVisibility(passwordHolder, View.GONE);
            ViewUtils.setVisibility(registerPassMfkSwitch, View.GONE);
            passwordSet = false;
            MessageUtils.dismissDialog(dialogInterface);
        } else {
            carouselPassword.setError(getString(StringRes.invalid_password));
        }

	}

	/**
	 * Cancelling keeps the stored password: the switch is set back on and the pass switch stays
	 * visible.
	 */
	public final void onPasswordDialogCancel(DialogInterface dialogInterface, int which) {
        ViewUtils.setVisibility(passwordHolder, View.GONE);
        ViewUtils.setVisibility(registerPassMfkSwitch, View.VISIBLE);
        passwordSwitch.setChecked(true);
	}

	public final void onResetConfirm(final DialogInterface dialog, final int which) {
		// reset payment settings after confirmation
		resetPasswordAndPayment();
	}

	/**
	 * Both the Enter key and the Done or Next action validate the address. Invalid input returns
	 * true, consuming the action so focus stays; valid input is saved with a toast, the keyboard
	 * closes, and false lets the default handling proceed.
	 */
	public final boolean onEmailEditorAction(final TextView view, final int actionId,
										final KeyEvent event) {
		boolean isHandled = false;
		// A hardware Enter event is checked first; the IME action id is only looked at when there
		// is no Enter key event.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (!ViewUtils.validateEmail(emailLayout, emailSwitch)) {
				isHandled = true;
			}else{
				saveEmail(true);
				KeyboardUtils.hideKeyboard(emailLayout);
				isHandled = false;
			}
		}else {
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_NEXT) {
				if (!ViewUtils.validateEmail(emailLayout, emailSwitch)) {
					isHandled = true;
				}else{
					saveEmail(true);
					KeyboardUtils.hideKeyboard(emailLayout);
					isHandled = false;
				}
			}
		}
		return isHandled;
	}

    /**
     * The address field and the monthly switch appear or disappear together; only the flag is
     * stored here, while the address itself is stored by saveEmail.
     */
    public final void onEmailSwitchChanged(boolean isChecked){
        ViewUtils.setVisibility(emailLayout, isChecked ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(emailMonthlySwitch, isChecked ? View.VISIBLE : View.GONE);
        registrationPrefs.setUsesRegistrationEmail(isChecked);
        TicketsApplication.getInstance()
                .getTicketsRetrofit()
                .trackEmailEnabled(isChecked);
    }

	public final void onEmailMonthlyChanged(boolean isChecked) {

        // This is false while updateSettings' error handler reverts the switch, which stops the
        // revert from sending another request.
        if (emailMonthlySwitch.isEnabled()) {
            updateSettings(isChecked,emailLayout.getEditText().getText().toString());
        }
	}

    /**
     * Only the aliases are cleared here; the password is cleared separately in the reset callback
     * once this succeeds.
     */
    public final Void resetPayments() throws StorageException {
        paymentStorage.clearAliases();
        return null;
    }

    public final void onPromptChanged(boolean isChecked){
        paymentStorage.setAlwaysPromptForPaymentMethod(isChecked);
        TicketsApplication.getInstance().getTicketsRetrofit().trackAlwaysPrompt(isChecked);
    }

    /**
     * Type 0 is the default-card entry built in showMethodMenu; any other type, such as 1 for
     * delete, opens the delete confirmation.
     */
    public final void onMenuItemSelected(CompoundButton compoundButton,FavoriteBase payment,BottomSheetItem bottomSheetItem){
        if (bottomSheetItem.getType() == 0) {
            // Checking the row's toggle goes through the same listener binding as a direct tap on
            // it.
            compoundButton.setChecked(true);
        } else {
            deleteMethod(payment);
        }
    }

    public final void showPaymentMethods(Map<String, FavoriteBase> result) {
        progressView.setVisibility(View.GONE);

        cardToggleListener = new CardToggleListener(PaymentSettingsActivity.this,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String aliasValue) {
                        MessageUtils.showToast(PaymentSettingsActivity.this,
                                getString(StringRes.default_method_selected_message));
                    }

                    @Override
                    public void onError(Throwable error) {
                        logException(getText(StringRes.error_storing_alias).toString(),
                                error);
                    }
                });

        // The default method arrives as a pseudo-entry that is removed from the passed map itself;
        // only its station name is kept, to mark the matching row.
        FavoriteBase defaultPayment = result.get("defaultAliasData");
        result.remove("defaultAliasData");

        String defaultAliasName = defaultPayment != null ? defaultPayment.getStationName() : null;

        // With two aliases plus the default entry, two entries remain, so two rows are added and
        // the prompt switch is shown; a map holding only the default entry ends up empty and the
        // empty state is shown.
        if (!result.isEmpty()) {
            paymentSection.setVisibility(View.VISIBLE);

            paymentMethodList.removeAllViews();
            paymentMethods = new ArrayList<FavoriteBase>(result.values());

            // result.size() equals paymentMethods.size() here, because the list copies result's
            // values after the default entry was removed.
            for (int i = 0; i < result.size(); i++) {
                paymentMethodList.addView(
                        createPaymentMethodView(paymentMethodList.getRootView(), paymentMethods.get(i), defaultAliasName));
            }
            showPromptSwitch();
        } else {
            setPaymentsVisible(true);
        }
    }

    /**
     * DeletePaymentDialog asks for confirmation and removes the method; on success the whole list
     * is reloaded from storage instead of removing just one row.
     */
    public final void deleteMethod(FavoriteBase payment) {
        new DeletePaymentDialog(PaymentSettingsActivity.this, payment, new ResultCallback<String>() {
            @Override
            public void onSuccess(String aliasValue) {
                loadPaymentMethods();
            }

            @Override
            public void onError(Throwable error) {
                logException(getText(StringRes.error_storing_alias).toString(),
                        error);
            }
        }).showConfirmation();
    }

	/**
	 * A storage failure is only logged, so callers carry on as if the password were gone.
	 */
	public final void clearStoredPassword() {
		try {
			paymentStorage.clearPassword();
		} catch (StorageException e) {
			Log.e("PaymentSettings", "Error removing password", e);
		}
	}

	/**
	 * The listener's notifyItem delivers the newly registered alias, which is saved on a
	 * background task before the list is reloaded; status notices are only logged.
	 */
	public final void startPaymentRegistration(String token) {
		DataTransPaymentListener listener = new DataTransPaymentListener(this,
                new PaymentListener() {
			@Override
			public void notifyError(String apiErrorTitle, String apiErrorMessage) {
				// ignore error silently
			}

			@Override
			public void notifyStatus(String statusTitle, String statusMessage, boolean isProgressInfo) {
				logError(getText(StringRes.error).toString(), statusMessage,
						null);
			}

			@Override
			public void notifyItem(String itemTitle, final FavoriteBase a) {
				TaskExecutor.getInstance().submit(new Callable<Void>() {
					@Override
					public Void call() throws StorageException {
						paymentStorage.saveAlias(a);
						return null;
					}
				}).addCallback(new ResultCallback<Void>() {
					@Override
					public void onSuccess(Void result) {
						loadPaymentMethods();
						// This hides the empty view and shows the section while the load started
						// just above is still running; its rows are added when that load's
						// callback runs.
						setPaymentsVisible(false);
					}

					@Override
					public void onError(Throwable error) {
						logError(getText(StringRes.error).toString(),
                                getText(StringRes.error_storing_alias).toString(), error);
					}
				});
			}
		});
		// The token fetched in onClick starts the flow without a payment reference.
		listener.startPaymentWithoutReference(this, token);
	}

	@Override
	public int getLayoutResId() {
		return LayoutIds.activity_payment_settings;
	}


	/**
	 * The parameter means the empty state is shown: true shows the empty view and hides the prompt
	 * switch and the method section, false does the reverse. Both cases empty the list, so rows
	 * only ever come from showPaymentMethods.
	 */
	public void setPaymentsVisible(boolean visible) {
		emptyView.setVisibility(visible?View.VISIBLE:View.GONE);
		promptSwitch.setVisibility(visible?View.GONE:View.VISIBLE);
		paymentSection.setVisibility(visible?View.GONE:View.VISIBLE);
		paymentMethodList.removeAllViews();
	}

	/**
	 * Called only when at least one method is listed; the checked state is read from storage each
	 * time the list is built.
	 */
	public final void showPromptSwitch() {
		promptSwitch.setVisibility(View.VISIBLE);
        promptSwitch.setOnCheckedChangeListener((checked) -> onPromptChanged(checked));
		promptSwitch.setChecked(paymentStorage.isAlwaysPromptForPaymentMethod());
	}

    /**
     * The two entries carry types 0 and 1, which onMenuItemSelected uses to tell default from
     * delete.
     */
    public final void showMethodMenu(CompoundButton compoundButton,FavoriteBase payment) {
            BottomSheetListDialog.Companion.newInstance(getString(StringRes.bottom_sheet_select), new ArrayList<>(
                    Arrays.asList(new BottomSheetItem(getString(StringRes.default_payment_card), 0,
                                    Integer.valueOf(DrawableIds.ic_fav), null),
                            new BottomSheetItem(
                                    getString(StringRes.delete_payment_method_title), 1,
                                    Integer.valueOf(DrawableIds.ic_menu_delete), null))),(type) -> onMenuItemSelected(compoundButton,payment,type))
                    .show(getSupportFragmentManager(), "ListBottomSheet");
        }



    /**
     * With the switch on, the typed address is stored as it is, even if empty. With it off, only
     * the flag is cleared, and the stored address is erased only when the field is blank, so an
     * address typed earlier survives turning the switch off.
     */
    public final void saveEmail(boolean showMessage) {
        String email = emailLayout.getEditText().getText().toString();

        if (emailSwitch.isSwitchChecked()) {
            registrationPrefs.setRegistrationEmail(email);
            registrationPrefs.setUsesRegistrationEmail(true);

            if (showMessage) {
                MessageUtils.showToast(this, getString(StringRes.email_saved));
            }
        } else {
            registrationPrefs.setUsesRegistrationEmail(false);

            if (StringUtils.isBlank(email)) {
                registrationPrefs.setRegistrationEmail(null);
            }
        }
    }

	/**
	 * Does nothing while the password switch is off. It does not compare the two fields itself;
	 * its callers decide when to call it, the confirm editor action after validatePasswords and
	 * onPause after passwordsChanged.
	 */
	public final void savePassword(boolean showMessage) {
		if(passwordSwitch.isSwitchChecked()) {
			String newPassword = passwordLayout.getEditText().getText().toString();
			try {
				paymentStorage.setPassword(newPassword);
			} catch (StorageException e) {
				Log.e("PaymentSettings", "Error storing password", e);
			}
			// no further editing, now we have a password:
			passwordSet = true;
            passwordHolder.setVisibility(View.GONE);
            ViewUtils.setVisibility(registerPassMfkSwitch,View.VISIBLE);
            // Both fields are emptied so the typed password does not stay in the views once it is
            // stored.
            passwordLayout.getEditText().setText("");
            passwordConfirmLayout.getEditText().setText("");

			if (showMessage) {
				MessageUtils.showToast(this,
						getString(StringRes.password_saved));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the register button has this listener, so any other id is ignored.
		if (v.getId() == ViewIds.settingsRegisterPaymentMethod) {
		    TaskExecutor.getInstance().submit(new Callable<TokenResponse>() {
                @Override
                public TokenResponse call() throws IOException {
                    return TicketsApplication.getInstance().getApiClient().getMobileToken();
                }
            }).addCallback(new ActivityFutureCallback<TokenResponse>(this) {
                @Override
                public void handleError(Throwable error) {
                    Log.e("PaymentSettings",
                            "Failed to get mobile token for payment method registration.",
                            error);
                    logException(
                            getString(
                                    StringRes.error_storing_alias),
                            error);
                }

                @Override
                public void handleResult(TokenResponse token) {
                    // The token comes from registerPayment and starts the registration flow with no
                    // payment reference.
                    String mToken = token.getToken();
                    startPaymentRegistration(mToken);
                }
            });

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(StringRes.payment_settings);

        emptyView = findViewById(ViewIds.list_empty);
        TextView emptyViewText = (TextView)emptyView.findViewById(ViewIds.list_empty_text);
        emptyViewText.setText(StringRes.not_yet_registered_payment_method);
        emptyView.setVisibility(View.GONE);
        progressView = findViewById(ViewIds.fullSizeProgress);
        progressView.setVisibility(View.VISIBLE);
        paymentMethodList = (LinearLayout) findViewById(ViewIds.paymentMethodList);
        promptSwitch = (SwitchSettingItemView)findViewById(ViewIds.paymentSettingsPromptContainer);
        paymentSection = (ViewGroup)findViewById(ViewIds.paymentMethodSectionHolder);
        registerPassMfkSwitch = (SwitchSettingItemView)findViewById(ViewIds.registerPassMfkActivateHolder);
        if(!TicketsApplication.getInstance().isMultiRideCardEnabled()){
            ViewUtils.setVisibility(registerPassMfkSwitch,View.GONE);
            registerPassMfkSwitch = null;
        }
		TicketsApplication app = TicketsApplication.getInstance();
		paymentStorage = app.getTicketRequestService();
		registrationPrefs = app.getConfigListener();

		// Aliases start loading before the e-mail and password views are looked up; the load
		// callbacks use only the views and storage assigned above this call.
		loadPaymentMethods();

		// find all controls:
		emailSwitch = (SwitchSettingItemView) findViewById(ViewIds.registerEmailSwitch);
		emailMonthlySwitch = (SwitchSettingItemView) findViewById(ViewIds.registerEmailMonthlyHolder);
		passwordSwitch = (SwitchSettingItemView) findViewById(ViewIds.registerPasswordSwitch);
		emailLayout = (TextInputLayout)findViewById(ViewIds.registerEmailEditText);
		passwordLayout =(TextInputLayout)findViewById(ViewIds.registerPassEditText);
		passwordConfirmLayout = (TextInputLayout)findViewById(ViewIds.registerPassConfirmEditTex);
		passwordHolder = (LinearLayout) findViewById(ViewIds.registerPassHolder);
		registerButton = (Button) findViewById(
				ViewIds.settingsRegisterPaymentMethod);
		registerButton.setOnClickListener(this);

		// configure password switch according to password state and hide
		// the fields for a new password:
		this.passwordSet = paymentStorage.hasPassword();
        passwordSwitch.setChecked(passwordSet);
        ViewUtils.setVisibility(passwordHolder,View.GONE);
        ViewUtils.setVisibility(registerPassMfkSwitch,passwordSet?View.VISIBLE:View.GONE);
        if (registerPassMfkSwitch != null) {
            registerPassMfkSwitch.setChecked(paymentStorage.isPassBeforeStamp());
        }
		// update e-mail address so that it reflects the setting (do this before
		// setting the switch listener)
		String registrationEmail = registrationPrefs.getRegistrationEmail();

		emailLayout.getEditText().setText(registrationEmail);
		if (registrationPrefs.isUsesRegistrationEmail()) {
			emailSwitch.setChecked(true);
            ViewUtils.setVisibility(emailLayout, View.VISIBLE);
            ViewUtils.setVisibility(emailMonthlySwitch,View.VISIBLE);
		} else {
			emailSwitch.setChecked(false);
            ViewUtils.setVisibility(emailLayout, View.GONE);
            ViewUtils.setVisibility(emailMonthlySwitch,View.GONE);
		}
		emailMonthlySwitch.setChecked(registrationPrefs.isSendMonthly());

		emailLayout.getEditText().setOnEditorActionListener((view, actionId, event) -> onEmailEditorAction(view,actionId,event));
		passwordLayout.getEditText().setOnEditorActionListener(
				new PasswordEditorActionListener(false));
		// Only the listener made with isConfirm true saves the password; the first field's
		// listener only validates.
		passwordConfirmLayout.getEditText().setOnEditorActionListener(
				new PasswordEditorActionListener(true));
		passwordSwitch.setOnCheckedChangeListener((checked) -> savePasswordIfDirty(checked));
		emailSwitch.setOnCheckedChangeListener((enabled)->onEmailSwitchChanged(enabled));
		emailMonthlySwitch.setOnCheckedChangeListener((enabled)->onEmailMonthlyChanged(enabled));
	}

	/**
	 * Serves as the negative button of the reset dialog, so that choice just closes it.
	 */
	public static void ignoreClick(DialogInterface dlg, int clicked){
		// nothing.
	}

	@Override
	public void onPause() {
		// The e-mail is saved here only when the field is empty or blank: with the switch on that
		// stores the empty text, with it off it clears the flag and the address. A non-empty
		// address is saved through the editor action.
		try {
			String email = emailLayout.getEditText().getText().toString();

			if (ViewUtils.isEmailEmpty(email)
					|| StringUtils.isBlank(email)) {
				saveEmail(false);
			}

			String nPass = passwordLayout.getEditText().getText().toString();
			String cPass = passwordConfirmLayout.getEditText().getText().toString();
			// Password input still in the fields is saved without a toast when passwordsChanged
			// reports a change.
			if (ViewUtils.passwordsChanged(nPass,cPass)) {
				savePassword(false);
			}

			KeyboardUtils.hideKeyboard(this.emailLayout);
            KeyboardUtils.hideKeyboard(this.passwordLayout);
			KeyboardUtils.hideKeyboard(this.passwordConfirmLayout);
            // Same feature check as in onCreate, so the pass switch is only read when it was kept
            // non-null.
            if(TicketsApplication.getInstance().isMultiRideCardEnabled()){
                paymentStorage.setPassBeforeStamp(registerPassMfkSwitch.isSwitchChecked());
            }
		} catch (RuntimeException e) {
			Log.e("PaymentSettings", "Failed to store email and hide keyboard",
                    e);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		TicketsApplication.getInstance().getTicketsRetrofit().trackScreen("Payment settings");
	}

    /**
     * One instance is attached to each password field; isConfirm marks the confirmation field,
     * which is the only one that saves.
     */
    public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
        public final boolean isConfirm;

        public PasswordEditorActionListener(final boolean isConfirm) {
            super();
            this.isConfirm = isConfirm;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isHandled = false;
            // The Enter key or Done counts as done; Next is tested apart, but both lead to the
            // same validation.
            boolean isDone = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE;
            boolean isNext = actionId == EditorInfo.IME_ACTION_NEXT;

            if (isDone || isNext) {
                // In the confirm field valid input saves the password with a toast and closes the
                // keyboard, and the action is consumed whether or not the input was valid.
                if (isConfirm) {
                    if (ViewUtils.validatePasswords(passwordLayout, passwordConfirmLayout,
                            passwordSwitch, true)) {
                        savePassword(true);
                        KeyboardUtils.hideKeyboard(passwordConfirmLayout);
                    }
                    isHandled = true;
                } else {
                    // In the first field the action is consumed only when validation fails, so
                    // valid input lets the default Next handling move focus on to the confirm
                    // field.
                    isHandled = !ViewUtils.validatePasswords(passwordLayout, passwordConfirmLayout,
                            passwordSwitch, false);
                }
            }

            return isHandled;
        }
    }
}
