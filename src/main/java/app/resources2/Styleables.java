/*
 * Groups int arrays, each followed by constants named after it that give positions in that array.
 * Each array is in ascending order, and its positions follow the alphabetical order of the
 * constant suffixes. The array and its constants must change together, because inserting a value
 * shifts every later index.
 */
package app.resources2;

public abstract class Styleables {
    /**
     * Two entries, so the only valid indices are 0 and 1, matching the two constants below.
     */
    public static final int[] ButtonBarContainerTheme = {2130903872, 2130903873};
    public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
    public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    public static final int[] MultiCardIndicatorView = {2130903933, 2130903934, 2130903935};
    public static final int MultiCardIndicatorView_multi_card_expired = 0;
    public static final int MultiCardIndicatorView_multi_card_in_transfer = 1;
    public static final int MultiCardIndicatorView_multi_card_new = 2;
    /**
     * Nine entries; NavigationItemView_navigationTitle is 6 and picks the seventh value, and the
     * last index, 8, equals the length minus one.
     */
    public static final int[] NavigationItemView = {2130903936, 2130903938, 2130903939, 2130903940, 2130903944, 2130903946, 2130903947, 2130903948, 2130903950};
    public static final int NavigationItemView_navigationActionIcon = 0;
    public static final int NavigationItemView_navigationContentTint = 1;
    public static final int NavigationItemView_navigationDescription = 2;
    public static final int NavigationItemView_navigationEndIcon = 3;
    public static final int NavigationItemView_navigationPaddingHorizontal = 4;
    public static final int NavigationItemView_navigationStartIcon = 5;
    public static final int NavigationItemView_navigationTitle = 6;
    public static final int NavigationItemView_navigationTitleBold = 7;
    public static final int NavigationItemView_navigationVisibleEndIcon = 8;
    /**
     * A single-entry array accepts index 0 only.
     */
    public static final int[] NoTicketsView = {2130903954};
    public static final int NoTicketsView_no_tickets_type = 0;
    /**
     * Six entries with indices 0 to 5; PinView_numberOfDigits, which is 3, picks the fourth value.
     */
    public static final int[] PinView = {2130903119, 2130903125, 2130903649, 2130903956, 2130904226, 2130904344};
    public static final int PinView_backgroundNormal = 0;
    public static final int PinView_backgroundWithInput = 1;
    public static final int PinView_invalidBackground = 2;
    public static final int PinView_numberOfDigits = 3;
    public static final int PinView_textColor = 4;
    public static final int PinView_validBackground = 5;
    public static final int[] SegmentToggleView = {2130903541, 2130904050};
    public static final int SegmentToggleView_firstButtonText = 0;
    public static final int SegmentToggleView_secondButtonText = 1;
    public static final int[] SettingItemView = {2130904182};
    public static final int SettingItemView_text = 0;
    /**
     * Indices 0 to 2 follow the alphabetical order description, startIcon, title.
     */
    public static final int[] SwitchSettingItemView = {2130903439, 2130904107, 2130904278};
    public static final int SwitchSettingItemView_description = 0;
    public static final int SwitchSettingItemView_startIcon = 1;
    public static final int SwitchSettingItemView_title = 2;
    /**
     * Both ticket order arrays have two entries, but their values interleave and are not shared,
     * so each set of indices works only with its own array.
     */
    public static final int[] TicketOrderSelectView = {2130903967, 2130903968};
    public static final int TicketOrderSelectView_orderSelectIcon = 0;
    public static final int TicketOrderSelectView_orderSelectTitle = 1;
    public static final int[] TicketOrderView = {2130903966, 2130903969};
    public static final int TicketOrderView_orderIcon = 0;
    public static final int TicketOrderView_orderTitle = 1;
}
