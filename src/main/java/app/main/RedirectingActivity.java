/*
 * Swaps the target of explicit intents for a subclass named after the requested activity plus the
 * suffix Extended, when such a class can be loaded. Both start overrides rewrite the intent in
 * place through redirectToExtendedClass before handing it to the superclass. The static helpers
 * are public, so other components can apply the same rule.
 */
package app.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity capable of substituting a class extended from the class actually requested when starting activities
 * <p>
 */
public abstract class RedirectingActivity extends AppCompatActivity {
    @Override
    public void startActivity(Intent intent) {
        redirectToExtendedClass(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        redirectToExtendedClass(this, intent);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Implicit intents, which have no component, are left unchanged, as are intents whose Extended
     * class cannot be found. The new component takes its package from context.
     */
    public static void redirectToExtendedClass(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) return;
        String defaultActivityName = component.getClassName();
        Class<?> redirectActivity = loadExtendedClass(defaultActivityName);
        if (redirectActivity == null) return;
        intent.setComponent(new ComponentName(context, redirectActivity));
    }

    public static Class<?> loadExtendedClass(String activityName) {
        // For example, app.main.MainActivity becomes app.main.MainActivityExtended. Class.forName
        // returns that class if it exists; otherwise the method returns null.
        String derivedActivityName = activityName + "Extended";
        Class<?> redirect = null;
        try {
            redirect = Class.forName(derivedActivityName);
        } catch (ClassNotFoundException exception) {
            // no extended class available, keep the requested one
        }
        return redirect;
    }
}
