/*
 * Holds named int identifiers as public static final fields on a class with no methods, read by
 * callers as DrawableIds.name. Each field is a compile-time constant, so javac copies its literal
 * value into every class that uses it, and a changed value reaches a caller only once that caller
 * is recompiled. Because they are constants, the fields can also serve as switch case labels,
 * where two labels with the same value would not compile. Source order and numeric order differ,
 * so neighbours in the file are not always neighbours by value.
 */
package app.resources2;

/**
 * Being abstract with no abstract members, the class cannot be created with new but can still be
 * extended, and a subclass inherits every constant so its code can use the bare names.
 */
public abstract class DrawableIds {
    /**
     * abo_icon at 2131165331 is the lowest value here, yet the four values between it and app_logo
     * at 2131165335 are declared much further down, beside ic_key.
     */
    public static final int abo_icon = 2131165331;
    public static final int app_logo = 2131165335;
    /**
     * button_special and its three suffixed forms take four consecutive values, 2131165379 through
     * 2131165382, with the unsuffixed name lowest.
     */
    public static final int button_special = 2131165379;
    public static final int button_special_disabled = 2131165380;
    public static final int button_special_normal = 2131165381;
    public static final int button_special_pressed = 2131165382;
    public static final int finish_button_onboarding = 2131165475;
    public static final int from_to_indicator = 2131165476;
    public static final int ic_calendar = 2131165495;

    public static final int ic_close = 2131165505;
    public static final int ic_delete = 2131165507;
    public static final int ic_edit = 2131165512;
    public static final int ic_fav = 2131165514;
    public static final int ic_info = 2131165516;
    /**
     * ic_locate_me is one below ic_location (2131165521 against 2131165522) even though it is
     * declared after it, so sorting these fields by position does not sort them by value.
     */
    public static final int ic_location = 2131165522;
    public static final int ic_locate_me = 2131165521;
    public static final int ic_map = 2131165528;
    public static final int ic_menu = 2131165529;
    public static final int ic_replay = 2131165542;
    public static final int ic_search = 2131165545;
    public static final int ic_tickets = 2131165551;
    public static final int ic_triangle_down = 2131165554;
    public static final int ic_triangle_up = 2131165556;
    public static final int onboarding_1 = 2131165655;
    public static final int ic_done = 2131165511;
    /**
     * Each _disabled triangle sits exactly one above its base: ic_triangle_down 2131165554 and
     * ic_triangle_down_disabled 2131165555, ic_triangle_up 2131165556 and ic_triangle_up_disabled
     * 2131165557.
     */
    public static final int ic_triangle_down_disabled = 2131165555;
    public static final int ic_triangle_up_disabled = 2131165557;

