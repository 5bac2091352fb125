/*
 * Maps drawable names to fixed int identifiers, one public static final constant per name, with
 * nothing else in the class: no methods, no instances and no mutable state, so reading a field is
 * the only way to use it. The values rise strictly in declaration order, from 2131165190 at the
 * first constant to 2131165694 at the last, which makes every value distinct. They come in
 * consecutive runs broken by jumps, so an id cannot be worked out from its neighbour by adding
 * one.
 */
package com.free.base;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated. Its 220 fields are reached by static reference alone, as R$drawable.name.
 */
public final class R$drawable {
  /**
   * Private so that no instance can be made outside the class, and the class itself never creates
   * one; every member is static, so an instance would hold nothing.
   */
  private R$drawable() {}

  /**
   * Each field is a compile-time constant, a static final int set from a literal, so javac copies
   * the literal into every class that names it. A changed value here reaches such classes only
   * when they are recompiled too. The same property lets these names serve as switch case labels,
   * and since no two values are equal such a switch cannot clash on duplicate labels.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  /**
   * The run that starts at the first constant is unbroken: 86 names take the 86 values 2131165190
   * through 2131165275, each one more than the last.
   */
  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_material_anim = 2131165194;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static final int abc_btn_colored_material = 2131165197;

  public static final int abc_btn_default_mtrl_shape = 2131165198;

  public static final int abc_btn_radio_material = 2131165199;

  public static final int abc_btn_radio_material_anim = 2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static final int abc_cab_background_internal_bg = 2131165205;

  public static final int abc_cab_background_top_material = 2131165206;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static final int abc_control_background_material = 2131165208;

  public static final int abc_dialog_material_background = 2131165209;

  public static final int abc_edit_text_material = 2131165210;

  public static final int abc_ic_ab_back_material = 2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static final int abc_ic_clear_material = 2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static final int abc_ic_go_search_api_material = 2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static final int abc_ic_menu_overflow_material = 2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static final int abc_ic_search_api_material = 2131165222;

  public static final int abc_ic_star_black_16dp = 2131165223;

  public static final int abc_ic_star_black_36dp = 2131165224;

  public static final int abc_ic_star_black_48dp = 2131165225;

  public static final int abc_ic_star_half_black_16dp = 2131165226;

  public static final int abc_ic_star_half_black_36dp = 2131165227;

  public static final int abc_ic_star_half_black_48dp = 2131165228;

  public static final int abc_ic_voice_search_api_material = 2131165229;

  public static final int abc_item_background_holo_dark = 2131165230;

  public static final int abc_item_background_holo_light = 2131165231;

  public static final int abc_list_divider_material = 2131165232;

  public static final int abc_list_divider_mtrl_alpha = 2131165233;

  public static final int abc_list_focused_holo = 2131165234;

  public static final int abc_list_longpressed_holo = 2131165235;

  public static final int abc_list_pressed_holo_dark = 2131165236;

  public static final int abc_list_pressed_holo_light = 2131165237;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

  public static final int abc_list_selector_background_transition_holo_light = 2131165239;

  public static final int abc_list_selector_disabled_holo_dark = 2131165240;

  public static final int abc_list_selector_disabled_holo_light = 2131165241;

  public static final int abc_list_selector_holo_dark = 2131165242;

  public static final int abc_list_selector_holo_light = 2131165243;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

  public static final int abc_popup_background_mtrl_mult = 2131165245;

  public static final int abc_ratingbar_indicator_material = 2131165246;

  public static final int abc_ratingbar_material = 2131165247;

  public static final int abc_ratingbar_small_material = 2131165248;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

  public static final int abc_seekbar_thumb_material = 2131165254;

  public static final int abc_seekbar_tick_mark_material = 2131165255;

  public static final int abc_seekbar_track_material = 2131165256;

  public static final int abc_spinner_mtrl_am_alpha = 2131165257;

  public static final int abc_spinner_textfield_background_material = 2131165258;

  public static final int abc_switch_thumb_material = 2131165259;

  public static final int abc_switch_track_mtrl_alpha = 2131165260;

  public static final int abc_tab_indicator_material = 2131165261;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

  public static final int abc_text_cursor_material = 2131165263;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

  public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

  public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

  public static final int abc_textfield_default_mtrl_alpha = 2131165271;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

  public static final int abc_textfield_search_material = 2131165274;

  /**
   * This constant closes the opening run at 2131165275; the next value is 2131165307, a jump of
   * 32, so arithmetic across this boundary gives a wrong id.
   */
  public static final int abc_vector_test = 2131165275;

