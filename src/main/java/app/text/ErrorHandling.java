/*
 * Turns a Throwable into user-facing message strings. Network-type errors yield two strings, a
 * message and a title, chosen by whether the device is online; every other error yields one
 * string.
 */
package app.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.device.DeviceUtils;
import app.error.ChainedException;
import app.error.HttpErrorException;
import app.error.WrappedException;
import api.exception.MessageException;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;

import java.io.IOException;

public abstract class ErrorHandling
{

	/**
	 * Only the exception's own type is tested, not its cause; a null result tells getErrorMessages
	 * to build a single message instead.
	 */
	public static String[] getNetworkErrorMessages(Context context, Throwable e)
    {
		if (e instanceof ChainedException || e instanceof WrappedException || e instanceof HttpErrorException
				|| e instanceof IOException)
		{
			return DeviceUtils.isOnline()
					? getCommunicationErrorMessages(context) : getOfflineErrorMessages(context);
		}
		return null;
	}
	
	public static String appendError(String msg, Throwable error)
    {
		// error.getClass() prints as "class " plus the qualified name, followed by ":" and the
		// message.
		return error != null ? msg + "\n" + error.getClass() + ":" + error.getMessage() : msg;
	}
	
	public static String[] getErrorMessages(Context context, String msg, Throwable error)
    {
		// Unwraps one level, so a RuntimeException wrapping an IOException is still treated as a
		// network error.
		if (error instanceof RuntimeException && error.getCause() != null)
        {
			error = error.getCause();
		}
		Log.e("ErrorHandlingUtils", "Error occurred: " + msg, error);

		String[] networkErrorMessages = ErrorHandling.getNetworkErrorMessages(context, error);

		if (networkErrorMessages != null)
        {
			return networkErrorMessages;
		}

		// A MessageException carries text meant for the user: its non-empty message replaces msg,
		// and clearing error keeps the technical detail from being appended.
		if (error instanceof MessageException)
        {
			String errorMessage = error.getMessage();
			if (!TextUtils.isEmpty(errorMessage))
            {
				msg = errorMessage;
			}
			error = null;
		}

		// Technical detail is appended only when the application has no legacy id.
		if (!TicketsApplication.instance().hasLegacyId())
        {
			msg = appendError(msg, error);
		}

		return new String[] { msg };
	}
	
	public static String[] getCommunicationErrorMessages(Context context)
    {
		return new String[] {
						context.getText(StringRes.error_communication_message).toString(),
						context.getText(StringRes.sync_failed_title).toString() };
	}
	public static String[] getOfflineErrorMessages(Context context)
    {
		return new String[] { context.getText(StringRes.error_offline_message).toString(),
				context.getText(StringRes.error_network_title).toString() };
	}
}
