package ui.fragment;

/**
 * Marks the listener a fragment reports back to through its FragmentContext.
 */
public interface FragmentCallback {
}
