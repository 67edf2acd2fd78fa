/*
 * Declares a flat table of public int constants that other code refers to by name rather than by
 * raw number. The class has no methods and no mutable state. Every value is a compile-time
 * constant, so javac copies it into each class that reads it instead of loading it from here at
 * run time; changing a number only reaches classes that are recompiled. Declarations follow the
 * ASCII order of their names, and the values rise strictly along that order, so no two names share
 * a number. The numbers are not contiguous: neighbours can differ by one or by several dozen, so
 * no value can be worked out from another.
 */
package app.resources2;

/**
 * The class is abstract and declares no constructor, so it gets the implicit no-argument
 * constructor. It cannot be instantiated directly, though a subclass could be. Nothing here needs
 * an instance, because every member is static.
 */
public abstract class StringRes {
  /**
   * OK is the only name that starts with an uppercase letter. ASCII puts 'O' before every
   * lowercase letter, so it comes first and holds the smallest value in the table, 2131886080.
   */
  public static final int OK = 2131886080;
  /**
   * The value jumps by 28, from 2131886080 for OK to 2131886108 here. This is the first of several
   * gaps, so code must read each constant by name and never compute one as a neighbour plus an
   * offset.
   */
  public static final int abo_not_registered_please_register_in_settings = 2131886108;
  public static final int about_this_app = 2131886109;
  public static final int activate_ticket = 2131886110;
  public static final int additional_zone = 2131886111;
  public static final int additional_zones = 2131886112;
  public static final int adult = 2131886113;
  /**
   * adultGa, adultUabo and adult_short sit in this order because ASCII places 'G' (71) and 'U'
   * (85) before '_' (95). The same rule orders childGa, childUabo and child_short further down.
   */
  public static final int adultGa = 2131886114;
  public static final int adultUabo = 2131886115;
  public static final int adult_short = 2131886116;
  public static final int adults = 2131886117;
  public static final int alert = 2131886118;
  public static final int alerts = 2131886119;
  public static final int all_zones = 2131886120;
  public static final int all_zones_for_ticket = 2131886121;
  public static final int also_use_touch_id_alert_message = 2131886122;
  /**
   * Numbering skips 2131886123 before this line. From here the app_link_ names then take the
   * unbroken run 2131886124 to 2131886133, ten values for ten names.
   */
  public static final int app_link_negative_button = 2131886124;
  public static final int app_link_popup_title = 2131886125;
  public static final int app_link_positive_button = 2131886126;
  public static final int app_link_reset_button = 2131886127;
  public static final int app_link_reset_success = 2131886128;
  public static final int app_link_settings_label = 2131886129;
  public static final int app_link_settings_text = 2131886130;
  public static final int app_link_update = 2131886131;
  public static final int app_link_update_negative_button = 2131886132;
  public static final int app_link_update_positive_button = 2131886133;
  /**
   * app_name takes 2131886134 and apply_changes takes 2131886136, so 2131886135 belongs to no name
   * in this table. Code that tests whether a number is one of these constants cannot assume that
   * everything between the lowest and highest value is covered.
   */
  public static final int app_name = 2131886134;
  public static final int apply_changes = 2131886136;
  public static final int apply_to_order = 2131886137;
  public static final int backup_complete = 2131886138;
  public static final int backup_description = 2131886139;
  public static final int backup_description_backup_done = 2131886140;
  public static final int backup_exists = 2131886141;
  public static final int backup_mfks = 2131886142;
  public static final int backup_title = 2131886143;
  public static final int backup_with_different_phone_number = 2131886144;
  /**
   * From 2131886147 here the next value is 2131886153, a gap of six, which again shows that the
   * declaration position says nothing about a constant's number.
   */
  public static final int bottom_sheet_select = 2131886147;
  public static final int buttons_settings_text = 2131886153;
  public static final int buy_ticket = 2131886154;
  public static final int buy_ticket_for = 2131886155;
  public static final int buy_ticket_group_for = 2131886156;
  public static final int buy_ticket_multiple_for = 2131886157;
  public static final int buy_tickets = 2131886158;
  public static final int calculate_route = 2131886159;
  /**
   * The camera_ names take six consecutive values, 2131886167 to 2131886172, sorted by the full
   * identifier. Each _message entry therefore lands directly before its _title partner, and the
   * two explanation entries come last.
   */
  public static final int camera_access_denied_message = 2131886167;
  public static final int camera_access_denied_title = 2131886168;
  public static final int camera_access_restiricted_message = 2131886169;
  public static final int camera_access_restiricted_title = 2131886170;
  public static final int camera_permission_explanation_description = 2131886171;
  public static final int camera_permission_explanation_title = 2131886172;
  /**
   * Because these fields are constant variables, any of them can serve as a case label in a
   * switch. The strictly rising values mean the compiler will never reject two such labels as
   * duplicates.
   */
  public static final int cancel = 2131886173;
  public static final int cancel_transfer = 2131886174;
  public static final int change = 2131886175;
  public static final int change_favorite = 2131886176;
  public static final int child = 2131886180;
  public static final int childGa = 2131886181;
  public static final int childUabo = 2131886182;
  public static final int child_short = 2131886183;
  public static final int choose_institution_placeholder_text = 2131886184;
  public static final int class_selection = 2131886185;
  public static final int code = 2131886189;
  public static final int code_hint = 2131886190;
  /**
   * The value moves from 2131886190 for code_hint to 2131886209 here, a step of 19. Names that
   * sort next to each other can still lie far apart numerically.
   */
  public static final int confirm_email_button_text = 2131886209;
  public static final int confirm_email_title = 2131886210;
  public static final int confirm_mfk_popup = 2131886211;
  public static final int confirm_mfk_settings_header = 2131886212;
  public static final int confirm_mfk_settings_title = 2131886213;
  public static final int connecting_daypass_ticket = 2131886214;
  public static final int connecting_single_ticket = 2131886215;
  public static final int connecting_ticket = 2131886216;
  public static final int connecting_ticket_purchase_message = 2131886217;
  public static final int connecting_tickets = 2131886219;
  public static final int connections_from_here = 2131886220;
  public static final int consult_zone_plan = 2131886221;
  public static final int continue_btn = 2131886222;
  public static final int creating_order = 2131886224;
  public static final int current_ticket = 2131886225;
  /**
   * The jump from 2131886225 for current_ticket to 2131886309 here is 84, one of the widest in the
   * table. day_ticket_all_zones_1_day then follows at 2131886310, and 2131886311 is skipped before
   * day_tickets.
   */
  public static final int day_ticket = 2131886309;
  public static final int day_ticket_all_zones_1_day = 2131886310;
  public static final int day_tickets = 2131886312;
  public static final int default_method_selected_message = 2131886314;
  public static final int default_payment_card = 2131886315;
  public static final int delete_email_message = 2131886318;
  public static final int delete_email_title = 2131886319;
  public static final int delete_payment_method_message = 2131886320;
  public static final int delete_payment_method_progress = 2131886321;
  public static final int delete_payment_method_title = 2131886322;
  public static final int departure_choice = 2131886323;
  public static final int departure_place = 2131886324;
  public static final int destination_summary = 2131886325;
  /**
   * done takes 2131886326 and easypay takes 2131886328. The name between them in sort order has no
   * entry here, so 2131886327 is unused by this class.
   */
  public static final int done = 2131886326;
  public static final int easypay = 2131886328;
  public static final int edit_text = 2131886329;
  public static final int email_saved = 2131886330;
  public static final int enable_wallet_text = 2131886331;
  public static final int enable_wallet_title = 2131886332;
  public static final int engineered_by_title = 2131886333;
  public static final int enter_abo_zones_comma_separated = 2131886334;
  public static final int enter_abo_zones_hint = 2131886335;
  public static final int environment = 2131886336;
  /**
   * The error_ names are not one contiguous run. The values skip 2131886338, 2131886347 and
   * 2131886352 to 2131886353, so stepping from the first error_ value to the last would visit
   * numbers that no name here owns.
   */
  public static final int error = 2131886337;
  public static final int error_communication_message = 2131886339;
  public static final int error_getting_price = 2131886340;
  public static final int error_getting_routes = 2131886341;
  public static final int error_getting_tickets_after_purchase = 2131886342;
  public static final int error_getting_tickets_in_my_tickets = 2131886343;
  public static final int error_getting_tickets_try_again = 2131886344;
  public static final int error_global_message = 2131886345;
  public static final int error_global_title = 2131886346;
  public static final int error_making_order = 2131886348;
  public static final int error_network_title = 2131886349;
  public static final int error_no_routes = 2131886350;
  public static final int error_offline_message = 2131886351;
  public static final int error_resetting_payment = 2131886354;
  public static final int error_storing_alias = 2131886355;
  public static final int expired_card_message = 2131886356;
  public static final int expired_card_message_multiple = 2131886357;
  public static final int expired_error_text = 2131886358;
  public static final int expired_tickets = 2131886359;
  public static final int expired_tickets_info = 2131886360;
  public static final int expiry_date = 2131886361;
  public static final int face_id_text = 2131886365;
  public static final int failed_deletion_text = 2131886366;
  public static final int favorite_destinations = 2131886370;
  public static final int favorites = 2131886371;
  public static final int favorites_text = 2131886372;
  public static final int favorites_text_android = 2131886373;
  public static final int favourite_default_text = 2131886374;
  public static final int favourites_settings = 2131886375;
  /**
   * first_class and first_class_number take adjacent values, 2131886377 and 2131886378.
   * second_class and second_class_number show the same pairing at 2131886777 and 2131886778, but
   * nothing in the code ties the two pairs together.
   */
  public static final int first_class = 2131886377;
  public static final int first_class_number = 2131886378;
  /**
   * The group_ticket names take twelve consecutive values, 2131886384 to 2131886395, in ASCII
   * order of their suffixes. That is why group_ticket_singular follows
   * group_ticket_service_not_available, and group_tickets closes the run.
   */
  public static final int group_ticket = 2131886384;
  public static final int group_ticket_child_short = 2131886385;
  public static final int group_ticket_dog = 2131886386;
  public static final int group_ticket_institutions = 2131886387;
  public static final int group_ticket_minimum_passengers = 2131886388;
  public static final int group_ticket_reduced = 2131886389;
  public static final int group_ticket_service_not_available = 2131886390;
  public static final int group_ticket_singular = 2131886391;
  public static final int group_ticket_validity_later = 2131886392;
  public static final int group_ticket_validity_now = 2131886393;
  public static final int group_ticket_young = 2131886394;
  public static final int group_tickets = 2131886395;
  public static final int help = 2131886396;
  public static final int important = 2131886399;
  public static final int in_app_name = 2131886400;
  public static final int info = 2131886403;
  public static final int institutions_list_error_message = 2131886404;
  public static final int institutions_title = 2131886405;
  public static final int invalid_abo_zones = 2131886406;
  public static final int invalid_password = 2131886407;
  public static final int invalid_swiss_pass_ckm_number = 2131886408;
  public static final int join_email_error_message = 2131886410;
  public static final int keyboard_done = 2131886411;
  public static final int label_for_favorite = 2131886412;
  public static final int label_your_favorite_title = 2131886413;
  public static final int last_purchased = 2131886414;
  public static final int locale = 2131886415;
  public static final int locate_me = 2131886416;
  public static final int location_permission_explanation_description = 2131886417;
  public static final int location_permission_explanation_title = 2131886418;
  public static final int location_services_are_disabled = 2131886419;
  public static final int long_trip = 2131886420;
  /**
   * long_trip takes 2131886420 and max_4_stops takes 2131886515. This gap of 95 is the widest in
   * the table.
   */
  public static final int max_4_stops = 2131886515;
  /**
   * The mfk names run without a hole from 2131886516 to 2131886547, thirty-two values for
   * thirty-two names, ending with mfk_zone_tickets. The lowercase compare makes mfk_ sort before
   * mini_ and more_.
   */
  public static final int mfk = 2131886516;
  public static final int mfk_activate_password = 2131886517;
  public static final int mfk_activate_password_info = 2131886518;
  public static final int mfk_already_transfered = 2131886519;
  public static final int mfk_cannot_transfer = 2131886520;
  public static final int mfk_cannot_transfer_title = 2131886521;
  public static final int mfk_destination_chose = 2131886522;
  public static final int mfk_expired = 2131886523;
  public static final int mfk_give = 2131886524;
  public static final int mfk_give_confirmation_message = 2131886525;
  public static final int mfk_give_confirmation_title = 2131886526;
  public static final int mfk_give_help = 2131886527;
  public static final int mfk_in_transfer = 2131886528;
  public static final int mfk_in_use = 2131886529;
  public static final int mfk_invalid_code = 2131886530;
  public static final int mfk_new = 2131886531;
  public static final int mfk_number_of_rides_used = 2131886532;
  public static final int mfk_scan_successful = 2131886533;
  public static final int mfk_short_distance_tickets = 2131886534;
  public static final int mfk_short_label = 2131886535;
  public static final int mfk_stamp_not_used = 2131886536;
  public static final int mfk_stamp_number = 2131886537;
  public static final int mfk_start_transfer = 2131886538;
  public static final int mfk_take = 2131886539;
  public static final int mfk_take_help = 2131886540;
  public static final int mfk_transfer_button = 2131886541;
  public static final int mfk_transfer_canceled = 2131886542;
  public static final int mfk_transfer_give_title = 2131886543;
  public static final int mfk_transfer_success = 2131886544;
  public static final int mfk_transfer_success_info = 2131886545;
  public static final int mfk_transfer_take_title = 2131886546;
  public static final int mfk_zone_tickets = 2131886547;
  public static final int mini_day_pass = 2131886548;
  public static final int mini_day_pass_short = 2131886549;
  public static final int more_tickets = 2131886550;
  /**
   * More than a screenful of numbers is skipped between more_tickets at 2131886550 and this entry
   * at 2131886613. multi_daypass_ticket then jumps again to 2131886617, leaving three values in
   * between unowned.
   */
  public static final int multi_day_ticket = 2131886613;
  public static final int multi_daypass_ticket = 2131886617;
  public static final int multi_ride_card = 2131886618;
  public static final int multi_ride_card_3_lines = 2131886619;
  public static final int multi_ride_cards = 2131886620;
  public static final int name_of_institution_title = 2131886621;
  public static final int navigation_drawer_close = 2131886622;
  public static final int navigation_drawer_open = 2131886623;
  public static final int nearby_stations = 2131886625;
  public static final int next_departures = 2131886626;
  public static final int night_ticket = 2131886627;
  public static final int night_ticket_tile = 2131886628;
  public static final int nine_o_clock_daypass_summary_description = 2131886629;
  public static final int nine_o_clock_daypass_ticket_description_bottom = 2131886630;
  public static final int nine_o_clock_daypass_ticket_description_top = 2131886631;
  public static final int nine_o_clock_daypass_tile = 2131886632;
  public static final int no_app_available_to_open_pdf = 2131886633;
  public static final int no_backup_to_restore_tickets_from = 2131886634;
  public static final int no_institutions_registered = 2131886635;
  public static final int no_matching_institutions_text = 2131886636;
  public static final int no_mfks_available = 2131886637;
  public static final int no_other_tickets = 2131886638;
  public static final int no_results = 2131886639;
  public static final int no_station_found = 2131886640;
  public static final int no_text = 2131886641;
  public static final int no_tickets_available = 2131886642;
  public static final int not_yet_registered_payment_method = 2131886644;
  public static final int not_yet_registered_payment_method_notification = 2131886645;
  public static final int number_of_tickets = 2131886646;
  public static final int number_of_zones = 2131886647;
  public static final int number_zones = 2131886648;
  public static final int official_email_text = 2131886650;
  /**
   * The onboarding names happen to alternate body then title over 2131886652 to 2131886661, so
   * onboarding_n currently equals 2131886652 plus 2 times (n minus 1). For example, n = 3 gives
   * 2131886656. Any code leaning on that arithmetic would break as soon as a name is inserted, so
   * index by name instead.
   */
  public static final int onboarding_1 = 2131886652;
  public static final int onboarding_1_title = 2131886653;
  public static final int onboarding_2 = 2131886654;
  public static final int onboarding_2_title = 2131886655;
  public static final int onboarding_3 = 2131886656;
  public static final int onboarding_3_title = 2131886657;
  public static final int onboarding_4 = 2131886658;
  public static final int onboarding_4_title = 2131886659;
  public static final int onboarding_5 = 2131886660;
  public static final int onboarding_5_title = 2131886661;
  /**
   * onboarding_skip sorts after onboarding_5_title because 's' (115) is greater than any digit,
   * and it takes the next value, 2131886662.
   */
  public static final int onboarding_skip = 2131886662;
  public static final int one_single_ride = 2131886663;
  public static final int one_way_ticket_choice = 2131886664;
  public static final int one_zone = 2131886665;
  public static final int other_place = 2131886666;
  public static final int other_tickets = 2131886667;
  public static final int password_and_payment_method_reset = 2131886668;
  public static final int password_forgot = 2131886669;
  public static final int password_reset = 2131886670;
  public static final int password_reset_message = 2131886671;
  public static final int password_saved = 2131886672;
  public static final int pay = 2131886678;
  public static final int payment_methods = 2131886679;
  public static final int payment_settings = 2131886680;
  public static final int pending_email_message = 2131886681;
  public static final int phone_input_empty_error = 2131886682;
  public static final int phone_input_message = 2131886683;
  public static final int phone_input_title = 2131886684;
  public static final int phone_number_invalid = 2131886685;
  public static final int phone_permission_explanation_description = 2131886686;
  public static final int pin_input_message = 2131886687;
  public static final int pin_input_request_new_code = 2131886688;
  public static final int pin_input_title = 2131886689;
  /**
   * This is an ordinary constant like the others, at 2131886690 between pin_input_title and
   * play_sounds_text. Nothing in this class treats it differently.
   */
  public static final int placeholder_key = 2131886690;
  public static final int play_sounds_text = 2131886691;
  public static final int play_sounds_title = 2131886692;
  public static final int please_enable_location_services = 2131886693;
  public static final int please_enter_transfer_code = 2131886694;
  public static final int please_verify_email_text = 2131886695;
  public static final int please_wait = 2131886696;
  public static final int please_wait_alert = 2131886697;
  public static final int previous_backup_already_exits = 2131886698;
  public static final int quick_selection = 2131886700;
  public static final int range_validity = 2131886703;
  /**
   * The four camelCase ratingDialog names follow range_validity because 't' comes after 'n'.
   * Within the group, the uppercase letters after "ratingDialog" order them Cancel, Message, OK,
   * Title, at 2131886704 to 2131886707.
   */
  public static final int ratingDialogCancelButton = 2131886704;
  public static final int ratingDialogMessage = 2131886705;
  public static final int ratingDialogOKButton = 2131886706;
  public static final int ratingDialogTitle = 2131886707;
  public static final int read_terms = 2131886708;
  public static final int reduced = 2131886709;
  public static final int reduced_short = 2131886710;
  public static final int refresh_list = 2131886711;
  public static final int register_abo = 2131886712;
  public static final int register_abo_in_settings_link = 2131886713;
  public static final int register_new_email = 2131886714;
  public static final int register_new_institution = 2131886715;
  public static final int register_payment_method = 2131886716;
  public static final int register_swiss_pass_card = 2131886717;
  public static final int registered_abo = 2131886718;
  public static final int registered_email_title = 2131886719;
  public static final int registered_institutions_title = 2131886720;
  public static final int registered_payment_method_info = 2131886721;
  /**
   * registration and its sixteen registration_ names occupy 2131886722 to 2131886738 with no gaps.
   * The password_error_ entries are sorted by suffix: noconfirm, nomatch, nopass, tooshort.
   */
  public static final int registration = 2131886722;
  public static final int registration_accept = 2131886723;
  public static final int registration_confirm_password = 2131886724;
  public static final int registration_email_enter = 2131886725;
  public static final int registration_email_error_empty = 2131886726;
  public static final int registration_email_error_invalid = 2131886727;
  public static final int registration_email_info = 2131886728;
  public static final int registration_enable_email = 2131886729;
  public static final int registration_enable_password = 2131886730;
  public static final int registration_enter_password = 2131886731;
  public static final int registration_info = 2131886732;
  public static final int registration_next_step = 2131886733;
  public static final int registration_password_error_noconfirm = 2131886734;
  public static final int registration_password_error_nomatch = 2131886735;
  public static final int registration_password_error_nopass = 2131886736;
  public static final int registration_password_error_tooshort = 2131886737;
  public static final int registration_password_info = 2131886738;
  public static final int request_new_transfer_code = 2131886739;
  public static final int request_verification_code = 2131886740;
  public static final int requesting_otp = 2131886741;
  public static final int reset = 2131886742;
  public static final int reset_abo = 2131886743;
  public static final int reset_abo_confirmation = 2131886744;
  public static final int reset_favorite_tickets_confirm = 2131886745;
  public static final int reset_to_default_settings = 2131886746;
  public static final int restore_description = 2131886747;
  public static final int restore_mfks = 2131886748;
  public static final int restore_tickets = 2131886749;
  public static final int restore_title = 2131886750;
  public static final int retrieving_ticket = 2131886751;
  public static final int return_or_one_way_chooser_title = 2131886752;
  public static final int return_ticket_choice = 2131886753;
  public static final int ride = 2131886754;
  public static final int ride_left = 2131886755;
  public static final int rides_left = 2131886756;
  public static final int rvl_ticket_title = 2131886757;
  public static final int rvl_tickets_help = 2131886758;
  /**
   * s_tickets sorts before save_app_selection_popup_message because '_' (95) is below 'a' (97).
   * Its value, 2131886763, sits five above the previous one, 2131886758.
   */
  public static final int s_tickets = 2131886763;
  public static final int save_app_selection_popup_message = 2131886764;
  public static final int save_app_selection_popup_no_button = 2131886765;
  public static final int save_app_selection_popup_title = 2131886766;
  public static final int save_app_selection_popup_yes_button = 2131886767;
  public static final int save_changes = 2131886768;
  public static final int scan_again = 2131886769;
  /**
   * search takes 2131886770 while search_stations_stops takes 2131886772. The number between them
   * is not declared here.
   */
  public static final int search = 2131886770;
  public static final int search_stations_stops = 2131886772;
  public static final int search_stations_stops_tile = 2131886773;
  public static final int second_class = 2131886777;
  public static final int second_class_number = 2131886778;
  public static final int select_a_card_you_want_to_transfer = 2131886779;
  public static final int select_favorite_station = 2131886780;
  public static final int select_favorite_ticket_type = 2131886781;
  public static final int select_institution_subtitle = 2131886782;
  public static final int select_institution_title = 2131886783;
  public static final int select_payment_method = 2131886784;
  public static final int select_payment_method_info = 2131886785;
  public static final int select_payment_method_label = 2131886786;
  public static final int select_station = 2131886787;
  public static final int select_your_departure_place = 2131886788;
  public static final int service_unavailable = 2131886790;
  public static final int settings = 2131886791;
  public static final int settings_monthly_receipt = 2131886792;
  public static final int short_distance_tickets = 2131886793;
  public static final int short_trip = 2131886794;
  public static final int short_trip_explanation_text = 2131886795;
  public static final int short_trip_stations = 2131886796;
  public static final int single_ticket = 2131886799;
  public static final int special_ticket_title = 2131886800;
  public static final int special_tickets = 2131886801;
  public static final int stamp = 2131886802;
  public static final int start_on_mfk_text = 2131886803;
  public static final int start_on_mfk_title = 2131886804;
  public static final int summary = 2131886806;
  public static final int support_email_body = 2131886807;
  public static final int support_email_subject = 2131886808;
  /**
   * The swiss_pass_ names form a run from 2131886809 to 2131886822. The name on the following line
   * with the longest suffix still takes just the next number, so name length has no bearing on
   * value.
   */
  public static final int swiss_pass_card_holder_name = 2131886809;
  public static final int swiss_pass_card_holder_name_hint = 2131886810;
  public static final int swiss_pass_ckm_number = 2131886811;
  public static final int swiss_pass_ckm_number_required = 2131886812;
  public static final int swiss_pass_confirm = 2131886813;
  public static final int swiss_pass_confirm_hint = 2131886814;
  public static final int swiss_pass_confirm_message = 2131886815;
  public static final int swiss_pass_confirm_message_if_more_than_one_half_fare_ticket = 2131886816;
  public static final int swiss_pass_confirm_title = 2131886817;
  public static final int swiss_pass_half_fare_travel_card = 2131886818;
  public static final int swiss_pass_not_registered_hint = 2131886819;
  public static final int swiss_pass_owner_name_required = 2131886820;
  public static final int swiss_pass_register_hint = 2131886821;
  public static final int swiss_pass_title = 2131886822;
  public static final int sync_failed_button = 2131886824;
  public static final int sync_failed_message = 2131886825;
  public static final int sync_failed_title = 2131886826;
  public static final int tab_buy = 2131886828;
  public static final int tab_tickets = 2131886829;
  public static final int terms_and_conditions = 2131886831;
  /**
   * ticket at 2131886832 starts an unbroken run of ticket_ and tickets_ names through 2131886846.
   * tickets_for_travelcard_holders comes last because 's' sorts after '_'.
   */
  public static final int ticket = 2131886832;
  public static final int ticket_choose_passengers = 2131886833;
  public static final int ticket_class_suffix = 2131886834;
  public static final int ticket_number_error = 2131886835;
  public static final int ticket_preference = 2131886836;
  public static final int ticket_preferences = 2131886837;
  public static final int ticket_price = 2131886838;
  public static final int ticket_purchase_failed = 2131886839;
  public static final int ticket_purchased_in_progress = 2131886840;
  public static final int ticket_purchased_successfully = 2131886841;
  public static final int ticket_select = 2131886842;
  public static final int ticket_selection = 2131886843;
  public static final int ticket_settings = 2131886844;
  public static final int ticket_valid_since = 2131886845;
  public static final int tickets_for_travelcard_holders = 2131886846;
  public static final int times_acc = 2131886847;
  public static final int tk_plus = 2131886848;
  public static final int tk_validity = 2131886849;
  public static final int tnw_tickets_help = 2131886850;
  public static final int tnx_ticket_title = 2131886851;
  /**
   * to takes 2131886852 and to_center takes 2131886853. total_title then skips two values to
   * 2131886856, so short names are spaced no differently from long ones.
   */
  public static final int to = 2131886852;
  public static final int to_center = 2131886853;
  public static final int total_title = 2131886856;
  public static final int touch_id_alert_reason = 2131886857;
  public static final int touch_id_disable_alert_message = 2131886858;
  public static final int touch_id_enable_alert_message = 2131886859;
  public static final int touch_id_text = 2131886860;
  public static final int transaction_failed_message = 2131886861;
  public static final int transaction_failed_technical_error_message = 2131886862;
  public static final int transaction_failed_title = 2131886863;
  public static final int transmitting = 2131886864;
  public static final int traveler = 2131886865;
  public static final int traveler_settings = 2131886866;
  /**
   * tri_regio_ticket and tri_regio_ticket_mini sort before every triregio_ name because '_' (95)
   * is below 'r' (114). The triregio_ run skips 2131886871 between triregio_day_pass_short and
   * triregio_mini_u_abo.
   */
  public static final int tri_regio_ticket = 2131886867;
  public static final int tri_regio_ticket_mini = 2131886868;
  public static final int triregio_day_pass = 2131886869;
  public static final int triregio_day_pass_short = 2131886870;
  public static final int triregio_mini_u_abo = 2131886872;
  public static final int triregio_mini_u_abo_ticket = 2131886873;
  public static final int triregio_ticket_child = 2131886874;
  public static final int triregio_tickets = 2131886875;
  public static final int triregio_u_abo = 2131886876;
  public static final int triregio_u_abo_ticket = 2131886877;
  public static final int twint_not_installed = 2131886878;
  public static final int update_swiss_pass_card = 2131886879;
  public static final int updating_message = 2131886880;
  public static final int use_certificate = 2131886881;
  public static final int use_touch_id = 2131886882;
  /**
   * valid at 2131886883 and valid_until at 2131886884 are distinct constants. Code must not assume
   * one value can stand in for the other just because one name extends the other.
   */
  public static final int valid = 2131886883;
  public static final int valid_until = 2131886884;
  public static final int validity_title = 2131886885;
  public static final int verify_now_button_text = 2131886886;
  public static final int version_title = 2131886887;
  public static final int via = 2131886888;
  public static final int view_all_tickets = 2131886889;
  /**
   * view_all_tickets takes 2131886889 and this entry takes 2131886891, leaving 2131886890 unowned
   * by this class.
   */
  public static final int wallet_swiss_pass_popup = 2131886891;
  public static final int within_center = 2131886892;
  public static final int you_have_not_backed_up_your_mfk_yet_please_backup = 2131886893;
  /**
   * zero_tickets_error sorts after you_have_not_backed_up_your_mfk_yet_please_backup because 'z'
   * follows 'y', and it takes the consecutive value 2131886894.
   */
  public static final int zero_tickets_error = 2131886894;
  public static final int zone = 2131886895;
  public static final int zone_and_daypass_tickets = 2131886896;
  public static final int zone_plan = 2131886897;
  public static final int zone_ticket = 2131886898;
  public static final int zone_tickets = 2131886899;
  /**
   * zones sorts before zones123_included_in_uabo_notification because a name that is a prefix of
   * another always sorts first.
   */
  public static final int zones = 2131886900;
  /**
   * This holds the largest value in the table, 2131886901. That is 15596746 below
   * Integer.MAX_VALUE, so every constant fits in an int with room to spare, and all of them are
   * positive.
   */
  public static final int zones123_included_in_uabo_notification = 2131886901;
}
