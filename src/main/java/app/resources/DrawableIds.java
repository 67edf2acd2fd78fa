/*
 * Holds a flat table of named integer constants and nothing else: there are no methods, no mutable
 * state and no calls between members. Every field is a public static final int with a literal
 * initializer, so each one is a compile-time constant that javac copies into any class that reads
 * it, and a changed value reaches callers only once they are recompiled. Values rise strictly in
 * declaration order, which matches the alphabetical order of the names, so no two fields share a
 * value. Runs of consecutive values are broken by gaps, so one id cannot be derived from another
 * by adding an offset.
 */
package app.resources;

/**
 * Declared abstract and with no constructor written, so it cannot be instantiated directly.
 * Callers read the constants through the class name, as in DrawableIds.mtrl_ic_error, and need no
 * object. A subclass would see these same static fields, shared rather than copied, so extending
 * the class gives no separate set of values.
 */
public abstract class DrawableIds{
  /**
   * The first run of values is unbroken. The 79 fields from here through abc_vector_test take
   * every value from 2131165252 to 2131165330: 2131165330 - 2131165252 = 78 steps, plus the
   * starting value.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165252;
  public static final int abc_action_bar_item_background_material = 2131165253;
  public static final int abc_btn_borderless_material = 2131165254;
  public static final int abc_btn_check_material = 2131165255;
  public static final int abc_btn_check_material_anim = 2131165256;
  /**
   * Because every value in this class is distinct and constant, any of these fields may serve as a
   * case label in a switch with no duplicate-label compile error. Referring to them by name rather
   * than by literal keeps such code correct if a value here changes and the callers are
   * recompiled.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165257;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165258;
  public static final int abc_btn_colored_material = 2131165259;
  public static final int abc_btn_default_mtrl_shape = 2131165260;
  public static final int abc_btn_radio_material = 2131165261;
  public static final int abc_btn_radio_material_anim = 2131165262;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165263;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165264;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165265;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165266;
  public static final int abc_cab_background_internal_bg = 2131165267;
  public static final int abc_cab_background_top_material = 2131165268;
  public static final int abc_cab_background_top_mtrl_alpha = 2131165269;
  public static final int abc_control_background_material = 2131165270;
  public static final int abc_dialog_material_background = 2131165271;
  public static final int abc_edit_text_material = 2131165272;
  public static final int abc_ic_ab_back_material = 2131165273;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165274;
  public static final int abc_ic_clear_material = 2131165275;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165276;
  public static final int abc_ic_go_search_api_material = 2131165277;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165278;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165279;
  public static final int abc_ic_menu_overflow_material = 2131165280;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165281;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165282;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131165283;
  public static final int abc_ic_search_api_material = 2131165284;
  public static final int abc_ic_voice_search_api_material = 2131165285;
  public static final int abc_item_background_holo_dark = 2131165286;
  public static final int abc_item_background_holo_light = 2131165287;
  public static final int abc_list_divider_material = 2131165288;
  public static final int abc_list_divider_mtrl_alpha = 2131165289;
  public static final int abc_list_focused_holo = 2131165290;
  public static final int abc_list_longpressed_holo = 2131165291;
  public static final int abc_list_pressed_holo_dark = 2131165292;
  public static final int abc_list_pressed_holo_light = 2131165293;
  public static final int abc_list_selector_background_transition_holo_dark = 2131165294;
  public static final int abc_list_selector_background_transition_holo_light = 2131165295;
  public static final int abc_list_selector_disabled_holo_dark = 2131165296;
  public static final int abc_list_selector_disabled_holo_light = 2131165297;
  public static final int abc_list_selector_holo_dark = 2131165298;
  public static final int abc_list_selector_holo_light = 2131165299;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165300;
  public static final int abc_popup_background_mtrl_mult = 2131165301;
  public static final int abc_ratingbar_indicator_material = 2131165302;
  public static final int abc_ratingbar_material = 2131165303;
  public static final int abc_ratingbar_small_material = 2131165304;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165305;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165306;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165307;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165308;
  public static final int abc_scrubber_track_mtrl_alpha = 2131165309;
  public static final int abc_seekbar_thumb_material = 2131165310;
  public static final int abc_seekbar_tick_mark_material = 2131165311;
  public static final int abc_seekbar_track_material = 2131165312;
  public static final int abc_spinner_mtrl_am_alpha = 2131165313;
  public static final int abc_spinner_textfield_background_material = 2131165314;
  public static final int abc_star_black_48dp = 2131165315;
  public static final int abc_star_half_black_48dp = 2131165316;
  public static final int abc_switch_thumb_material = 2131165317;
  public static final int abc_switch_track_mtrl_alpha = 2131165318;
  public static final int abc_tab_indicator_material = 2131165319;
  public static final int abc_tab_indicator_mtrl_alpha = 2131165320;
  public static final int abc_text_cursor_material = 2131165321;
  public static final int abc_text_select_handle_left_mtrl = 2131165322;
  public static final int abc_text_select_handle_middle_mtrl = 2131165323;
  public static final int abc_text_select_handle_right_mtrl = 2131165324;
  public static final int abc_textfield_activated_mtrl_alpha = 2131165325;
  public static final int abc_textfield_default_mtrl_alpha = 2131165326;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165327;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165328;
  public static final int abc_textfield_search_material = 2131165329;
  public static final int abc_vector_test = 2131165330;
  /**
   * The values jump from 2131165330 to 2131165369, a gap of 39. Code that steps upward by one from
   * abc_vector_test would therefore reach numbers that no field in this class names. The ten
   * fields from here through btn_radio_on_to_off_mtrl_animation then run consecutively from
   * 2131165369 to 2131165378.
   */
  public static final int avd_hide_password = 2131165369;
  public static final int avd_show_password = 2131165370;
  public static final int btn_checkbox_checked_mtrl = 2131165371;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165372;
  public static final int btn_checkbox_unchecked_mtrl = 2131165373;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165374;
  public static final int btn_radio_off_mtrl = 2131165375;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131165376;
  public static final int btn_radio_on_mtrl = 2131165377;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131165378;
  /**
   * Five consecutive values, 2131165411 through 2131165415, come after a gap of 33 from
   * btn_radio_on_to_off_mtrl_animation at 2131165378.
   */
  public static final int design_fab_background = 2131165411;
  public static final int design_ic_visibility = 2131165412;
  public static final int design_ic_visibility_off = 2131165413;
  public static final int design_password_eye = 2131165414;
  public static final int design_snackbar_background = 2131165415;
  /**
   * From here the ic_ fields are sparse: 2131165490, then 2131165496 through 2131165501 for the
   * six ic_call_ fields, then 2131165503, 2131165504 and 2131165519. Names that sit next to each
   * other here are therefore not always next to each other in value.
   */
  public static final int ic_arrow_back_black_24 = 2131165490;
  public static final int ic_call_answer = 2131165496;
  public static final int ic_call_answer_low = 2131165497;
  public static final int ic_call_answer_video = 2131165498;
  public static final int ic_call_answer_video_low = 2131165499;
  public static final int ic_call_decline = 2131165500;
  public static final int ic_call_decline_low = 2131165501;
  public static final int ic_clear_black_24 = 2131165503;
  public static final int ic_clock_black_24dp = 2131165504;
  public static final int ic_keyboard_black_24dp = 2131165519;
  /**
   * These are two short runs, the ic_m3_chip_ fields at 2131165524 to 2131165526 and the ic_mtrl_
   * fields at 2131165532 to 2131165535, with a gap of 6 between them and a further gap of 11 to
   * ic_search_black_24 at 2131165546.
   */
  public static final int ic_m3_chip_check = 2131165524;
  public static final int ic_m3_chip_checked_circle = 2131165525;
  public static final int ic_m3_chip_close = 2131165526;
  public static final int ic_mtrl_checked_circle = 2131165532;
  public static final int ic_mtrl_chip_checked_black = 2131165533;
  public static final int ic_mtrl_chip_checked_circle = 2131165534;
  public static final int ic_mtrl_chip_close_circle = 2131165535;
  public static final int ic_search_black_24 = 2131165546;
  public static final int indeterminate_static = 2131165559;
  /**
   * The eleven m3_ fields and the ten material_ fields after them form one unbroken run,
   * 2131165572 through 2131165592. The run continues even though the name prefix changes at
   * material_cursor_drawable, so a prefix does not mark a boundary in the numbering.
   */
  public static final int m3_avd_hide_password = 2131165572;
  public static final int m3_avd_show_password = 2131165573;
  public static final int m3_bottom_sheet_drag_handle = 2131165574;
  public static final int m3_password_eye = 2131165575;
  public static final int m3_popupmenu_background_overlay = 2131165576;
  public static final int m3_radiobutton_ripple = 2131165577;
  public static final int m3_selection_control_ripple = 2131165578;
  public static final int m3_tabs_background = 2131165579;
  public static final int m3_tabs_line_indicator = 2131165580;
  public static final int m3_tabs_rounded_line_indicator = 2131165581;
  public static final int m3_tabs_transparent_background = 2131165582;
  public static final int material_cursor_drawable = 2131165583;
  public static final int material_ic_calendar_black_24dp = 2131165584;
  public static final int material_ic_clear_black_24dp = 2131165585;
  public static final int material_ic_edit_black_24dp = 2131165586;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165587;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165588;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165589;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165590;
  public static final int material_ic_menu_arrow_down_black_24dp = 2131165591;
  public static final int material_ic_menu_arrow_up_black_24dp = 2131165592;
  /**
   * This is the longest run in the class. The 37 values from mtrl_bottomsheet_drag_handle at
   * 2131165597 to mtrl_tabs_default_indicator at 2131165633 follow one after another across the
   * checkbox, dropdown, icon, popup, switch and tab names.
   */
  public static final int mtrl_bottomsheet_drag_handle = 2131165597;
  public static final int mtrl_checkbox_button = 2131165598;
  public static final int mtrl_checkbox_button_checked_unchecked = 2131165599;
  public static final int mtrl_checkbox_button_icon = 2131165600;
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165601;
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165602;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165603;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165604;
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165605;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165606;
  public static final int mtrl_checkbox_button_unchecked_checked = 2131165607;
  public static final int mtrl_dialog_background = 2131165608;
  public static final int mtrl_dropdown_arrow = 2131165609;
  public static final int mtrl_ic_arrow_drop_down = 2131165610;
  public static final int mtrl_ic_arrow_drop_up = 2131165611;
  public static final int mtrl_ic_cancel = 2131165612;
  public static final int mtrl_ic_check_mark = 2131165613;
  public static final int mtrl_ic_checkbox_checked = 2131165614;
  public static final int mtrl_ic_checkbox_unchecked = 2131165615;
  public static final int mtrl_ic_error = 2131165616;
  public static final int mtrl_ic_indeterminate = 2131165617;
  public static final int mtrl_navigation_bar_item_background = 2131165618;
  public static final int mtrl_popupmenu_background = 2131165619;
  public static final int mtrl_popupmenu_background_overlay = 2131165620;
  /**
   * The ten mtrl_switch_thumb fields hold 2131165621 through 2131165630 in name order. For
   * example, mtrl_switch_thumb_checked_pressed at 2131165623 comes before
   * mtrl_switch_thumb_pressed at 2131165625, so their relative values follow spelling and nothing
   * else.
   */
  public static final int mtrl_switch_thumb = 2131165621;
  public static final int mtrl_switch_thumb_checked = 2131165622;
  public static final int mtrl_switch_thumb_checked_pressed = 2131165623;
  public static final int mtrl_switch_thumb_checked_unchecked = 2131165624;
  public static final int mtrl_switch_thumb_pressed = 2131165625;
  public static final int mtrl_switch_thumb_pressed_checked = 2131165626;
  public static final int mtrl_switch_thumb_pressed_unchecked = 2131165627;
  public static final int mtrl_switch_thumb_unchecked = 2131165628;
  public static final int mtrl_switch_thumb_unchecked_checked = 2131165629;
  public static final int mtrl_switch_thumb_unchecked_pressed = 2131165630;
  public static final int mtrl_switch_track = 2131165631;
  public static final int mtrl_switch_track_decoration = 2131165632;
  public static final int mtrl_tabs_default_indicator = 2131165633;
  /**
   * navigation_empty_icon stands alone at 2131165636, three above mtrl_tabs_default_indicator at
   * 2131165633 and six below notification_action_background at 2131165642.
   */
  public static final int navigation_empty_icon = 2131165636;
  /**
   * Thirteen consecutive values, 2131165642 through 2131165654, run from here through
   * notify_panel_notification_icon_bg.
   */
  public static final int notification_action_background = 2131165642;
  public static final int notification_bg = 2131165643;
  public static final int notification_bg_low = 2131165644;
  public static final int notification_bg_low_normal = 2131165645;
  public static final int notification_bg_low_pressed = 2131165646;
  public static final int notification_bg_normal = 2131165647;
  public static final int notification_bg_normal_pressed = 2131165648;
  public static final int notification_icon_background = 2131165649;
  public static final int notification_oversize_large_icon_bg = 2131165650;
  public static final int notification_template_icon_bg = 2131165651;
  public static final int notification_template_icon_low_bg = 2131165652;
  public static final int notification_tile_bg = 2131165653;
  public static final int notify_panel_notification_icon_bg = 2131165654;
  /**
   * The last three values are sparse: 2131165683, then 2131165689 and 2131165690. The highest
   * value, 2131165690, is 16317957 below Integer.MAX_VALUE (2147483647), so every field fits in a
   * positive int without overflow.
   */
  public static final int test_level_drawable = 2131165683;
  public static final int tooltip_frame_dark = 2131165689;
  public static final int tooltip_frame_light = 2131165690;
}
