package com.welronia.xms.live;

public final class R {
    public static final class color {
        public static final int letv_recorder_background_gray=0x7f050001;
        public static final int letv_recorder_dialog_button_background=0x7f050002;
        public static final int letv_recorder_text_color=0x7f050000;
    }
    public static final class dimen {
        public static final int letv_recorder_bottom_text_size=0x7f060003;
        public static final int letv_recorder_change_cam_margin=0x7f060002;
        public static final int letv_recorder_left_arraw_margin=0x7f060001;
        public static final int letv_recorder_machine_item_gap=0x7f060005;
        public static final int letv_recorder_machine_item_width=0x7f060004;
        public static final int letv_recorder_top_title_size=0x7f060000;
    }
    public static final class drawable {
        public static final int beauty=0x7f020080;
        public static final int btn_filter_cancle=0x7f0200b7;
        public static final int btn_filter_save=0x7f0200b8;
        public static final int camera=0x7f0200dc;
        public static final int close=0x7f020115;
        public static final int comment=0x7f020117;
        public static final int common_consault_man_default=0x7f020168;
        public static final int filter_thumb_antique=0x7f020312;
        public static final int filter_thumb_beautyskin=0x7f020313;
        public static final int filter_thumb_calm=0x7f020314;
        public static final int filter_thumb_healthy=0x7f020315;
        public static final int filter_thumb_nostalgia=0x7f020316;
        public static final int filter_thumb_original=0x7f020317;
        public static final int filter_thumb_romance=0x7f020318;
        public static final int filter_thumb_soft=0x7f020319;
        public static final int filter_thumb_warm=0x7f02031a;
        public static final int filter_thumb_whiten=0x7f02031b;
        public static final int focus_auto=0x7f020322;
        public static final int img_shadow=0x7f0203a5;
        public static final int letv_recorder_people=0x7f0203ca;
        public static final int pengyou=0x7f02044a;
        public static final int selector_filter_selected=0x7f0204a0;
        public static final int shadow=0x7f0204bb;
        public static final int shape_living_count=0x7f0204c0;
        public static final int shape_living_input=0x7f0204c1;
        public static final int shape_living_user_info=0x7f0204c2;
        public static final int share=0x7f0204c5;
        public static final int weixin=0x7f02056e;
    }
    public static final class id {
        public static final int btn_filter_cancle=0x7f0b05b7;
        public static final int btn_filter_save=0x7f0b05b9;
        public static final int btn_filter_tips=0x7f0b05b8;
        public static final int divide_line=0x7f0b05ba;
        public static final int filter_listView=0x7f0b05bb;
        public static final int filter_root=0x7f0b05a2;
        public static final int filter_thumb_image=0x7f0b05a3;
        public static final int filter_thumb_selected=0x7f0b05a4;
        public static final int filter_thumb_selected_bg=0x7f0b05a5;
        public static final int filter_thumb_selected_icon=0x7f0b05a6;
        public static final int focusView=0x7f0b009b;
        public static final int friend_image=0x7f0b0629;
        public static final int friend_layout=0x7f0b0628;
        public static final int hint_layout=0x7f0b009d;
        public static final int imgV_postposition_camera=0x7f0b0630;
        public static final int imgV_postposition_filter=0x7f0b0632;
        public static final int item_viewer_img=0x7f0b061e;
        public static final int layout_filter=0x7f0b063a;
        public static final int layout_filter_tab=0x7f0b05b6;
        public static final int letv_recorder_bottom_container=0x7f0b0639;
        public static final int letv_recorder_dialog_negtive=0x7f0b0636;
        public static final int letv_recorder_dialog_positive=0x7f0b0635;
        public static final int letv_recorder_dialog_text=0x7f0b0634;
        public static final int letv_recorder_surface_container=0x7f0b0637;
        public static final int letv_recorder_top_container=0x7f0b0638;
        public static final int live_bottom_wrapper=0x7f0b062d;
        public static final int live_comment_btn=0x7f0b062e;
        public static final int live_comment_list=0x7f0b062c;
        public static final int live_finish_btn=0x7f0b062f;
        public static final int live_input=0x7f0b0633;
        public static final int live_share_btn=0x7f0b0631;
        public static final int live_top_wrapper=0x7f0b063c;
        public static final int live_user_head=0x7f0b063d;
        public static final int live_user_info=0x7f0b063f;
        public static final int live_viewer_count=0x7f0b0641;
        public static final int live_viewer_listView=0x7f0b0640;
        public static final int loading=0x7f0b063b;
        public static final int pop_layout=0x7f0b0626;
        public static final int recording_input_cancel=0x7f0b058b;
        public static final int recording_input_edit=0x7f0b058d;
        public static final int recording_input_send=0x7f0b058c;
        public static final int rv=0x7f0b009a;
        public static final int share_cancel=0x7f0b0627;
        public static final int text=0x7f0b034e;
        public static final int tv_title=0x7f0b063e;
        public static final int view_decount=0x7f0b009c;
        public static final int weixin_image=0x7f0b062b;
        public static final int weixin_layout=0x7f0b062a;
    }
    public static final class layout {
        public static final int activity_recording=0x7f03001e;
        public static final int dialog_recording_input=0x7f0300b2;
        public static final int filter_division_layout=0x7f0300b8;
        public static final int filter_item_layout=0x7f0300b9;
        public static final int fragment_image_edit_filter=0x7f0300be;
        public static final int item_chat=0x7f0300d3;
        public static final int item_viewer=0x7f0300dd;
        public static final int layout_share_board=0x7f0300e1;
        public static final int letv_recorder_bottom_float_mobile_layout=0x7f0300e2;
        public static final int letv_recorder_common_dialog=0x7f0300e3;
        public static final int letv_recorder_main_layout=0x7f0300e4;
        public static final int letv_recorder_top_float_mobile_layout=0x7f0300e5;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int filter_antique=0x7f070009;
        public static final int filter_beauty_skin=0x7f070004;
        public static final int filter_calm=0x7f07000b;
        public static final int filter_healthy=0x7f070006;
        public static final int filter_none=0x7f070003;
        public static final int filter_nostalgia=0x7f07000a;
        public static final int filter_romance=0x7f070007;
        public static final int filter_soft=0x7f07000c;
        public static final int filter_warm=0x7f070008;
        public static final int filter_whiten_skin=0x7f070005;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        public static final int letvRecorderDialog=0x7f080000;
    }
}
