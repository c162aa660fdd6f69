package com.raldetia.sdkmain;

public final class R {
    public static final class color {
        public static final int TextColorWhite=2131165184;
    }

    public static final class drawable {
        public static final int btn_click=2130837711;
        public static final int btn_close_raldetia=2130837712;
        public static final int btn_normal=2130837716;
        public static final int btn_pass=2130837717;
        public static final int progress_bar=2130838076;
        public static final int progressbg=2130838077;
        public static final int refresh=2130838078;
        public static final int refresh_push=2130838079;
        public static final int winbg=2130838086;
    }

    public static final class id{

        public static final int btn_enter=2131559067;
        public static final int msg=2131559063;
        public static final int pro=2131559065;
        public static final int prolayout=2131559064;
        public static final int proshow=2131559066;
        public static final int title=2131558595;
        public static final int webview=2131558997;

        public static final int chanel_list;
        public static final int channel_name_checkbox;
        public static final int sure_pay;
        public static final int goods_price;
        public static final int goods_name;
        public static final int goods_desc;
        public static final int btn_close;

        public static final int toolbar;
        public static final int btn_exit;
        public static final int TextView_PROM;
        public static final int EditText_PROM;

        public static final int btn_refresh;
        public static final int textTitle;
        public static final int webkit_2;
        public static final int webkit_dialog;
        public static final int video_view;

        static {
            chanel_list = 2131559100;
            channel_name_checkbox = 2131559102;
            sure_pay = 2131559101;

            goods_price = 2131559103;
            goods_name = 2131559104;
            goods_desc = 2131559105;
            btn_close = 2131558590;

            toolbar = 2131559114;
            btn_exit = 2131559117;
            TextView_PROM = 2131559107;
            EditText_PROM = 2131559108;

            btn_refresh = 2131559115;
            textTitle = 2131559116;
            webkit_2 = 2131559118;
            webkit_dialog = 2131559119;
            video_view = 2131559080;

        }
    }

    public static final class layout{
        public static final int btn=2130903102;
        public static final int downloaddlg=2130903216;
        public static final int progress_style=2130903230;
        public static final int refresh_button=2130903234;

        public static final int webview;
        public static final int pay_channel_acitivity;
        public static final int pay_channel_list_item;
        public static final int webview_dialog;
        public static final int prom_dialog;
        public static final int layout_video;

        static {
            webview = 2130903235;

            pay_channel_acitivity = 2130903228;
            pay_channel_list_item = 2130903229;
            webview_dialog = 2130903236;
            prom_dialog = 2130903232;

            layout_video = 2130903222;
        }
    }

    public static final class string {
        public static final int refresh = 2131230720;

        public static final int back_game = 2131230721;
        public static final int determine = 2131230722;
        public static final int cancel = 2131230723;
        public static final int exit = 2131230724;
        public static final int listitemtext = 2131230725;
        public static final int start_pay = 2131230726;
        public static final int sure_pay = 2131230727;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int MyStyleAlertDialog = 2131296258;
        public static final int WebDialogStyle = 2131296259;
    }

    public static final class raw {
        public static final int startshow;

        static {
            startshow = 2131099651;
        }
    }


    public R() {
    }

}