    public static final int ic_open = 2131165536;
    public static final int ic_route = 2131165544;
    public static final int ic_departures = 2131165508;
    public static final int ic_menu_delete = 2131165530;
    public static final int notickets = 2131165641;
    public static final int nomfks = 2131165640;
    /**
     * onboarding_1 through onboarding_5 hold 2131165655 through 2131165659 in step, although
     * onboarding_1 is declared apart from the other four.
     */
    public static final int onboarding_2 = 2131165656;
    public static final int onboarding_3 = 2131165657;
    public static final int onboarding_4 = 2131165658;
    public static final int onboarding_5 = 2131165659;
    public static final int shape_circle_empty = 2131165680;
    public static final int shape_circle_full = 2131165681;
    /**
     * The logo_payment_ constants cover 2131165564 through 2131165571 without a gap only when
     * counted together with one more logo_payment_ field declared near the end of the class, which
     * takes 2131165567.
     */
    public static final int logo_payment_amex = 2131165564;
    public static final int logo_payment_easypay = 2131165565;
    public static final int logo_payment_mastercard = 2131165566;
    public static final int logo_payment_postfinance = 2131165568;
    public static final int logo_payment_reka = 2131165569;
    public static final int logo_payment_twint = 2131165570;
    public static final int logo_payment_visa = 2131165571;
    public static final int next_button_onboarding = 2131165639;
    /**
     * onboarding_finish, onboarding_finish_button, its _pressed form, onboarding_next and
     * onboarding_next_pressed fill 2131165660 through 2131165664, directly after onboarding_5 at
     * 2131165659, while next_button_onboarding at 2131165639 and finish_button_onboarding at
     * 2131165475 lie elsewhere.
     */
    public static final int onboarding_next = 2131165663;
    public static final int onboarding_finish_button = 2131165661;
    public static final int onboarding_finish_button_pressed = 2131165662;
    public static final int onboarding_finish = 2131165660;
    public static final int ic_adult = 2131165484;
    public static final int ic_buy = 2131165494;
    public static final int ic_manage_accounts = 2131165527;
    public static final int ic_travelers = 2131165552;
    public static final int ic_email = 2131165513;
    public static final int ic_location_round = 2131165523;
    public static final int ic_mfk_round = 2131165531;
    public static final int ic_reset = 2131165543;
    public static final int new_multicard_bakcground = 2131165638;
    public static final int multicard_indicator_view_bakcground = 2131165634;
    public static final int expired_multicard_background = 2131165474;
    public static final int drawer_shadow = 2131165416;
    public static final int repeat = 2131165671;
    public static final int ic_travelers_round = 2131165553;
    public static final int return_ticket_transparent = 2131165672;
    /**
     * ticket_bg, ticket_bg_specimen, ticket_bg_white and ticket_logo run 2131165684 to 2131165687
     * in that order, although ticket_logo is declared first.
     */
    public static final int ticket_logo = 2131165687;
    public static final int ticket_bg = 2131165684;
    public static final int ticket_bg_specimen = 2131165685;
    public static final int ticket_bg_white = 2131165686;
    public static final int swiss_pass_hint = 2131165682;
    public static final int ic_swiss_pass = 2131165548;
    public static final int schedule_icon = 2131165678;
    public static final int qr_icon = 2131165670;
    /**
     * list_selector_background 2131165560 and its _pressed form 2131165561 are followed by
     * list_selector_white at 2131165562, declared separately below.
     */
    public static final int list_selector_background = 2131165560;
    public static final int list_selector_background_pressed = 2131165561;
    public static final int section_bg = 2131165679;
    public static final int ic_alert_triangle = 2131165487;
    public static final int ripple_effect = 2131165673;
    public static final int error_scan = 2131165473;
    /**
     * mfk_bg_front, mfk_bg_rear, mfk_model and mfk_scanning_view_background take 2131165593
     * through 2131165596, the last one declared further down on its own.
     */
    public static final int mfk_bg_front = 2131165593;
    public static final int mfk_bg_rear = 2131165594;
    public static final int multicard_ride_border = 2131165635;
    public static final int ic_flag = 2131165515;
    public static final int mfk_model = 2131165595;
    public static final int toast_background = 2131165688;
    /**
     * The four pin_background_ constants are split across separate declarations but together cover
     * 2131165666 to 2131165669: inputed 2131165666, invalid 2131165667, normal 2131165668, valid
     * 2131165669.
     */
    public static final int pin_background_valid = 2131165669;
    public static final int pin_background_invalid = 2131165667;
    public static final int onboarding_next_pressed = 2131165664;
    /**
     * ripple_effect and its _buy, _save and _text_button forms hold 2131165673 through 2131165676,
     * with _buy one below _save even though _save is declared first.
     */
    public static final int ripple_effect_save = 2131165675;
    public static final int ripple_effect_buy = 2131165674;

    public static final int list_selector_white = 2131165562;

    public static final int pin_background_normal = 2131165668;

    public static final int pin_background_inputed = 2131165666;

    public static final int mfk_scanning_view_background = 2131165596;

    public static final int ripple_effect_text_button = 2131165676;

    public static final int ic_child = 2131165502;

    /**
     * The seven apptheme_switch_ constants cover 2131165357 through 2131165363 once each, in an
     * order that neither rises nor falls.
     */
    public static final int apptheme_switch_thumb_pressed_holo_light = 2131165363;
    public static final int apptheme_switch_thumb_activated_holo_light = 2131165360;
    public static final int apptheme_switch_thumb_disabled_holo_light = 2131165361;
    public static final int apptheme_switch_thumb_holo_light = 2131165362;
    public static final int apptheme_switch_bg_disabled_holo_light = 2131165357;
    public static final int apptheme_switch_bg_focused_holo_light = 2131165358;
    public static final int apptheme_switch_bg_holo_light = 2131165359;

