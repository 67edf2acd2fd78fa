/*
 * Keeps a constructor-supplied Context; getInfo always returns an empty string.
 */
package app.device;

import android.content.Context;

public class AppInfoProvider {

	public Context context;

	public AppInfoProvider(final Context context) {
		this.context = context;
	}

	public String getInfo() {
		return ""; //$NON-NLS-1$
	}

}
