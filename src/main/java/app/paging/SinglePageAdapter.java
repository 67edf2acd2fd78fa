/*
 * getCount always returns 1, so adapter views request only position 0.
 */
package app.paging;

import android.content.Context;

import app.ui.favorites.ChoiceListAdapter;

public class SinglePageAdapter extends ChoiceListAdapter {

  public SinglePageAdapter(Context context, int resource) {
    super(context, resource);
  }

  @Override
  public int getCount() {
    return 1;
  }

}