  public static final int avd_hide_password = 2131165307;

  public static final int avd_show_password = 2131165308;

  /**
   * From here on the steps are uneven: 2131165309 is followed by 2131165321 and then 2131165324,
   * jumps of 12 and 3.
   */
  public static final int background_guide_enter = 2131165309;

  public static final int bg_common_btn = 2131165321;

  public static final int bg_guide_skip = 2131165324;

  public static final int bg_index = 2131165334;

  /**
   * Lines from here to the next jump hold consecutive values again: 2131165358 through 2131165367,
   * ten names in a row.
   */
  public static final int btn_blue = 2131165358;

  public static final int btn_checkbox_checked_mtrl = 2131165359;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165360;

  public static final int btn_checkbox_unchecked_mtrl = 2131165361;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165362;

  public static final int btn_gray = 2131165363;

  public static final int btn_radio_off_mtrl = 2131165364;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165365;

  public static final int btn_radio_on_mtrl = 2131165366;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165367;

  /**
   * A jump of 22 leads from 2131165367 to 2131165389, which opens a run of 23 consecutive values
   * ending at 2131165411.
   */
  public static final int com_facebook_auth_dialog_background = 2131165389;

  public static final int com_facebook_auth_dialog_cancel_background = 2131165390;

  public static final int com_facebook_auth_dialog_header_background = 2131165391;

  public static final int com_facebook_button_background = 2131165392;

  public static final int com_facebook_button_icon = 2131165393;

  public static final int com_facebook_button_like_background = 2131165394;

  public static final int com_facebook_button_like_icon_selected = 2131165395;

  public static final int com_facebook_button_send_background = 2131165396;

  public static final int com_facebook_button_send_icon_blue = 2131165397;

  public static final int com_facebook_button_send_icon_white = 2131165398;

  public static final int com_facebook_close = 2131165399;

  public static final int com_facebook_favicon_blue = 2131165400;

  public static final int com_facebook_profile_picture_blank_portrait = 2131165401;

  public static final int com_facebook_profile_picture_blank_square = 2131165402;

  public static final int com_facebook_send_button_icon = 2131165403;

  public static final int com_facebook_tooltip_black_background = 2131165404;

  public static final int com_facebook_tooltip_black_bottomnub = 2131165405;

  public static final int com_facebook_tooltip_black_topnub = 2131165406;

  public static final int com_facebook_tooltip_black_xout = 2131165407;

  public static final int com_facebook_tooltip_blue_background = 2131165408;

  public static final int com_facebook_tooltip_blue_bottomnub = 2131165409;

  public static final int com_facebook_tooltip_blue_topnub = 2131165410;

  public static final int com_facebook_tooltip_blue_xout = 2131165411;

  /**
   * After 2131165411 the values resume at 2131165433; the six names from here go up one at a time
   * to 2131165438.
   */
  public static final int design_bottom_navigation_item_background = 2131165433;

  public static final int design_fab_background = 2131165434;

  public static final int design_ic_visibility = 2131165435;

  public static final int design_ic_visibility_off = 2131165436;

  public static final int design_password_eye = 2131165437;

  public static final int design_snackbar_background = 2131165438;

  /**
   * Three consecutive values, 2131165453 to 2131165455, sit between jumps of 15 before and 27
   * after.
   */
  public static final int guide_arrow = 2131165453;

  public static final int heart_off = 2131165454;

  public static final int heart_on = 2131165455;

  public static final int ic_arrow_left = 2131165482;

  public static final int ic_arrow_up_fill = 2131165483;

  /**
   * Values in this stretch advance unevenly (2131165512, 513, 520, 527, 533, then 544), so
   * position in the list does not predict the value.
   */
  public static final int ic_close = 2131165512;

  public static final int ic_close_white = 2131165513;

  public static final int ic_credits_not_enough = 2131165520;

  public static final int ic_exceed_max_rates = 2131165527;

  public static final int ic_item_ad_label = 2131165533;

  public static final int ic_mtrl_checked_circle = 2131165544;

  public static final int ic_mtrl_chip_checked_black = 2131165545;

  public static final int ic_mtrl_chip_checked_circle = 2131165546;

  public static final int ic_mtrl_chip_close_circle = 2131165547;

  public static final int ic_network_unreachable = 2131165548;

  public static final int ic_notification = 2131165549;

  public static final int ic_red_point = 2131165552;

  public static final int ic_save = 2131165553;

  public static final int ic_search = 2131165554;

