/*
 * Pairs an attribute-id array for DTPLPlaceholderEditText with named index constants, the form
 * Android's obtainStyledAttributes and TypedArray use to read custom view attributes.
 */
package payment.ui.resources;

public abstract class StyleableResources {
  /**
   * The 13 entries are in ascending order, as obtainStyledAttributes requires. Reordering them
   * without updating the index constants below would make reads return the wrong attribute.
   */
  public static final int[] DTPLPlaceholderEditText = new int[]{16843087, 16843104, 16843296, 16844118, 2130903274,
      2130903275, 2130903276, 2130903366, 2130903450, 2130903451, 2130903454, 2130903647, 2130903997};
  /**
   * Indices 0 to 12 each appear once, matching the array's 13 slots. Index 12 reads the last
   * entry, 2130903997.
   */
  public static final int DTPLPlaceholderEditText_android_text = 0;
  public static final int DTPLPlaceholderEditText_android_maxLength = 1;
  public static final int DTPLPlaceholderEditText_android_inputType = 2;
  public static final int DTPLPlaceholderEditText_android_autofillHints = 3;
  public static final int DTPLPlaceholderEditText_clearButton = 4;
  public static final int DTPLPlaceholderEditText_clearButtonContentDescription = 5;
  public static final int DTPLPlaceholderEditText_clearOnClick = 6;
  public static final int DTPLPlaceholderEditText_concealInput = 7;
  public static final int DTPLPlaceholderEditText_dividerSpaces = 8;
  public static final int DTPLPlaceholderEditText_dividerSymbol = 9;
  public static final int DTPLPlaceholderEditText_dividerWidth = 10;
  public static final int DTPLPlaceholderEditText_inputContentDescription = 11;
  public static final int DTPLPlaceholderEditText_placeholder = 12;
}
