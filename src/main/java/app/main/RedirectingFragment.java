package app.main;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Fragment capable of substituting a class extended from the class actually requested when starting activities
 * <p>
 */
public class RedirectingFragment extends Fragment {
    @Override
    public void startActivity(Intent intent) {
        // Same redirection as RedirectingActivity, done before the fragment starts the activity.
        // The result of getActivity() becomes the context for the new component.
        RedirectingActivity.redirectToExtendedClass(getActivity(), intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        RedirectingActivity.redirectToExtendedClass(getActivity(), intent);
        super.startActivityForResult(intent, requestCode);
    }
}
