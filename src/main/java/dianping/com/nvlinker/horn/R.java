package dianping.com.nvlinker.horn;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968903;
        public static final int fontProviderAuthority = 2130968905;
        public static final int fontProviderCerts = 2130968906;
        public static final int fontProviderFetchStrategy = 2130968907;
        public static final int fontProviderFetchTimeout = 2130968908;
        public static final int fontProviderPackage = 2130968909;
        public static final int fontProviderQuery = 2130968910;
        public static final int fontStyle = 2130968911;
        public static final int fontWeight = 2130968912;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100117;
        public static final int notification_icon_bg_color = 2131100118;
        public static final int notification_material_background_media_default_color = 2131100119;
        public static final int primary_text_default_material_dark = 2131100368;
        public static final int ripple_material_light = 2131100539;
        public static final int secondary_text_default_material_dark = 2131100547;
        public static final int secondary_text_default_material_light = 2131100548;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165552;
        public static final int compat_button_inset_vertical_material = 2131165553;
        public static final int compat_button_padding_horizontal_material = 2131165554;
        public static final int compat_button_padding_vertical_material = 2131165555;
        public static final int compat_control_corner_material = 2131165556;
        public static final int notification_action_icon_size = 2131165774;
        public static final int notification_action_text_size = 2131165775;
        public static final int notification_big_circle_margin = 2131165776;
        public static final int notification_content_margin_start = 2131165777;
        public static final int notification_large_icon_height = 2131165778;
        public static final int notification_large_icon_width = 2131165779;
        public static final int notification_main_column_padding_top = 2131165780;
        public static final int notification_media_narrow_margin = 2131165781;
        public static final int notification_right_icon_size = 2131165782;
        public static final int notification_right_side_padding_top = 2131165783;
        public static final int notification_small_icon_background_padding = 2131165784;
        public static final int notification_small_icon_size_as_large = 2131165785;
        public static final int notification_subtext_size = 2131165786;
        public static final int notification_top_pad = 2131165787;
        public static final int notification_top_pad_large_text = 2131165788;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int commonutil_default_text_color = 2131231007;
        public static final int commonutil_dialog_body = 2131231008;
        public static final int commonutil_ic_progress = 2131231009;
        public static final int commonutil_progress_bar = 2131231010;
        public static final int notification_action_background = 2131231367;
        public static final int notification_bg = 2131231368;
        public static final int notification_bg_low = 2131231369;
        public static final int notification_bg_low_normal = 2131231370;
        public static final int notification_bg_low_pressed = 2131231371;
        public static final int notification_bg_normal = 2131231372;
        public static final int notification_bg_normal_pressed = 2131231373;
        public static final int notification_icon_background = 2131231374;
        public static final int notification_template_icon_bg = 2131231375;
        public static final int notification_template_icon_low_bg = 2131231376;
        public static final int notification_tile_bg = 2131231377;
        public static final int notify_panel_notification_icon_bg = 2131231378;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296315;
        public static final int action_container = 2131296323;
        public static final int action_divider = 2131296325;
        public static final int action_image = 2131296326;
        public static final int action_text = 2131296332;
        public static final int actions = 2131296333;
        public static final int async = 2131296379;
        public static final int blocking = 2131296448;
        public static final int cancel_action = 2131296580;
        public static final int chronometer = 2131296656;
        public static final int end_padder = 2131296860;
        public static final int forever = 2131296975;
        public static final int icon = 2131297056;
        public static final int icon_group = 2131297060;
        public static final int info = 2131297108;
        public static final int italic = 2131297146;
        public static final int line1 = 2131297260;
        public static final int line3 = 2131297261;
        public static final int media_actions = 2131297365;
        public static final int normal = 2131297599;
        public static final int notification_background = 2131297606;
        public static final int notification_main_column = 2131297608;
        public static final int notification_main_column_container = 2131297609;
        public static final int right_icon = 2131298065;
        public static final int right_side = 2131298068;
        public static final int status_bar_latest_event_content = 2131298271;
        public static final int text = 2131298330;
        public static final int text2 = 2131298331;
        public static final int time = 2131298348;
        public static final int title = 2131298369;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361812;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427668;
        public static final int notification_action_tombstone = 2131427669;
        public static final int notification_media_action = 2131427670;
        public static final int notification_media_cancel_action = 2131427671;
        public static final int notification_template_big_media = 2131427672;
        public static final int notification_template_big_media_custom = 2131427673;
        public static final int notification_template_big_media_narrow = 2131427674;
        public static final int notification_template_big_media_narrow_custom = 2131427675;
        public static final int notification_template_custom_big = 2131427676;
        public static final int notification_template_icon_group = 2131427677;
        public static final int notification_template_lines_media = 2131427678;
        public static final int notification_template_media = 2131427679;
        public static final int notification_template_media_custom = 2131427680;
        public static final int notification_template_part_chronometer = 2131427681;
        public static final int notification_template_part_time = 2131427682;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623992;
        public static final int commonutil_aftertomorrow = 2131624274;
        public static final int commonutil_complete = 2131624275;
        public static final int commonutil_confirm = 2131624276;
        public static final int commonutil_data_loading = 2131624277;
        public static final int commonutil_day = 2131624278;
        public static final int commonutil_friday = 2131624279;
        public static final int commonutil_hour = 2131624280;
        public static final int commonutil_hr = 2131624281;
        public static final int commonutil_min = 2131624282;
        public static final int commonutil_minute = 2131624283;
        public static final int commonutil_monday = 2131624284;
        public static final int commonutil_month = 2131624285;
        public static final int commonutil_noupdatelasttime = 2131624286;
        public static final int commonutil_saturday = 2131624287;
        public static final int commonutil_second = 2131624288;
        public static final int commonutil_sunday = 2131624289;
        public static final int commonutil_thursday = 2131624290;
        public static final int commonutil_today = 2131624291;
        public static final int commonutil_tomorrow = 2131624292;
        public static final int commonutil_tuesday = 2131624293;
        public static final int commonutil_wednesday = 2131624294;
        public static final int commonutil_week = 2131624295;
        public static final int commonutil_year = 2131624296;
        public static final int commonutil_yesterday = 2131624297;
        public static final int commonutil_zhou = 2131624298;
        public static final int status_bar_notification_info_overflow = 2131625821;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689919;
        public static final int TextAppearance_Compat_Notification_Info = 2131689920;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689921;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689922;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689923;
        public static final int TextAppearance_Compat_Notification_Media = 2131689924;
        public static final int TextAppearance_Compat_Notification_Time = 2131689925;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689926;
        public static final int TextAppearance_Compat_Notification_Title = 2131689927;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689928;
        public static final int Widget_Compat_NotificationActionContainer = 2131690069;
        public static final int Widget_Compat_NotificationActionText = 2131690070;
        public static final int commonutil_giftcardDialog = 2131690127;
        public static final int commonutil_progress_bar_style_small = 2131690128;
        public static final int commonutil_text_black = 2131690129;
        public static final int commonutil_text_black_large = 2131690130;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{2130968903, 2130968911, 2130968912};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