    /**
     * The ten radio constants take each value from 2131165355 down to 2131165346 once, listed from
     * highest to lowest.
     */
    public static final int apptheme_btn_radio_on_pressed_holo_light = 2131165355;
    public static final int apptheme_btn_radio_on_holo_light = 2131165354;
    public static final int apptheme_btn_radio_on_focused_holo_light = 2131165353;
    public static final int apptheme_btn_radio_on_disabled_holo_light = 2131165352;
    public static final int apptheme_btn_radio_on_disabled_focused_holo_light = 2131165351;
    public static final int apptheme_btn_radio_off_pressed_holo_light = 2131165350;
    public static final int apptheme_btn_radio_off_holo_light = 2131165349;
    public static final int apptheme_btn_radio_off_focused_holo_light = 2131165348;
    public static final int apptheme_btn_radio_off_disabled_holo_light = 2131165347;
    public static final int apptheme_btn_radio_off_disabled_focused_holo_light = 2131165346;

    /**
     * The ten check constants follow the same descending pattern, 2131165345 down to 2131165336,
     * directly below the radio block.
     */
    public static final int apptheme_btn_check_on_pressed_holo_light = 2131165345;
    public static final int apptheme_btn_check_on_holo_light = 2131165344;
    public static final int apptheme_btn_check_on_focused_holo_light = 2131165343;
    public static final int apptheme_btn_check_on_disabled_holo_light = 2131165342;
    public static final int apptheme_btn_check_on_disabled_focused_holo_light = 2131165341;
    public static final int apptheme_btn_check_off_pressed_holo_light = 2131165340;
    public static final int apptheme_btn_check_off_holo_light = 2131165339;
    public static final int apptheme_btn_check_off_focused_holo_light = 2131165338;
    public static final int apptheme_btn_check_off_disabled_holo_light = 2131165337;
    public static final int apptheme_btn_check_off_disabled_focused_holo_light = 2131165336;

    /**
     * This single value, 2131165356, sits between the top of the radio block at 2131165355 and the
     * bottom of the switch block at 2131165357.
     */
    public static final int apptheme_special_btn_default_disabled_holo_light = 2131165356;

    /**
     * The five textfield constants rise by one from 2131165364 to 2131165368, so together with the
     * blocks above the apptheme_ fields cover 2131165336 through 2131165368.
     */
    public static final int apptheme_textfield_activated_holo_light = 2131165364;
    public static final int apptheme_textfield_default_holo_light = 2131165365;
    public static final int apptheme_textfield_disabled_focused_holo_light = 2131165366;

    public static final int apptheme_textfield_disabled_holo_light = 2131165367;
    public static final int apptheme_textfield_focused_holo_light = 2131165368;
    public static final int action_bar_cursor = 2131165332;
    public static final int ic_key = 2131165518;

    /**
     * ic_overflow_normal 2131165539 and ic_overflow_disabled 2131165538 pair with plain
     * ic_overflow at 2131165537, which is declared later in the list of ic_ constants.
     */
    public static final int ic_overflow_normal = 2131165539;

    public static final int ic_overflow_disabled = 2131165538;
    public static final int action_bar_selector_background = 2131165333;
    public static final int action_bar_selector_pressed = 2131165334;
    public static final int check_mark_green_circle = 2131165383;
    public static final int logo_cross_border = 2131165563;

    public static final int rounded_corner_bottom_sheet = 2131165677;

    /**
     * From here the ic_ constants are declared in ascending value order, from ic_about at
     * 2131165483 to ic_youth at 2131165558.
     */
    public static final int ic_about = 2131165483;
    public static final int ic_alert_circle = 2131165485;
    public static final int ic_alert_circle_outline = 2131165486;
    public static final int ic_alert_triangle_outline = 2131165488;
    public static final int ic_arrow_back = 2131165489;
    public static final int ic_arrow_right = 2131165491;
    public static final int ic_baseline_navigate_next_24 = 2131165492;
    public static final int ic_baseline_remove_circle_24 = 2131165493;
    public static final int ic_connecting_ticket_round = 2131165506;
    public static final int ic_destination_round = 2131165509;
    public static final int ic_dog = 2131165510;
    public static final int ic_institution = 2131165517;
    public static final int ic_launcher_foreground = 2131165520;
    public static final int ic_overflow = 2131165537;
    public static final int ic_phone = 2131165540;
    public static final int ic_reduced = 2131165541;
    public static final int ic_stamp = 2131165547;
    public static final int ic_terms = 2131165549;
    public static final int ic_ticket = 2131165550;
    public static final int ic_youth = 2131165558;
    public static final int logo_payment_myone = 2131165567;
    /**
     * The last constant takes 2131165637, between multicard_ride_border at 2131165635 and
     * new_multicard_bakcground at 2131165638, not next to the logo_ constants at 2131165563 to
     * 2131165571.
     */
    public static final int albedor_logo = 2131165637;

}
