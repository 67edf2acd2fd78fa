/*
 * Prepares an Activity's window theme, secure flag and action bar title. setTitleCompat is the
 * titling entry point: it always sets the window title, then either styles the action bar through
 * setupActionBar or, when there is no action bar, writes the title into a supplied TextView.
 * enableActionBarWindow must run before the content view is set, because requestWindowFeature
 * fails after that.
 */
package app.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class ActionBarCompat {
    
    public static boolean isActionBarSupported() {
        return true;
    }

    public static void enableActionBarWindow(Activity activity) {
        if(isActionBarSupported()) {
        	activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        }
    }

    public static boolean isHoneycombOrLater() {
        return true;
    }    
    
    public static boolean hasActionBar(Activity activity) {
        return activity.getActionBar() != null;
    }
    
    public static void setActionBarIcon(ActionBar actionBar, Drawable icon) {
    	actionBar.setIcon(icon);
    }
    
    /**
     * When useApplicationTheme is set and the application declares a theme (a nonzero id), that
     * theme wins; otherwise a light system theme is applied.
     */
    public static void applyTheme(Activity activity, boolean useApplicationTheme) {
        if(useApplicationTheme && activity.getApplicationInfo().theme != 0) {
            activity.setTheme(activity.getApplicationInfo().theme);
        } else if(isHoneycombOrLater()) {
            activity.setTheme(android.R.style.Theme_Holo_Light);
        } else {
            activity.setTheme(android.R.style.Theme_Light);
        }
    }
    
    /**
     * Sets the FLAG_SECURE flag, which disables the ability to take screenshots of the app
     */
    public static void setSecureFlag(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    
    /**
     * Requires an action bar, because a null from getActionBar fails on the first call;
     * setTitleCompat checks hasActionBar before calling this.
     */
    public static void setupActionBar(Activity activity, String title, Drawable icon) {
        ActionBar actionBar = activity.getActionBar();
        actionBar.setBackgroundDrawable(ActionBarStyle.background);
    	actionBar.setTitle(title);
        
        // Title color
        int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView actionBarTextView = (TextView)activity.findViewById(id);
        if(actionBarTextView != null) {
        	actionBarTextView.setTextColor(Color.WHITE);
        }

    	actionBar.setDisplayHomeAsUpEnabled(false);

    	if(icon != null) {
    		setActionBarIcon(actionBar, icon);
    	} else {
        	// Without an icon, the home area is hidden instead of showing the default one.
        	actionBar.setDisplayShowHomeEnabled(false);
    	}
    }

    public static void setTitleCompat(Activity activity, 
    		TextView titleTextView, 
    		String title,
    		String prefixTitle,
    		Drawable icon) {
        // The window title carries the prefix but the action bar title does not: prefix "Mail: "
        // with title "Inbox" gives "Mail: Inbox" and "Inbox".
        if(prefixTitle == null) prefixTitle = "";
        activity.setTitle(prefixTitle + title);
        
        // Set based on whether or not the ActionBar is available
        if(isActionBarSupported() && hasActionBar(activity)) {
        	setupActionBar(activity, title, icon);
            if(titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }
        }
        else {
            if(titleTextView != null) {
                titleTextView.setText(title);
            }
        }
    }

}
