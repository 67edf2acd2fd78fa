/*
 * Fragment-state pager adapter base that keeps no saved state: saveState returns null and
 * restoreState ignores what it is given, so pages are built anew.
 */
package tickets.ui;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class TicketPagerAdapter extends FragmentStatePagerAdapter {

  public TicketPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override public Parcelable saveState() {
    return null;
  }

  @Override public void restoreState(Parcelable state, ClassLoader loader) {
    // Don't restore state
  }

}
