/*
 * Holds named int identifiers as public static final fields on an abstract class with no methods.
 * Each is a compile-time constant that javac copies into every caller, so a changed value reaches
 * callers only after they are recompiled, and the fields can serve as switch case labels. Within
 * several prefix groups the values rise in the same order as the names sort, while their
 * declaration order differs.
 */
package app.resources2;

/**
 * Abstract with no abstract members, so it cannot be created with new but can be subclassed,
 * giving the subclass the constants by their bare names.
 */
public abstract class LayoutIds {
    /**
     * The 33 activity_ constants cover 2131492892 through 2131492924 with no gap and rise in the
     * order their names sort, for example activity_about 2131492892, activity_all_tickets
     * 2131492893, and activity_zones_input 2131492924.
     */
    public static final int activity_about = 2131492892;
    public static final int activity_all_tickets = 2131492893;
    public static final int activity_backup_done = 2131492894;
    public static final int activity_backup_restore = 2131492895;
    public static final int activity_backup_restore_otp = 2131492896;
    public static final int activity_backup_restore_phone_input = 2131492897;
    public static final int activity_change_order = 2131492898;
    public static final int activity_group_tickets = 2131492901;
    public static final int activity_home = 2131492902;
    public static final int activity_institutions = 2131492903;
    public static final int activity_order_overview = 2131492910;
    public static final int activity_purchase_list = 2131492913;
    public static final int activity_register_swiss_pass = 2131492915;
    public static final int activity_registration = 2131492916;
    public static final int activity_splash = 2131492917;
    public static final int activity_stations = 2131492918;
    public static final int activity_terms = 2131492920;
    public static final int activity_tickets = 2131492922;
    public static final int activity_ticket_settings = 2131492921;
    public static final int activity_zones_input = 2131492924;
    /**
     * alert_item 2131492926 and the all_tickets_section constants, 2131492927 to 2131492929, also
     * follow name order, the small_buttons row being declared far below.
     */
    public static final int alert_item = 2131492926;
    public static final int all_tickets_section = 2131492927;
    public static final int dialog_input_text = 2131492952;
    public static final int dialog_password = 2131492953;
    public static final int fragment_select_ticket = 2131492980;
    public static final int fragment_settings = 2131492981;
    public static final int fragment_tickets = 2131492982;
    public static final int list_item_center_aligned = 2131492994;
    public static final int list_item_mfk = 2131492995;
    public static final int mfk_list_header = 2131493016;
    public static final int partial_retrieveing_dialog = 2131493083;
    public static final int partial_ride_info_layout = 2131493085;
    public static final int station_item = 2131493098;
    public static final int ticket_layout = 2131493103;
    public static final int ticket_rear_layout = 2131493104;
    public static final int toast = 2131493106;
    /**
     * bottom_sheet_item is one below bottom_sheet_list (2131492930 against 2131492931) even though
     * it is declared after it.
     */
    public static final int bottom_sheet_list = 2131492931;
    public static final int bottom_sheet_item = 2131492930;
    public static final int view_save_button = 2131493110;
    public static final int view_setting_item = 2131493112;
    public static final int view_navigation_item = 2131493109;
    public static final int purchase_item = 2131493091;
    public static final int view_ticket_order = 2131493114;
    public static final int ticket_type_item = 2131493105;
    public static final int favourite_item = 2131492976;
    public static final int favourite_empty_item = 2131492975;
    public static final int all_tickets_section_row = 2131492928;
    public static final int expired_tickets_item = 2131492974;
    public static final int no_tickets = 2131493051;
    public static final int activity_with_toolbar = 2131492923;
    public static final int partial_location_holder = 2131493072;
    public static final int ride_index_large = 2131493092;
    public static final int partial_ticket_overview = 2131493089;
    public static final int partial_registered_abo = 2131493082;
    /**
     * The three partial_onboarding_prototype constants are 2131493077 for the base name, then
     * 2131493078 for _image and 2131493079 for _video.
     */
    public static final int partial_onboarding_prototype_image = 2131493078;
    public static final int partial_onboarding_prototype_video = 2131493079;
    public static final int partial_mfk_destination_chooser = 2131493075;
    public static final int partial_payment_settings_footer = 2131493081;
    public static final int view_segment_toggle = 2131493111;
    public static final int activity_connecting_ticket = 2131492900;

