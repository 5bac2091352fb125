/*
 * Maps each drawable name to a fixed int ID, held in a public static final field, so other code
 * can refer to a drawable by field name instead of a raw number. Most fields get a literal value
 * where they are declared. Six are declared blank and receive their values in the static
 * initializer at the end of the class. Every value shown is distinct, and the values rise in
 * declaration order from 0x7f070006 to 0x7f0701fe, with gaps between some neighbours. The class
 * holds no instance state, and its private constructor keeps it from being created, so its fields
 * are its only use.
 */
package com.free.ads;

/**
 * Declared final with only static members, so it cannot be subclassed, and every field is read as
 * R$drawable.name without an instance.
 */
public final class R$drawable {
    /**
     * Each field initialized inline with a literal like this one is a compile-time constant under
     * Java rules. Code in other classes that reads it gets the value inlined, and it may be used
     * as a case label in a switch.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_star_black_16dp = 0x7f070027;
    public static final int abc_ic_star_black_36dp = 0x7f070028;
    public static final int abc_ic_star_black_48dp = 0x7f070029;
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;
    public static final int abc_item_background_holo_dark = 0x7f07002e;
    public static final int abc_item_background_holo_light = 0x7f07002f;
    public static final int abc_list_divider_material = 0x7f070030;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
    public static final int abc_list_focused_holo = 0x7f070032;
    public static final int abc_list_longpressed_holo = 0x7f070033;
    public static final int abc_list_pressed_holo_dark = 0x7f070034;
    public static final int abc_list_pressed_holo_light = 0x7f070035;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
    public static final int abc_list_selector_holo_dark = 0x7f07003a;
    public static final int abc_list_selector_holo_light = 0x7f07003b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;
    public static final int abc_ratingbar_material = 0x7f07003f;
    public static final int abc_ratingbar_small_material = 0x7f070040;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material = 0x7f070046;
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;
    public static final int abc_seekbar_track_material = 0x7f070048;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;
    public static final int abc_switch_thumb_material = 0x7f07004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_tab_indicator_material = 0x7f07004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
    public static final int abc_text_cursor_material = 0x7f07004f;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_material = 0x7f07005a;
    public static final int abc_vector_test = 0x7f07005b;
    /**
     * The next inline value after this one is 0x7f070062, on ad_bg_launcher_ad. The five blank
     * fields that follow take the values in between, 0x7f07005d through 0x7f070061, and get them
     * from the static initializer rather than here.
     */
    public static final int ad_bg_dotted_line = 0x7f07005c;
    /**
     * A blank final with no initializer, so Java's definite-assignment rules require the static
     * block to assign it exactly once. It is not a constant expression, so it cannot serve as a
     * switch case label. A read from another class is not inlined; it goes through the field and
     * first triggers initialization of this class.
     */
    public static final int ad_bg_gradient_blue;
    /**
     * Same blank-final handling as ad_bg_gradient_blue; its value, 0x7f07005e, is set in the
     * static block.
     */
    public static final int ad_bg_gradient_green;
    public static final int ad_bg_gradient_green_blue;
    public static final int ad_bg_gradient_light_blue;
    /**
     * Last of the five gradient fields; the static block gives it 0x7f070061, one below the inline
     * value on ad_bg_launcher_ad.
     */
    public static final int ad_bg_gradient_light_green;
    /**
     * With 0x7f070062, the inline sequence resumes immediately after the five values assigned in
     * the static block, so the ad_ group shows no gap.
     */
    public static final int ad_bg_launcher_ad = 0x7f070062;
    public static final int ad_bg_toast_view = 0x7f070063;
    public static final int ad_btn_close_background = 0x7f070064;
    public static final int ad_btn_skip_background = 0x7f070065;
    public static final int ad_call_to_action_bg = 0x7f070066;
    public static final int ad_close_btn_selector = 0x7f070067;
    public static final int ad_daily_ad_flag = 0x7f070068;
    public static final int ad_daily_reco_flag = 0x7f070069;
    public static final int ad_debug_info_bg_toast_view = 0x7f07006a;
    public static final int ad_fb_middle_smart_btn_bg = 0x7f07006b;
    public static final int ad_flag = 0x7f07006c;
    public static final int ad_flag_left_round_corner = 0x7f07006d;
    public static final int ad_flag_right_round_corner = 0x7f07006e;
    public static final int ad_green_btn_bg = 0x7f07006f;
    public static final int ad_green_rect_btn_bg = 0x7f070070;
    public static final int ad_ic_arrow_left = 0x7f070071;
    /**
     * Follows the same blank-final pattern as the gradient fields. Its value, 0x7f070072, falls
     * between ad_ic_arrow_left (0x7f070071) and ad_ic_close_prd (0x7f070073), so it is not a
     * compile-time constant even though its neighbours are.
     */
    public static final int ad_ic_close;
    public static final int ad_ic_close_prd = 0x7f070073;
    public static final int ad_ic_close_yellow = 0x7f070074;
    public static final int ad_ic_fb_ad_close = 0x7f070075;
    public static final int ad_rect_background = 0x7f070076;
    public static final int ad_right_green_btn_bg = 0x7f070077;
    public static final int ad_round_background = 0x7f070078;
    public static final int ad_small_call_to_action_btn_bg = 0x7f070079;
    public static final int ad_tips_thanks_icon = 0x7f07007a;
    public static final int avd_hide_password = 0x7f07007b;
    public static final int avd_show_password = 0x7f07007c;
    public static final int background_guide_enter = 0x7f07007d;
    /**
     * Numbering jumps from 0x7f07007d to 0x7f070084 here. The IDs are not contiguous, so one
     * drawable's ID cannot be worked out by adding an offset to a neighbour's.
     */
    public static final int bg_call_to_action = 0x7f070084;
    public static final int bg_common_btn = 0x7f070089;
    public static final int bg_guide_skip = 0x7f07008c;
    public static final int bg_index = 0x7f070096;
    public static final int bg_item = 0x7f070097;
    public static final int bg_item_call_to_action = 0x7f070098;
    /**
     * Another gap, from 0x7f070098 on bg_item_call_to_action to 0x7f0700ae here; the btn_ entries
     * after it run without a break up to 0x7f0700b7.
     */
    public static final int btn_blue = 0x7f0700ae;
    public static final int btn_checkbox_checked_mtrl = 0x7f0700af;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700b0;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700b1;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700b2;
    public static final int btn_gray = 0x7f0700b3;
    public static final int btn_radio_off_mtrl = 0x7f0700b4;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700b5;
    public static final int btn_radio_on_mtrl = 0x7f0700b6;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700b7;
    /**
     * The values skip from 0x7f0700b7 to 0x7f0700cd. The com_facebook_ entries then run
     * consecutively through 0x7f0700e3, and common_full_open_on_phone continues at 0x7f0700e4.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f0700cd;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f0700ce;
    public static final int com_facebook_auth_dialog_header_background = 0x7f0700cf;
    public static final int com_facebook_button_background = 0x7f0700d0;
    public static final int com_facebook_button_icon = 0x7f0700d1;
    public static final int com_facebook_button_like_background = 0x7f0700d2;
    public static final int com_facebook_button_like_icon_selected = 0x7f0700d3;
    public static final int com_facebook_button_send_background = 0x7f0700d4;
    public static final int com_facebook_button_send_icon_blue = 0x7f0700d5;
    public static final int com_facebook_button_send_icon_white = 0x7f0700d6;
    public static final int com_facebook_close = 0x7f0700d7;
    public static final int com_facebook_favicon_blue = 0x7f0700d8;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f0700d9;
    public static final int com_facebook_profile_picture_blank_square = 0x7f0700da;
    public static final int com_facebook_send_button_icon = 0x7f0700db;
    public static final int com_facebook_tooltip_black_background = 0x7f0700dc;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f0700dd;
    public static final int com_facebook_tooltip_black_topnub = 0x7f0700de;
    public static final int com_facebook_tooltip_black_xout = 0x7f0700df;
    public static final int com_facebook_tooltip_blue_background = 0x7f0700e0;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0700e1;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f0700e2;
    public static final int com_facebook_tooltip_blue_xout = 0x7f0700e3;
    public static final int common_full_open_on_phone = 0x7f0700e4;
    public static final int common_google_signin_btn_icon_dark = 0x7f0700e5;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0700e6;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0700e7;
    /**
     * The sign-in entries skip 0x7f0700e8 and 0x7f0700e9 after the dark normal icon. The same
     * two-step gaps recur before the text_dark and text_light groups, at 0x7f0700ed and at
     * 0x7f0700f1 and 0x7f0700f2.
     */
    public static final int common_google_signin_btn_icon_light = 0x7f0700ea;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0700eb;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0700ec;
    public static final int common_google_signin_btn_text_dark = 0x7f0700ee;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0700ef;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0700f0;
    public static final int common_google_signin_btn_text_light = 0x7f0700f3;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0700f4;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0700f5;
    /**
     * Resumes at 0x7f0700f9 after the sign-in entries end at 0x7f0700f5; the design_ entries then
     * run consecutively to 0x7f0700fe.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0700f9;
    public static final int design_fab_background = 0x7f0700fa;
    public static final int design_ic_visibility = 0x7f0700fb;
    public static final int design_ic_visibility_off = 0x7f0700fc;
    public static final int design_password_eye = 0x7f0700fd;
    public static final int design_snackbar_background = 0x7f0700fe;
    /**
     * Jumps from 0x7f0700fe to 0x7f07010d. The ic_ entries below are also widely spaced, for
     * example 0x7f07012b to 0x7f070148, so names listed next to each other rarely have adjacent
     * values.
     */
    public static final int guide_arrow = 0x7f07010d;
    public static final int heart_off = 0x7f07010e;
    public static final int heart_on = 0x7f07010f;
    public static final int ic_arrow_left = 0x7f07012a;
    public static final int ic_arrow_up_fill = 0x7f07012b;
    public static final int ic_close = 0x7f070148;
    public static final int ic_close_white = 0x7f070149;
    public static final int ic_credits_not_enough = 0x7f070150;
    public static final int ic_exceed_max_rates = 0x7f070157;
    public static final int ic_family_big_image = 0x7f070158;
    public static final int ic_google_play = 0x7f070159;
    public static final int ic_item_ad_label = 0x7f07015d;
    public static final int ic_mtrl_checked_circle = 0x7f070168;
    public static final int ic_mtrl_chip_checked_black = 0x7f070169;
    public static final int ic_mtrl_chip_checked_circle = 0x7f07016a;
    public static final int ic_mtrl_chip_close_circle = 0x7f07016b;
    public static final int ic_network_unreachable = 0x7f07016c;
    public static final int ic_notification = 0x7f07016d;
    public static final int ic_people_head = 0x7f07016e;
    public static final int ic_red_point = 0x7f070170;
    public static final int ic_save = 0x7f070171;
    public static final int ic_search = 0x7f070172;
    /**
     * Here the gap is larger, from 0x7f070172 on ic_search to 0x7f07018b; ic_title_append_ad_label
     * after it sits at 0x7f07019c.
     */
    public static final int ic_star_full = 0x7f07018b;
    public static final int ic_title_append_ad_label = 0x7f07019c;
    /**
     * From 0x7f0701b8 onward the values are consecutive through the notification_ and notify_
     * entries. They skip 0x7f0701df and 0x7f0701e0 before privacy_accept_btn, then run without a
     * break to the end.
     */
    public static final int kprogresshud_spinner = 0x7f0701b8;
    public static final int material_ic_calendar_black_24dp = 0x7f0701b9;
    public static final int material_ic_clear_black_24dp = 0x7f0701ba;
    public static final int material_ic_edit_black_24dp = 0x7f0701bb;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0701bc;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0701bd;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0701be;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0701bf;
    public static final int messenger_bubble_large_blue = 0x7f0701c0;
    public static final int messenger_bubble_large_white = 0x7f0701c1;
    public static final int messenger_bubble_small_blue = 0x7f0701c2;
    public static final int messenger_bubble_small_white = 0x7f0701c3;
    public static final int messenger_button_blue_bg_round = 0x7f0701c4;
    public static final int messenger_button_blue_bg_selector = 0x7f0701c5;
    public static final int messenger_button_send_round_shadow = 0x7f0701c6;
    public static final int messenger_button_white_bg_round = 0x7f0701c7;
    public static final int messenger_button_white_bg_selector = 0x7f0701c8;
    public static final int mtrl_dialog_background = 0x7f0701c9;
    public static final int mtrl_dropdown_arrow = 0x7f0701ca;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0701cb;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0701cc;
    public static final int mtrl_ic_cancel = 0x7f0701cd;
    public static final int mtrl_ic_error = 0x7f0701ce;
    public static final int mtrl_popupmenu_background = 0x7f0701cf;
    public static final int mtrl_popupmenu_background_dark = 0x7f0701d0;
    public static final int mtrl_tabs_default_indicator = 0x7f0701d1;
    public static final int navigation_empty_icon = 0x7f0701d2;
    public static final int notification_action_background = 0x7f0701d3;
    public static final int notification_bg = 0x7f0701d4;
    public static final int notification_bg_low = 0x7f0701d5;
    public static final int notification_bg_low_normal = 0x7f0701d6;
    public static final int notification_bg_low_pressed = 0x7f0701d7;
    public static final int notification_bg_normal = 0x7f0701d8;
    public static final int notification_bg_normal_pressed = 0x7f0701d9;
    public static final int notification_icon_background = 0x7f0701da;
    public static final int notification_template_icon_bg = 0x7f0701db;
    public static final int notification_template_icon_low_bg = 0x7f0701dc;
    public static final int notification_tile_bg = 0x7f0701dd;
    public static final int notify_panel_notification_icon_bg = 0x7f0701de;
    public static final int privacy_accept_btn = 0x7f0701e1;
    public static final int privacy_exit_btn = 0x7f0701e2;
    public static final int rate_background = 0x7f0701e3;
    public static final int rate_background_transparent = 0x7f0701e4;
    public static final int rate_bg = 0x7f0701e5;
    public static final int rate_gp_toast_scroll_point = 0x7f0701e6;
    public static final int rate_ic_dot = 0x7f0701e7;
    public static final int rate_ic_guide_gesture = 0x7f0701e8;
    public static final int rate_ic_like = 0x7f0701e9;
    public static final int rate_ic_star = 0x7f0701ea;
    public static final int rate_ic_star_round_off = 0x7f0701eb;
    public static final int rate_ic_star_round_on = 0x7f0701ec;
    public static final int rate_ic_star_yellow = 0x7f0701ed;
    public static final int rate_ic_yellow_selected = 0x7f0701ee;
    public static final int rate_mask = 0x7f0701ef;
    public static final int rate_middle_logo = 0x7f0701f0;
    public static final int rate_star = 0x7f0701f1;
    public static final int rate_star_yellow = 0x7f0701f2;
    public static final int sample_footer_loading = 0x7f0701f3;
    public static final int sample_footer_loading_progress = 0x7f0701f4;
    public static final int sidebar_background = 0x7f0701f5;
    public static final int star_off = 0x7f0701f6;
    public static final int star_on = 0x7f0701f7;
    public static final int test_custom_background = 0x7f0701f8;
    public static final int text_round_point = 0x7f0701f9;
    public static final int thumb_off = 0x7f0701fa;
    public static final int thumb_on = 0x7f0701fb;
    public static final int tooltip_frame_dark = 0x7f0701fc;
    public static final int tooltip_frame_light = 0x7f0701fd;
    /**
     * Holds the largest value in the table, 0x7f0701fe, and is the last inline initialization
     * before the static block runs.
     */
    public static final int window_bg = 0x7f0701fe;

    static {
        // Runs once, when the class is initialized. It assigns each of the six blank finals
        // exactly once. Under Java's definite-assignment rules, the class does not build if any of
        // these assignments is removed or a second one to the same field is added.
        ad_bg_gradient_blue = 0x7f07005d;
        ad_bg_gradient_green = 0x7f07005e;
        ad_bg_gradient_green_blue = 0x7f07005f;
        ad_bg_gradient_light_blue = 0x7f070060;
        ad_bg_gradient_light_green = 0x7f070061;
        // ad_ic_close is declared among the earlier ad_ fields but assigned last here. The order
        // inside this block does not affect the results, because no assignment reads another
        // field.
        ad_ic_close = 0x7f070072;
    }

    /**
     * The private no-argument constructor blocks instantiation from outside. With the class final
     * and every member static, an instance would hold nothing.
     */
    private R$drawable() {}
}