  /**
   * One of the widest jumps: 2131165554 on the line above is followed by 2131165596, a gap of 42.
   */
  public static final int ic_title_append_ad_label = 2131165596;

  /**
   * A jump of 28 to 2131165624 starts a long run: 39 names take the consecutive values 2131165624
   * through 2131165662.
   */
  public static final int kprogresshud_spinner = 2131165624;

  public static final int material_ic_calendar_black_24dp = 2131165625;

  public static final int material_ic_clear_black_24dp = 2131165626;

  public static final int material_ic_edit_black_24dp = 2131165627;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165628;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165629;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131165630;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131165631;

  public static final int messenger_bubble_large_blue = 2131165632;

  public static final int messenger_bubble_large_white = 2131165633;

  public static final int messenger_bubble_small_blue = 2131165634;

  public static final int messenger_bubble_small_white = 2131165635;

  public static final int messenger_button_blue_bg_round = 2131165636;

  public static final int messenger_button_blue_bg_selector = 2131165637;

  public static final int messenger_button_send_round_shadow = 2131165638;

  public static final int messenger_button_white_bg_round = 2131165639;

  public static final int messenger_button_white_bg_selector = 2131165640;

  public static final int mtrl_dialog_background = 2131165641;

  public static final int mtrl_dropdown_arrow = 2131165642;

  public static final int mtrl_ic_arrow_drop_down = 2131165643;

  public static final int mtrl_ic_arrow_drop_up = 2131165644;

  public static final int mtrl_ic_cancel = 2131165645;

  public static final int mtrl_ic_error = 2131165646;

  public static final int mtrl_popupmenu_background = 2131165647;

  public static final int mtrl_popupmenu_background_dark = 2131165648;

  public static final int mtrl_tabs_default_indicator = 2131165649;

  public static final int navigation_empty_icon = 2131165650;

  public static final int notification_action_background = 2131165651;

  public static final int notification_bg = 2131165652;

  public static final int notification_bg_low = 2131165653;

  public static final int notification_bg_low_normal = 2131165654;

  public static final int notification_bg_low_pressed = 2131165655;

  public static final int notification_bg_normal = 2131165656;

  public static final int notification_bg_normal_pressed = 2131165657;

  public static final int notification_icon_background = 2131165658;

  public static final int notification_template_icon_bg = 2131165659;

  public static final int notification_template_icon_low_bg = 2131165660;

  public static final int notification_tile_bg = 2131165661;

  public static final int notify_panel_notification_icon_bg = 2131165662;

  /**
   * The run above ends at 2131165662 and this one starts at 2131165665, skipping two values; from
   * here 30 names run one apart up to the final 2131165694.
   */
  public static final int privacy_accept_btn = 2131165665;

  public static final int privacy_exit_btn = 2131165666;

  public static final int rate_background = 2131165667;

  public static final int rate_background_transparent = 2131165668;

  public static final int rate_bg = 2131165669;

  public static final int rate_gp_toast_scroll_point = 2131165670;

  public static final int rate_ic_dot = 2131165671;

  public static final int rate_ic_guide_gesture = 2131165672;

  public static final int rate_ic_like = 2131165673;

  public static final int rate_ic_star = 2131165674;

  public static final int rate_ic_star_round_off = 2131165675;

  public static final int rate_ic_star_round_on = 2131165676;

  public static final int rate_ic_star_yellow = 2131165677;

  public static final int rate_ic_yellow_selected = 2131165678;

  public static final int rate_mask = 2131165679;

  public static final int rate_middle_logo = 2131165680;

  public static final int rate_star = 2131165681;

  public static final int rate_star_yellow = 2131165682;

  public static final int sample_footer_loading = 2131165683;

  public static final int sample_footer_loading_progress = 2131165684;

  public static final int sidebar_background = 2131165685;

  public static final int star_off = 2131165686;

  public static final int star_on = 2131165687;

  public static final int test_custom_background = 2131165688;

  public static final int text_round_point = 2131165689;

  public static final int thumb_off = 2131165690;

  public static final int thumb_on = 2131165691;

  public static final int tooltip_frame_dark = 2131165692;

  public static final int tooltip_frame_light = 2131165693;

  /**
   * The largest value in the class, 2131165694, stays below Integer.MAX_VALUE (2147483647) by
   * 16317953, and every constant is positive. Sorting the values as signed ints therefore gives
   * the declared order. The whole span from 2131165190 to here covers 505 integers, yet only 220
   * are assigned.
   */
  public static final int window_bg = 2131165694;
}
