package com.zxing.qrcode;

public final class R {
    public static final class array {
        public static final int country_codes = 0x7f0d0003;
        public static final int preferences_front_light_options = 0x7f0d0005;
        public static final int preferences_front_light_values = 0x7f0d0006;
    }
    public static final class color {
        public static final int center_line = 0x7f0e003d;
        public static final int contents_text = 0x7f0e005a;
        public static final int encode_view = 0x7f0e0074;
        public static final int possible_result_points = 0x7f0e009d;
        public static final int result_minor_text = 0x7f0e00ab;
        public static final int result_points = 0x7f0e00ac;
        public static final int result_text = 0x7f0e00ad;
        public static final int result_view = 0x7f0e00ae;
        public static final int status_text = 0x7f0e00b9;
        public static final int title_green = 0x7f0e00c6;
        public static final int transparent = 0x7f0e00ca;
        public static final int viewfinder_laser = 0x7f0e00d8;
        public static final int viewfinder_mask = 0x7f0e00d9;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090018;
        public static final int activity_vertical_margin = 0x7f090051;
        public static final int half_padding = 0x7f09009c;
        public static final int standard_padding = 0x7f0900b3;
    }
    public static final class id {
        public static final int decode = 0x7f0f0005;
        public static final int decode_failed = 0x7f0f0006;
        public static final int decode_succeeded = 0x7f0f0007;
        public static final int img_back = 0x7f0f025e;
        public static final int launch_product_query = 0x7f0f000c;
        public static final int preview_view = 0x7f0f0258;
        public static final int quit = 0x7f0f0010;
        public static final int relativeLayout = 0x7f0f025c;
        public static final int restart_preview = 0x7f0f0011;
        public static final int return_scan_result = 0x7f0f0012;
        public static final int status_view = 0x7f0f025d;
        public static final int titlebar_layout_left = 0x7f0f025a;
        public static final int titlebar_tv_left = 0x7f0f025b;
        public static final int viewfinder_view = 0x7f0f0259;
    }
    public static final class layout {
        public static final int capture = 0x7f040067;
    }
    public static final class mipmap {
        public static final int icon_back = 0x7f030023;
        public static final int icon_button_back = 0x7f030040;
        public static final int icon_scan_line = 0x7f0300de;
    }
    public static final class raw {
        public static final int beep = 0x7f070000;
    }
    public static final class string {
        public static final int app_name = 0x7f08005f;
        public static final int app_picker_name = 0x7f080060;
        public static final int bookmark_picker_name = 0x7f08006b;
        public static final int button_add_calendar = 0x7f080072;
        public static final int button_add_contact = 0x7f080073;
        public static final int button_book_search = 0x7f080074;
        public static final int button_cancel = 0x7f080075;
        public static final int button_custom_product_search = 0x7f080076;
        public static final int button_dial = 0x7f080077;
        public static final int button_email = 0x7f080078;
        public static final int button_get_directions = 0x7f080079;
        public static final int button_mms = 0x7f08007a;
        public static final int button_ok = 0x7f08007b;
        public static final int button_open_browser = 0x7f08007c;
        public static final int button_product_search = 0x7f08007d;
        public static final int button_search_book_contents = 0x7f08007e;
        public static final int button_share_app = 0x7f08007f;
        public static final int button_share_bookmark = 0x7f080080;
        public static final int button_share_by_email = 0x7f080081;
        public static final int button_share_by_sms = 0x7f080082;
        public static final int button_share_clipboard = 0x7f080083;
        public static final int button_share_contact = 0x7f080084;
        public static final int button_show_map = 0x7f080085;
        public static final int button_sms = 0x7f080086;
        public static final int button_web_search = 0x7f080087;
        public static final int button_wifi = 0x7f080088;
        public static final int contents_contact = 0x7f0800df;
        public static final int contents_email = 0x7f0800e0;
        public static final int contents_location = 0x7f0800e1;
        public static final int contents_phone = 0x7f0800e2;
        public static final int contents_sms = 0x7f0800e3;
        public static final int contents_text = 0x7f0800e4;
        public static final int history_clear_one_history_text = 0x7f080188;
        public static final int history_clear_text = 0x7f080189;
        public static final int history_email_title = 0x7f08018a;
        public static final int history_empty = 0x7f08018b;
        public static final int history_empty_detail = 0x7f08018c;
        public static final int history_send = 0x7f08018d;
        public static final int history_title = 0x7f08018e;
        public static final int menu_encode_mecard = 0x7f0801c3;
        public static final int menu_encode_vcard = 0x7f0801c4;
        public static final int menu_help = 0x7f0801c5;
        public static final int menu_history = 0x7f0801c6;
        public static final int menu_settings = 0x7f0801c7;
        public static final int menu_share = 0x7f0801c8;
        public static final int msg_bulk_mode_scanned = 0x7f0801d5;
        public static final int msg_camera_framework_bug = 0x7f0801d6;
        public static final int msg_default_format = 0x7f0801d7;
        public static final int msg_default_meta = 0x7f0801d8;
        public static final int msg_default_mms_subject = 0x7f0801d9;
        public static final int msg_default_status = 0x7f0801da;
        public static final int msg_default_time = 0x7f0801db;
        public static final int msg_default_type = 0x7f0801dc;
        public static final int msg_encode_contents_failed = 0x7f0801dd;
        public static final int msg_error = 0x7f0801de;
        public static final int msg_google_books = 0x7f0801df;
        public static final int msg_google_product = 0x7f0801e0;
        public static final int msg_intent_failed = 0x7f0801e1;
        public static final int msg_invalid_value = 0x7f0801e2;
        public static final int msg_redirect = 0x7f0801e3;
        public static final int msg_sbc_book_not_searchable = 0x7f0801e4;
        public static final int msg_sbc_failed = 0x7f0801e5;
        public static final int msg_sbc_no_page_returned = 0x7f0801e6;
        public static final int msg_sbc_page = 0x7f0801e7;
        public static final int msg_sbc_results = 0x7f0801e8;
        public static final int msg_sbc_searching_book = 0x7f0801e9;
        public static final int msg_sbc_snippet_unavailable = 0x7f0801ea;
        public static final int msg_share_explanation = 0x7f0801eb;
        public static final int msg_share_text = 0x7f0801ec;
        public static final int msg_sure = 0x7f0801ed;
        public static final int msg_unmount_usb = 0x7f0801ee;
        public static final int preferences_actions_title = 0x7f080222;
        public static final int preferences_auto_focus_title = 0x7f080223;
        public static final int preferences_auto_open_web_title = 0x7f080224;
        public static final int preferences_bulk_mode_summary = 0x7f080225;
        public static final int preferences_bulk_mode_title = 0x7f080226;
        public static final int preferences_copy_to_clipboard_title = 0x7f080227;
        public static final int preferences_custom_product_search_summary = 0x7f080228;
        public static final int preferences_custom_product_search_title = 0x7f080229;
        public static final int preferences_decode_1D_industrial_title = 0x7f08022a;
        public static final int preferences_decode_1D_product_title = 0x7f08022b;
        public static final int preferences_decode_Aztec_title = 0x7f08022c;
        public static final int preferences_decode_Data_Matrix_title = 0x7f08022d;
        public static final int preferences_decode_PDF417_title = 0x7f08022e;
        public static final int preferences_decode_QR_title = 0x7f08022f;
        public static final int preferences_device_bug_workarounds_title = 0x7f080230;
        public static final int preferences_disable_barcode_scene_mode_title = 0x7f080231;
        public static final int preferences_disable_continuous_focus_summary = 0x7f080232;
        public static final int preferences_disable_continuous_focus_title = 0x7f080233;
        public static final int preferences_disable_exposure_title = 0x7f080234;
        public static final int preferences_disable_metering_title = 0x7f080235;
        public static final int preferences_front_light_auto = 0x7f080236;
        public static final int preferences_front_light_off = 0x7f080237;
        public static final int preferences_front_light_on = 0x7f080238;
        public static final int preferences_front_light_summary = 0x7f080239;
        public static final int preferences_front_light_title = 0x7f08023a;
        public static final int preferences_general_title = 0x7f08023b;
        public static final int preferences_history_summary = 0x7f08023c;
        public static final int preferences_history_title = 0x7f08023d;
        public static final int preferences_invert_scan_summary = 0x7f08023e;
        public static final int preferences_invert_scan_title = 0x7f08023f;
        public static final int preferences_name = 0x7f080240;
        public static final int preferences_orientation_title = 0x7f080241;
        public static final int preferences_play_beep_title = 0x7f080242;
        public static final int preferences_remember_duplicates_summary = 0x7f080243;
        public static final int preferences_remember_duplicates_title = 0x7f080244;
        public static final int preferences_result_title = 0x7f080245;
        public static final int preferences_scanning_title = 0x7f080246;
        public static final int preferences_search_country = 0x7f080247;
        public static final int preferences_supplemental_summary = 0x7f080248;
        public static final int preferences_supplemental_title = 0x7f080249;
        public static final int preferences_vibrate_title = 0x7f08024a;
        public static final int result_address_book = 0x7f08027f;
        public static final int result_calendar = 0x7f080280;
        public static final int result_email_address = 0x7f080281;
        public static final int result_geo = 0x7f080282;
        public static final int result_isbn = 0x7f080283;
        public static final int result_product = 0x7f080284;
        public static final int result_sms = 0x7f080285;
        public static final int result_tel = 0x7f080286;
        public static final int result_text = 0x7f080287;
        public static final int result_uri = 0x7f080288;
        public static final int result_wifi = 0x7f080289;
        public static final int sbc_name = 0x7f08028e;
        public static final int wifi_changing_network = 0x7f08033b;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0a0095;
        public static final int CaptureTheme = 0x7f0a00ca;
    }
}
