/*
 * Copies attribute resource ids from R.attr in this package into constants with the same names, so
 * other code can refer to them through AttrIds. Each value is whatever R.attr holds when this
 * class is initialized. The class is abstract and has only static fields, so it is never
 * instantiated.
 */
package resources;

public abstract class AttrIds {
    public static final int fastScrollEnabled = R.attr.fastScrollEnabled;
    public static final int fastScrollHorizontalThumbDrawable = R.attr.fastScrollHorizontalThumbDrawable;
    public static final int fastScrollHorizontalTrackDrawable = R.attr.fastScrollHorizontalTrackDrawable;
    public static final int fastScrollVerticalThumbDrawable = R.attr.fastScrollVerticalThumbDrawable;
    public static final int fastScrollVerticalTrackDrawable = R.attr.fastScrollVerticalTrackDrawable;
    public static final int layoutManager = R.attr.layoutManager;
    public static final int recyclerViewStyle = R.attr.recyclerViewStyle;
    public static final int reverseLayout = R.attr.reverseLayout;
    public static final int spanCount = R.attr.spanCount;
    public static final int stackFromEnd = R.attr.stackFromEnd;
}
