package com.lanrelio.ybtpay;

public final class R {
    public static final class array {
        public static final int quickSideBarLetters = 2131558405;
    }
    public static final class attr {
        public static final int gpvGridColor = 2130772301;
        public static final int gpvLineColor = 2130772300;
        public static final int gpvLineWidth = 2130772302;
        public static final int gpvPasswordLength = 2130772303;
        public static final int gpvPasswordTransformation = 2130772304;
        public static final int gpvPasswordType = 2130772305;
        public static final int gpvTextColor = 2130772298;
        public static final int gpvTextSize = 2130772299;
        public static final int sidebarBackgroundColor = 2130772221;
        public static final int sidebarItemHeight = 2130772225;
        public static final int sidebarTextColor = 2130772220;
        public static final int sidebarTextColorChoose = 2130772222;
        public static final int sidebarTextSize = 2130772223;
        public static final int sidebarTextSizeChoose = 2130772224;
    }
    public static final class bool {
        public static final int fitsSystemWindows = 2131296264;
    }
    public static final class color {
        public static final int blackColor = 2131623950;
        public static final int btn_press_color = 2131623958;
        public static final int btn_unclick_color = 2131623960;
        public static final int color_global_background = 2131624012;
        public static final int color_text_normal = 2131624040;
        public static final int edit_textColor = 2131624075;
        public static final int edit_textColorHint = 2131624076;
        public static final int title_bar_color = 2131624167;
        public static final int txt_pay_color = 2131624170;
        public static final int white = 2131624173;
    }
    public static final class drawable {
        public static final int dagou = 2130837619;
        public static final int dagou_d = 2130837620;
        public static final int face_check_icon = 2130837634;
        public static final int head_mask = 2130837646;
        public static final int img_bill_checked = 2130837709;
        public static final int img_bill_unchecked = 2130837710;
        public static final int img_query_back = 2130837713;
        public static final int inset_recycler_item_divider = 2130837720;
        public static final int jinrong = 2130837722;
        public static final int jinrong_select = 2130837723;
        public static final int password_input_bg = 2130837746;
        public static final int paysuccess_icon = 2130837747;
        public static final int progress_1 = 2130837750;
        public static final int progress_10 = 2130837751;
        public static final int progress_11 = 2130837752;
        public static final int progress_12 = 2130837753;
        public static final int progress_2 = 2130837754;
        public static final int progress_3 = 2130837755;
        public static final int progress_4 = 2130837756;
        public static final int progress_5 = 2130837757;
        public static final int progress_6 = 2130837758;
        public static final int progress_7 = 2130837759;
        public static final int progress_8 = 2130837760;
        public static final int progress_9 = 2130837761;
        public static final int progress_dialog = 2130837762;
        public static final int right_row = 2130837767;
        public static final int selector_image_src_check_read = 2130837773;
        public static final int settlement_pwd_icon = 2130837778;
        public static final int tx_code_color = 2130837856;
        public static final int ybt_alipay_icon = 2130837864;
        public static final int ybt_bankcard_bg = 2130837865;
        public static final int ybt_bankcard_delete = 2130837866;
        public static final int ybt_bg_blue_rectangle = 2130837867;
        public static final int ybt_bg_btn_add = 2130837868;
        public static final int ybt_bg_btn_pay = 2130837869;
        public static final int ybt_btn_enable_bg = 2130837870;
        public static final int ybt_btn_onselect = 2130837871;
        public static final int ybt_btn_press_bg = 2130837872;
        public static final int ybt_btn_right_angle_bg = 2130837873;
        public static final int ybt_btn_rightangle_press_bg = 2130837874;
        public static final int ybt_btn_unclick_bg = 2130837875;
        public static final int ybt_color_radiotxt = 2130837876;
        public static final int ybt_custom_dialog = 2130837877;
        public static final int ybt_jinrong_icon = 2130837878;
        public static final int ybt_probar_color = 2130837879;
        public static final int ybt_shape_password_bg = 2130837880;
        public static final int ybt_wechat = 2130837881;
        public static final int ybt_wechat_select = 2130837882;
        public static final int ybt_yongyi_icon = 2130837883;
        public static final int yongyi = 2130837885;
        public static final int yongyi_select = 2130837886;
        public static final int zhifubao = 2130837887;
        public static final int zhifubao_select = 2130837888;
    }
    public static final class id {
        public static final int LinearLayout = 2131689942;
        public static final int bank_listview = 2131689896;
        public static final int bankcard_listview = 2131689901;
        public static final int btn_add_bankcard = 2131689902;
        public static final int btn_open_mobilePay = 2131689927;
        public static final int btn_pay_jinrong = 2131689915;
        public static final int btn_pay_yongyi = 2131689917;
        public static final int btn_pay_zhifubao = 2131689916;
        public static final int btn_set_pwd = 2131689935;
        public static final int btn_submit_bankcardinfo = 2131689894;
        public static final int btn_to_pay = 2131689918;
        public static final int btn_uppay = 2131689940;
        public static final int btn_validate_code = 2131689934;
        public static final int edit__pwd_again = 2131689859;
        public static final int edit_bind_cellphone = 2131689937;
        public static final int edit_cardNum = 2131689892;
        public static final int edit_cellphone = 2131689919;
        public static final int edit_identify_code = 2131689932;
        public static final int edit_new_pwd = 2131689858;
        public static final int edit_password = 2131689920;
        public static final int edit_uppay_code = 2131689938;
        public static final int group = 2131689787;
        public static final int headMaskImageView = 2131689662;
        public static final int id_progress_bar = 2131689655;
        public static final int id_tv_loadingmsg = 2131689944;
        public static final int img_bankcard_delete = 2131689904;
        public static final int img_check_agree = 2131689810;
        public static final int img_line = 2131689780;
        public static final int img_to_back = 2131689899;
        public static final int inputView = 2131689979;
        public static final int lin_result = 2131689929;
        public static final int linear_payChannel = 2131689913;
        public static final int linear_result = 2131689906;
        public static final int loadingImageView = 2131689943;
        public static final int lv_yibao_money = 2131689910;
        public static final int numberPassword = 2131689569;
        public static final int previewView = 2131689661;
        public static final int quickSideBarTipsView = 2131689897;
        public static final int quickSideBarView = 2131689898;
        public static final int sign_webview = 2131689936;
        public static final int suefaceView = 2131689660;
        public static final int textPassword = 2131689570;
        public static final int textVisiblePassword = 2131689571;
        public static final int textWebPassword = 2131689572;
        public static final int title = 2131689595;
        public static final int title_bar = 2131689809;
        public static final int tv_bankName = 2131689893;
        public static final int tv_bind_mobile = 2131689931;
        public static final int tv_cancel = 2131689928;
        public static final int tv_cardNo = 2131689903;
        public static final int tv_confirm = 2131689664;
        public static final int tv_countDown = 2131689914;
        public static final int tv_face_check = 2131689848;
        public static final int tv_getSms = 2131689933;
        public static final int tv_goodName = 2131689908;
        public static final int tv_info_next = 2131689923;
        public static final int tv_medicalCard = 2131689922;
        public static final int tv_orderId = 2131689907;
        public static final int tv_paysuccess_tip = 2131689930;
        public static final int tv_realname = 2131689921;
        public static final int tv_selectbank = 2131689895;
        public static final int tv_settlement_pwd = 2131689849;
        public static final int tv_sign_status = 2131689905;
        public static final int tv_sumMoney = 2131689909;
        public static final int tv_title = 2131689705;
        public static final int tv_uppay_getSms = 2131689939;
        public static final int tv_userName = 2131689891;
        public static final int tv_ybMoney = 2131689911;
        public static final int tv_ybt_refresh = 2131689900;
        public static final int tv_zfMoney = 2131689912;
        public static final int tv_zf_paysuccess_tip = 2131689941;
        public static final int webview = 2131689808;
    }
    public static final class layout {
        public static final int activity_livingcheck = 2130903081;
        public static final int activity_select_check_type = 2130903116;
        public static final int activity_ybt_add_bankcard = 2130903129;
        public static final int activity_ybt_bank_info = 2130903130;
        public static final int activity_ybt_bank_item = 2130903131;
        public static final int activity_ybt_bankcard_info = 2130903132;
        public static final int activity_ybt_bankcard_item = 2130903133;
        public static final int activity_ybt_budget_result = 2130903134;
        public static final int activity_ybt_head_view = 2130903135;
        public static final int activity_ybt_information_input = 2130903136;
        public static final int activity_ybt_open_mobilepay = 2130903138;
        public static final int activity_ybt_password_input_dialog = 2130903139;
        public static final int activity_ybt_pay_result = 2130903140;
        public static final int activity_ybt_phone_validate = 2130903141;
        public static final int activity_ybt_settlement_pwd_set = 2130903142;
        public static final int activity_ybt_sign_ofpay = 2130903143;
        public static final int activity_ybt_title_bar = 2130903144;
        public static final int activity_ybt_uppay = 2130903145;
        public static final int activity_ybt_zfpay_result = 2130903146;
        public static final int common_dialog_loading_layout = 2130903147;
        public static final int divider = 2130903161;
        public static final int gridpasswordview = 2130903168;
        public static final int textview = 2130903235;
    }
    public static final class raw {
        public static final int face_screen = 2131165184;
    }
    public static final class string {
        public static final int app_name = 2131230742;
        public static final int pay_success_tip = 2131230775;
        public static final int str_pay_protocol = 2131230906;
    }
    public static final class style {
        public static final int CustomProgressDialog = 2131427532;
        public static final int GridPasswordView = 2131427535;
        public static final int GridPasswordView_Divider = 2131427536;
        public static final int GridPasswordView_EditText = 2131427537;
        public static final int GridPasswordView_TextView = 2131427538;
        public static final int myDialogTheme = 2131427724;
        public static final int payButton = 2131427725;
    }
    public static final class styleable {
        public static final int[] QuickSideBarView = { 2130772220, 2130772221,
                2130772222, 2130772223, 2130772224, 2130772225 };
        public static final int QuickSideBarView_sidebarBackgroundColor = 1;
        public static final int QuickSideBarView_sidebarItemHeight = 5;
        public static final int QuickSideBarView_sidebarTextColor = 0;
        public static final int QuickSideBarView_sidebarTextColorChoose = 2;
        public static final int QuickSideBarView_sidebarTextSize = 3;
        public static final int QuickSideBarView_sidebarTextSizeChoose = 4;
        public static final int[] gridPasswordView = { 2130772298, 2130772299,
                2130772300, 2130772301, 2130772302, 2130772303, 2130772304,
                2130772305 };
        public static final int gridPasswordView_gpvGridColor = 3;
        public static final int gridPasswordView_gpvLineColor = 2;
        public static final int gridPasswordView_gpvLineWidth = 4;
        public static final int gridPasswordView_gpvPasswordLength = 5;
        public static final int gridPasswordView_gpvPasswordTransformation = 6;
        public static final int gridPasswordView_gpvPasswordType = 7;
        public static final int gridPasswordView_gpvTextColor = 0;
        public static final int gridPasswordView_gpvTextSize = 1;
    }
}
