/*
 * Converts the four dp insets to pixels once, in the constructor, and then returns the same
 * rectangle for every item. Neighbouring items therefore sit the sum of their facing insets apart.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space, given in dp, around every item of a RecyclerView.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public ItemSpacingDecoration(Context context, int left, int top, int right, int bottom) {
        this.left = toPx(context, left);
        this.top = toPx(context, top);
        this.right = toPx(context, right);
        this.bottom = toPx(context, bottom);
    }

    private static int toPx(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates, e.g. 5 dp at
        // density 2.625 gives 13.125, so 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets do not depend on position, so the first and last items get the outer insets
        // too.
        outRect.set(left, top, right, bottom);
    }
}
