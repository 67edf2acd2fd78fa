/*
 * Static helpers that build dialogs with MaterialAlertDialogBuilder and one shared theme overlay:
 * password entry, confirmations, choice lists, text input, progress and plain messages, plus a
 * vertically centered custom toast. showProgressDialog, showDialog and showViewDialog catch
 * BadTokenException, so showing over a window that is gone is logged instead of crashing.
 * dismissDialog is the common close path, also used by the input and message dialogs.
 */
package app.text;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.BadTokenException;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import app.date.StringUtils;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

public abstract class MessageUtils
{
	/**
	 * Builds a dialog that cannot be cancelled. The Done key and, unless skipped, the OK button
	 * both call positiveListener with BUTTON_POSITIVE.
	 */
	public static void showPasswordDialog(Context context, final OnClickListener positiveListener, OnClickListener negativeListener,
										  OnClickListener forgotPasswordListener, boolean skipPositiveClickListener)
	{
		View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_password, null);

		final AlertDialog dialog = new MaterialAlertDialogBuilder(context,
				StyleIds.ThemeOverlay_App_MaterialAlertDialog).setTitle(StringRes.registration_enter_password)
				.setView(view).setCancelable(false)
				.setPositiveButton(android.R.string.ok, positiveListener)
				.setNegativeButton(StringRes.cancel, negativeListener)
				.create();

		// Set before show so the keyboard opens with the dialog.
		dialog.getWindow().setSoftInputMode(SOFT_INPUT_STATE_VISIBLE);
		dialog.show();

		TextView textView = (TextView) view.findViewById(ViewIds.passwordDialogForgot);

