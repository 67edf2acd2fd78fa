package app.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.scheduling.ScheduleAppLink;
import app.station.Station3;
import com.google.common.base.Preconditions;

/**
 * Builds the intents for schedule app links: a view intent for urls, otherwise a package intent
 * that falls back to the store. Station ids come from the LinkContext and are skipped when it
 * holds no station.
 */
public final class IntentFactory {

    public static IntentFactory newInstance() {
        return new IntentFactory();
    }


    /**
     * Adds the "key=value" pairs of a ';' separated list as extras, with the placeholders of each value replaced
     */
    public final void putExtras(@NonNull Intent intent, @NonNull String intentParams, @NonNull final LinkContext params) {
        // Each token must contain '='. Without one, indexOf gives -1 and substring throws. Only
        // the first '=' splits the pair, and split drops trailing empty tokens, so "a=1;b=x=y;"
        // gives extras a="1" and b="x=y".
        String[] tokens = intentParams.split(";");
        for (String token : tokens) {
            int index = token.indexOf('=');
            String key = token.substring(0, index);
            String value = token.substring(index + 1);
            intent.putExtra(key, addParamsToUrl(value, params));
        }

    }


    public final String appendQueryParam(@NonNull String url, @Nullable Station3 station3, @Nullable String queryParam) {

        if (!TextUtils.isEmpty(queryParam) && station3 != null) {
            url += (url.contains("?") ? "&" : "?") + queryParam + "=" + station3.getId();

        }
        return url;
    }

    public final String addParamsToUrl(@NonNull String url, @NonNull final LinkContext params) {
        String urlWithParams;
        try {
            // A null station id makes String.replace throw. The catch logs it and falls back to
            // the unchanged url, so callers never see the exception.
            urlWithParams = replaceDidok(url, params.getParams());
        } catch (RuntimeException e) {
            urlWithParams = null;
            Log.e("ScheduleAppIBuild", "Error adding parameters to url " + url, e);
        }
        return urlWithParams != null ? urlWithParams : url;
    }

    /**
     * Replaces every occurrence of the placeholder. A null station leaves the url as it is.
     */
    public final String replaceDidok(@NonNull String url, @Nullable Station3 station3) {
        if (station3 != null) {
            String id = station3.getId();
            if (url.contains("SOME_DIDOK")) {
                url = url.replace("SOME_DIDOK", id);
            }
        }
        return url;
    }


    /**
     * Builds the intent to open the package. If a package is not installed, open it in the market instead
     *
     * @param webUrl             web url, used if the package is not installed or no intent can be built
     * @param packageName        the package name of the app that has intent-filters
     * @param intentAction       optional action of the intent sent to the package
     * @param intentParams       extra parameters added to intent
     * @param params             optional parameters
     * @param defaultParameterId extra key for the station id, used if there are no intent parameters
     * @return the package intent, or the store intent if it cant be created
     */
    @NonNull
    public Intent createPackageIntent(@NonNull Context context, @Nullable String webUrl, @NonNull String packageName,
                                      @Nullable String intentAction, @Nullable String intentParams,
                                      @NonNull final LinkContext params, @Nullable String defaultParameterId) {
        Preconditions.checkNotNull(context, "Must have context");
        Preconditions.checkNotNull(packageName, "Must have package");
        Intent intent = null;

        // A package that is not installed goes straight to the store intent.
        if (isPackageInstalled(packageName, context)) {
            //build custom intent to be processed by the destination app intent filters directly
            if (!TextUtils.isEmpty(intentAction)) {
                intent = new Intent(intentAction);
                // Limiting the intent to the package keeps the action from resolving to another
                // app.
                intent.setPackage(packageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            } else {
                //use standard launching intent
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            // The launch intent is null when the package has no launcher activity, and the store
            // intent is returned instead. Only the custom-action intent gets flags set here.
            if (intent != null) {
                //inject dynamic parameters to intent
                if (!TextUtils.isEmpty(intentParams)) {
                    // Explicit intent parameters take precedence. The station id under
                    // defaultParameterId is added only when there are none.
                    putExtras(intent, intentParams, params);
                } else {
                    if (!TextUtils.isEmpty(defaultParameterId)) {
                        Station3 station = params.getParams();
                        if (station != null) {
                            intent.putExtra(defaultParameterId, station.getId());
                        }
                    }

                }


            }

        }
        return intent != null ? intent : createStoreIntent(webUrl, packageName);
    }

    @NonNull
    public Intent createItemIntent(@NonNull Context context, @NonNull ScheduleAppLink item, LinkContext params) {
        // The value of item.getStation() is used as the name under which the station id is added.
        // The station itself comes from params.
        return item.hasUrl()
                //direct url
                ? createUrlIntent(item.getUrl(), params, item.getStation())
                //package intent
                : createPackageIntent(context, item.getMarketUrl(), item.getPackageName(), item.getAction(), item.getIntentParameters(), params, item.getStation());
    }

    /**
     * create an array of intents from a list
     *
     * @param launchables items with packages and urls
     */
    @NonNull
    public Intent[] createItemIntents(@NonNull FragmentActivity context, @NonNull List<ScheduleAppLink> launchables, LinkContext params) {
        // Builds one intent per link, in list order. An empty list gives an empty array.
        int size = launchables.size();
        Intent[] intents = new Intent[size];
        for (int t = 0; t < size; t++) {
            intents[t] = createItemIntent(context, launchables.get(t), params);
        }
        return intents;
    }


    /**
     * Builds the intent to open the url.
     *
     * @param url            url to open
     * @param params         optional parameters
     * @param linkQueryParam optional query parameter name for the station id
     * @return the url intent
     */
    @NonNull
    public Intent createUrlIntent(@NonNull String url, @NonNull final LinkContext params, @Nullable String linkQueryParam) {
        Preconditions.checkNotNull(url, "Url must be provided");
        // Placeholders are filled before the query parameter is appended, and both use the same
        // station.
        url = addParamsToUrl(url, params);
        url = appendQueryParam(url, params.getParams(), linkQueryParam);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;

    }

    /**
     * Builds the intent to open the package or store
     *
     * @param packageName package name
     * @return the package intent or store intent if it could not be crated
     */
    @NonNull
    public Intent createPackageOrStoreIntent(@Nullable String marketUrl, @NonNull String packageName, @NonNull Context context) {

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            //package not installed, open in PlayStore
            intent = createStoreIntent(marketUrl, packageName);
        }
        // setFlags replaces any flags the launch intent already carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;

    }

    /**
     * Builds the intent to open the app store for a given package
     *
     * @param packageName package name
     * @return the store intent
     */
    @NonNull
    public Intent createStoreIntent(@Nullable String webUrl, @NonNull String packageName) {

        Intent intent;

        // Only null falls back to the Play Store page. An empty webUrl is parsed unchanged.
        if (webUrl == null) {
            webUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        }
        //open in PlayStore
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return intent;

    }


    /**
     * Checks if package is installed
     *
     * @param packagename the package name
     * @return true if the package is installed, false otherwise
     */
    public final boolean isPackageInstalled(@NonNull String packagename, @NonNull Context context) {

        boolean isInstalled = false;
        PackageManager pm = context.getPackageManager();
        try {
            // NameNotFoundException is the only sign of absence, so packages hidden by Android
            // package visibility rules also report false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return isInstalled;
    }


}
