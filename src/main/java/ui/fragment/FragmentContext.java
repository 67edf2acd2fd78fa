/*
 * Bundles a fragment with its view and a callback, and resolves the host activity on demand. The
 * activity is not cached, so each call reads it again from the fragment.
 */
package ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Preconditions;

public abstract class FragmentContext
{
    public final Fragment fragment;
    public final View view;
    public final FragmentCallback callback;
    public final FragmentActivity fragmentManager;

    public FragmentContext( Fragment fragment, View view, FragmentCallback callback )
    {
        // Only the fragment is checked, because getFragmentManager dereferences it; view and
        // callback may be null.
        Preconditions.checkNotNull( fragment );
        // Always null, so getFragmentManager always falls back to calling getActivity() on the fragment.
        this.fragmentManager = null;
        this.fragment = fragment;
        this.view = view;
        this.callback = callback;
    }

    public FragmentActivity getFragmentManager()
    {
        // Returns null while the fragment is not attached, because getActivity returns null then.
        return this.fragmentManager == null ? this.fragment.getActivity() : this.fragmentManager;
    }

    public Fragment getFragment()
    {
        return this.fragment;
    }

    public View getView()
    {
        return this.view;
    }

    public FragmentCallback getCallback()
    {
        return this.callback;
    }
}
