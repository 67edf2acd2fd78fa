/*
 * Lists, as @StyleRes int constants, the identifiers of the style and theme resources named for
 * text sizes, buttons, toolbars, card inputs, a web fragment theme and a fullscreen dialog
 * animation. Like the string ids, each value is fixed into its readers when they compile.
 */
package payment.ui.resources;

import androidx.annotation.StyleRes;

public abstract class StyleResources {
  public static final @StyleRes int DTPLCreditCardInputs = 2131951916;
  public static final @StyleRes int DTPLText = 2131951919;
  public static final @StyleRes int DTPLText_Large = 2131951920;
  public static final @StyleRes int DTPLText_Normal = 2131951921;
  public static final @StyleRes int DTPLText_Normal_Bold = 2131951922;
  /**
   * DTPLTextSmaller is declared before DTPLTextSmall even though its number is one higher
   * (2131951924 vs 2131951923).
   */
  public static final @StyleRes int DTPLTextSmaller = 2131951924;
  public static final @StyleRes int DTPLTextSmall = 2131951923;
  public static final @StyleRes int DTPLTheme = 2131951925;
  public static final @StyleRes int DTPLButton = 2131951915;
  public static final @StyleRes int DTPLToolbar = 2131951926;
  public static final @StyleRes int DTPLWebToolbar = 2131951928;
  public static final @StyleRes int DTPLWebFragmentTheme = 2131951927;
  public static final @StyleRes int DTPLDCCButton = 2131951917;
  public static final @StyleRes int DTPLDialogFullscreenAnimation = 2131951918;
}