		TextInputLayout textInputLayout = (TextInputLayout)view.findViewById(ViewIds.passwordDialogPasswordEditText);
		textInputLayout.requestFocus();
		textInputLayout.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The Done key calls positiveListener without closing the dialog; returning false leaves
		// the key to its default handling.
		textInputLayout.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
				return false;
			}
		});

		if (forgotPasswordListener != null)
		{
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives -5 as which, a value none of DialogInterface's
					// standard button constants uses.
					forgotPasswordListener.onClick(dialog, -5);
				}
			});
		}
		else
		{
			textView.setVisibility(View.GONE);
		}

		// getButton only returns a button after show(). Replacing the button's click listener also
		// stops AlertDialog from closing itself, so the dialog stays open until positiveListener
		// closes it; when skipped, the builder's listener runs and the dialog closes as usual.
		if (!skipPositiveClickListener)
		{
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
		}
	}

	/**
	 * -1 leaves out the title or message; a button is added only when both its text id and its
	 * listener are given.
	 */
	public static AlertDialog createAlertDialog(
			Context context, int titleRes, int messageRes, int buttonPositiveRes, int buttonNegativeRes,
			OnClickListener clickListenerYes, OnClickListener clickListenerNo)
	{
		MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, StyleIds.ThemeOverlay_App_MaterialAlertDialog);
		if (titleRes != -1)
		{
			alertDialogBuilder.setTitle(titleRes);
		}
		if (messageRes != -1)
		{
			alertDialogBuilder.setMessage(messageRes);
		}
		if (buttonPositiveRes != -1 && clickListenerYes != null)
		{
			alertDialogBuilder.setPositiveButton(buttonPositiveRes, clickListenerYes);
		}
		if (buttonNegativeRes != -1 && clickListenerNo != null)
		{
			alertDialogBuilder.setNegativeButton(buttonNegativeRes, clickListenerNo );
		}

		return alertDialogBuilder.create();
	}

	/**
	 * Same as createAlertDialog, but with text strings, where null leaves out the title or
	 * message.
	 */
	public static AlertDialog createTextDialog(
			Context context, String titleRes, String messageRes, int buttonPositiveRes, int buttonNegativeRes,
			OnClickListener clickListenerYes, OnClickListener clickListenerNo)
	{
		MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, StyleIds.ThemeOverlay_App_MaterialAlertDialog);
		if (titleRes != null)
		{
			alertDialogBuilder.setTitle(titleRes);
		}
		if (messageRes != null)
		{
			alertDialogBuilder.setMessage(messageRes);
		}
		if (buttonPositiveRes != -1 && clickListenerYes != null)
		{
			alertDialogBuilder.setPositiveButton(buttonPositiveRes, clickListenerYes);
		}
		if (buttonNegativeRes != -1 && clickListenerNo != null)
		{
			alertDialogBuilder.setNegativeButton(buttonNegativeRes, clickListenerNo );
		}

		return alertDialogBuilder.create();
	}

	/**
	 * A null argument is ignored. A Dialog is dismissed only while showing, any other
	 * DialogInterface always; a RuntimeException while dismissing is logged as a warning rather
	 * than thrown.
	 */
	public static void dismissDialog(DialogInterface dialogInterface)
	{
		if (dialogInterface != null)
		{
			try
			{
				if (dialogInterface instanceof Dialog)
				{
					if (((Dialog) dialogInterface).isShowing())
					{
						dialogInterface.dismiss();
					}
				}
				else
				{
					dialogInterface.dismiss();
				}
			}
			catch (RuntimeException e)
			{
				Log.w("MessageUtils","Error dismissing dialog");
			}
		}
	}

	/**
	 * Touches outside do not close the dialog, but it stays cancelable otherwise. The dialog is
	 * returned even when show failed, so callers can still pass it to dismissDialog.
	 */
	public static AlertDialog showProgressDialog(Activity parent, String message)
	{
		View progressDialogView = parent.getLayoutInflater().inflate(LayoutIds.partial_retrieveing_dialog, null);
		TextView progressTextView = (TextView) progressDialogView.findViewById(ViewIds.dialogProgressMessage);
		progressTextView.setText(message);

		MaterialAlertDialogBuilder progressDialogBuilder = new MaterialAlertDialogBuilder(parent, StyleIds.ThemeOverlay_App_MaterialAlertDialog);
		progressDialogBuilder.setView(progressDialogView);

		AlertDialog progressDialog = progressDialogBuilder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		try
		{
			progressDialog.show();
		}
		catch (BadTokenException e)
		{
			Log.e("MessageUtils","Error showing message, screen already gone", e);
		}
		return progressDialog;
	}

	public static void showSingleChoiceDialog(Context context, String title, List<String> itemsText, int preselect, OnClickListener clickListener)
	{
		MaterialAlertDialogBuilder singleChoiceBuilder = new MaterialAlertDialogBuilder(context, StyleIds.ThemeOverlay_App_MaterialAlertDialog);
		singleChoiceBuilder.setTitle(title);
		// preselect is the index of the item checked at start.
		final String[] items = itemsText.toArray(new String[itemsText.size()]);
		singleChoiceBuilder.setSingleChoiceItems(items, preselect, clickListener);
		// The empty listener still gives a Cancel button, which closes the dialog through
		// AlertDialog's default handling.
		singleChoiceBuilder.setNegativeButton(StringRes.cancel, new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
			}
		});

		singleChoiceBuilder.show();
	}

	public static void showChoiceDialog(Context context, String title, List<String> itemsText,
									  int preselect,
										OnClickListener clickListener,
										OnClickListener clickListenerOK,
										OnClickListener clickListenerCancel,
										int textPositiveButton, int textNegativeButton)
	{
		MaterialAlertDialogBuilder singleChoiceBuilder = new MaterialAlertDialogBuilder(context, StyleIds.ThemeOverlay_App_MaterialAlertDialog);
		singleChoiceBuilder.setTitle(title);
		final String[] items = itemsText.toArray(new String[itemsText.size()]);

		singleChoiceBuilder.setSingleChoiceItems(items, preselect, clickListener);
		// Here the choice is confirmed by the OK button, whose listener the caller supplies.
		singleChoiceBuilder.setPositiveButton(textPositiveButton, clickListenerOK);
		singleChoiceBuilder.setNegativeButton(textNegativeButton, clickListenerCancel);

		singleChoiceBuilder.show();
	}

	public static AlertDialog createPasswordResetDialog(Context context, OnClickListener yesButtonListener, OnClickListener noButtonListener)
	{
		return createAlertDialog(context,
				StringRes.password_forgot, StringRes.password_reset_message,
				StringRes.reset, StringRes.cancel,
				yesButtonListener, noButtonListener);
	}

	/**
	 * Prefills an editable field and hands the trimmed text to inputCallback when the positive
	 * button is pressed.
	 */
	public static void showInputDialog(
			Activity parent,
			String title,
			String message,
			String hint,
			int maxLength,
			TextWatcher textWatcher,
			final String positiveButtonText,
			final InputCallback inputCallback,
			OnCancelListener cancelListener)
	{
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(parent, StyleIds.ThemeOverlay_App_MaterialAlertDialog);
		builder.setTitle(title);
		LayoutInflater inflater = parent.getLayoutInflater();
		View dialogView = inflater.inflate(LayoutIds.dialog_input_text, null);

		TextInputLayout textInputLayout = (TextInputLayout)dialogView.findViewById(ViewIds.editText);
		final EditText editText = textInputLayout.getEditText();

		// The prefill is cut to maxLength, so it never exceeds the field's own limit.
		String finalMessage = StringUtils.truncate(message, maxLength);

		editText.setText(finalMessage);
		editText.setHint(hint);
		editText.setSelection(editText.getText().length());

		InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
		// setFilters replaces any filters from the layout: a length cap plus at most two lines.
		editText.setFilters(new InputFilter[]{ lengthFilter, new MaxLinesFilter(2)});

		if(textWatcher != null) {
			editText.addTextChangedListener(textWatcher);
		}

		builder.setView(dialogView);
		builder.setPositiveButton(positiveButtonText, new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String writeStation = editText.getText().toString().trim();
				// The callback gets the truncated prefill as its third argument and the trimmed
				// input as its fourth, then the dialog is closed.
				inputCallback.onInput(dialog, which, finalMessage, writeStation);
				dismissDialog(dialog);
			}
		});
		builder.setOnCancelListener(cancelListener);
		builder.setCancelable(true);

		final AlertDialog dialog = builder.create();

		// Forces the keyboard open whenever the field gains focus; dialog is created before this
		// listener so the listener can reach its window.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				if (hasFocus)
				{
					dialog.getWindow().setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		dialog.show();
	}

	/**
	 * Called with the dialog, the clicked button, the prefilled text and the text the user
	 * entered.
	 */
	public interface InputCallback
	{
		void onInput(DialogInterface dialog, int which, String message, String finalMessage);
	}

	/**
	 * A message with no title, shown through the same path as titled messages.
	 */
	public static void showMessage(Activity context, String message)
	{
		showTitledMessage(context, null, message);
	}
	/**
	 * The OK button only closes the dialog.
	 */
	public static void showTitledMessage(Activity context, final String title, final String message)
	{
		showTitledMessageWithListener(context, title, message, new OnClickListener()
		{
			@Override public void onClick(DialogInterface dialog, int which)
			{
				dismissDialog(dialog);
			}
		});
	}

	public static void showTitledMessageWithListener(Activity context, String title, String message,
													 final OnClickListener listener)
	{
		showDialog(context, title, message, listener, true);
	}
	/**
	 * An empty title or message is left out; the OK button carries listener, and cancelable
	 * controls back-key and outside-touch cancellation.
	 */
	public static void showDialog(Activity context, String title, final String message,
						   final OnClickListener listener, boolean cancelable)
	{
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, StyleIds.ThemeOverlay_App_MaterialAlertDialog);
		if(!TextUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		if(!TextUtils.isEmpty(message)){
			builder.setMessage(message);
		}
		builder.setCancelable(cancelable);
		builder.setPositiveButton(android.R.string.ok, listener);

		Dialog dialog = builder.create();
		try
		{
			dialog.show();
		}
		catch (BadTokenException e)
		{
			Log.e("MessageUtils","Error showing message, screen already gone", e);
		}
	}

	/**
	 * Same as showDialog, with view placed in the dialog body.
	 */
	public static void showViewDialog(Activity context, String title, final String message,
									  View view,
									  final OnClickListener listener, boolean cancelable)
	{
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, StyleIds.ThemeOverlay_App_MaterialAlertDialog);
		if(!TextUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		if(!TextUtils.isEmpty(message)){
			builder.setMessage(message);
		}
		builder.setCancelable(cancelable);
		builder.setPositiveButton(android.R.string.ok, listener);
		builder.setView(view);

		Dialog dialog = builder.create();
		try
		{
			dialog.show();
		}
		catch (BadTokenException e)
		{
			Log.e("MessageUtils","Error showing message, screen already gone", e);
		}
	}

	public static void showToast(Context context,  String message)
	{
		// Custom toast layout, centered vertically on the screen
		Context applicationContext = context.getApplicationContext();
		LayoutInflater inflater = LayoutInflater.from(applicationContext);
		ViewGroup toastLayout = (ViewGroup) inflater.inflate(LayoutIds.toast, null);
		TextView text = (TextView) toastLayout.findViewById(ViewIds.toast_text);
		text.setText(Html.fromHtml(message));
		Toast toast = new Toast(applicationContext);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastLayout);
		toast.show();
	}
}
