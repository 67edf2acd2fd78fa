package app.storage4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Utility class for everything around packages
 *
 */
public abstract class PackageUtils {

    /**
     * Determines if the given packagemanager has an activity for the given intent
     * @param packageManager Packagemanager to look in
     * @param intent Intent to look for
     * @return <code>true</code> if there is an activity for the intent in the given packagemanager
     */
    public static boolean hasActivityForIntent(PackageManager packageManager, Intent intent)
    {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what
        // implicit startActivity resolves to.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (list != null) && (list.size() > 0);
    }

    /**
     * Determines if there is at least one package installed on the device
     *
     * @param packages package names to search for
     * @return <code>true</code> if at least one package is installed
     */
    public static boolean anyPackageInstalled(Context context, List packages) {
        boolean appInstalled = false;

        // A null context or null list gives false, and so does an empty list.
        if(context == null || packages == null)
        {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        // Every element is cast to String, and a non-String element throws ClassCastException. The
        // loop does not stop at the first hit, so every package is looked up.
        for(Object app : packages) {
            try {
                packageManager.getPackageInfo((String)app, 0);
                appInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                // package not installed
            }
        }

        return appInstalled;
    }
}