    public static final int activity_swiss_pass = 2131492919;

    /**
     * All 22 partial_ constants together fill 2131493068 through 2131493089 once each, from
     * partial_2_min_counter to partial_ticket_overview, scattered though they are in the source.
     */
    public static final int partial_email = 2131493070;
    public static final int partial_favorites = 2131493071;
    public static final int partial_location_holder_borderless = 2131493073;


    /**
     * full_size_blank 2131492983, full_size_progress 2131492984 and full_size_progress_transparent
     * 2131492985 are consecutive in name order.
     */
    public static final int full_size_progress = 2131492984;

    public static final int view_fixed_traveler_vailidity = 2131493108;

    /**
     * The nine view_ constants run from view_buy_button at 2131493107 to view_ticket_order_select
     * at 2131493115 without a gap.
     */
    public static final int view_buy_button = 2131493107;
    public static final int layout_registered_institution_email = 2131492991;
    public static final int partial_ride_separator = 2131493086;
    public static final int multicard_layout = 2131493049;
    public static final int multicard_rear_layout = 2131493050;

    public static final int partial_return_or_one_way_selection = 2131493084;
    public static final int search_bar_view = 2131493093;
    public static final int view_ticket_order_select = 2131493115;
    public static final int view_switch_setting_item = 2131493113;
    /**
     * list_empty 2131492993 and list_progress 2131492996 bracket the two list_item_ values,
     * 2131492994 and 2131492995.
     */
    public static final int list_empty = 2131492993;
    public static final int list_progress = 2131492996;
    public static final int activity_multicard_settings = 2131492905;
    public static final int activity_multicard_settings_take = 2131492908;
    public static final int activity_multicard_settings_give = 2131492907;
    public static final int activity_multicard_settings_chose = 2131492906;
    public static final int full_size_blank = 2131492983;
    public static final int full_size_progress_transparent = 2131492985;

    public static final int cross_border_mfk_pricetype = 2131492934;
    public static final int activity_payment_chooser = 2131492911;

    public static final int partial_password = 2131493080;
    public static final int partial_alerts = 2131493069;
    public static final int partial_notification = 2131493076;
    public static final int activity_choose_institution = 2131492899;

    public static final int partial_mfk_change = 2131493074;
    public static final int activity_payment_settings = 2131492912;
    public static final int overflow_button = 2131493067;
    public static final int partial_swiss_pass_card = 2131493088;
    public static final int partial_surface_spacer = 2131493087;


    public static final int partial_onboarding_prototype = 2131493077;
    public static final int activity_onboarding = 2131492909;

    public static final int special_button_layout = 2131493097;

    public static final int partial_2_min_counter = 2131493068;

    public static final int activity_mfk_destination = 2131492904;
    public static final int activity_register_institution = 2131492914;
    public static final int all_tickets_section_row_small_buttons = 2131492929;
    public static final int custom_qr_code_view = 2131492936;
    public static final int favourites_row_small_buttons = 2131492977;
    public static final int fragment_multicard = 2131492978;
    public static final int fragment_multicards = 2131492979;
    /**
     * The five layout_ constants occupy 2131492988 through 2131492992, including
     * layout_registered_institution_email at 2131492991, declared further up.
     */
    public static final int layout_indicator_holder = 2131492988;
    public static final int layout_qr_code_view = 2131492989;
    public static final int layout_qr_codes = 2131492990;
    public static final int layout_via_button = 2131492992;
    public static final int payment_method_item = 2131493090;
    public static final int stations_category_divider_item = 2131493099;
    public static final int stations_title_item = 2131493100;
    /**
     * textview_large at 2131493102 sits just below ticket_layout 2131493103 and ticket_rear_layout
     * 2131493104.
     */
    public static final int textview_large = 2131493102;

}
