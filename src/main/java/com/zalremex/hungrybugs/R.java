package com.zalremex.hungrybugs;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int theBlack=0x7f070000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f080002;
        public static final int padding_medium=0x7f080001;
        public static final int padding_small=0x7f080000;
    }
    public static final class drawable {
        public static final int action_eating=0x7f020000;
        public static final int action_location=0x7f020001;
        public static final int action_people=0x7f020002;
        public static final int action_photo=0x7f020003;
        public static final int ad_rama=0x7f020004;
        public static final int facebook=0x7f020005;
        public static final int ic_action_search=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int share_buton=0x7f020009;
        public static final int share_menu=0x7f02000a;
        public static final int submit_close=0x7f02000b;
    }
    public static final class id {
        public static final int action_settings=0x7f0a000a;
        public static final int gameSurfaceView=0x7f0a0000;
        public static final int id_btn_cancel=0x7f0a0008;
        public static final int id_btn_ok=0x7f0a0007;
        public static final int id_editUserName=0x7f0a0005;
        public static final int id_error_text=0x7f0a0006;
        public static final int id_submit_container=0x7f0a0004;
        public static final int login_button=0x7f0a0003;
        public static final int menu_settings=0x7f0a0009;
        public static final int profile_name=0x7f0a0002;
        public static final int splash_icon=0x7f0a0001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main=0x7f030001;
        public static final int selection=0x7f030002;
        public static final int splash=0x7f030003;
        public static final int submit_dialog=0x7f030004;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
        public static final int main=0x7f090001;
    }
    public static final class string {
        public static final int action_settings=0x7f040002;
        public static final int app_name=0x7f040000;
        public static final int error_a_z_0_9=0x7f040007;
        public static final int error_server_already_exist=0x7f04000b;
        public static final int error_server_filter=0x7f04000a;
        public static final int error_server_unknown=0x7f040009;
        public static final int error_text_invalid_name=0x7f040006;
        public static final int error_to_short=0x7f040008;
        public static final int ga_trackingId=0x7f040001;
        public static final int get_started=0x7f040017;
        public static final int id_btn_menu=0x7f040015;
        public static final int id_btn_play_again=0x7f040014;
        public static final int id_btn_share=0x7f040012;
        public static final int id_hintEditSubmit=0x7f040003;
        public static final int id_str_submit_title=0x7f040016;
        public static final int str_achievements=0x7f040013;
        public static final int str_btn_cancel=0x7f040005;
        public static final int str_btn_submit=0x7f040004;
        public static final int str_current_score_text=0x7f040011;
        public static final int str_gover_title_text1=0x7f04000c;
        public static final int str_gover_title_text2=0x7f04000d;
        public static final int str_gover_title_text3=0x7f04000e;
        public static final int str_gover_title_text4=0x7f04000f;
        public static final int str_gover_title_text5=0x7f040010;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
