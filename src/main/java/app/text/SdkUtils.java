/*
 * Reports whether the device's API level is at least the required one; equal counts as supported.
 */
package app.text;

import android.os.Build;

public abstract class SdkUtils
{
	public static boolean isSdkAtLeast(int requiredSdkVersion)
	{
		int sdkVersion = Build.VERSION.SDK_INT;
		boolean supported = sdkVersion >= requiredSdkVersion;
		if (!supported)
		{
			new StringBuilder().append("Sdk is not supported. Required SDK:")
					.append(requiredSdkVersion).append(", current SDK:").append(sdkVersion);
		}
		return supported;
	}
}
