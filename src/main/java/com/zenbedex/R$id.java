/*
 * Gives each of 2141 names its own int constant, stored as public static final fields of one final
 * class that has no methods and no state besides these constants. The fields are declared in
 * string order of their names, comparing character codes. The values go up by one per field in
 * that same order, from 2131296256 for ALIGN_PARENT_LEFT to 2131298396 for za_success_cancelBtn.
 * Every field is a constant variable set by a literal, so Java copies its value into any code that
 * names it when that code is compiled. A changed value therefore reaches a caller only after the
 * caller is recompiled.
 */
package com.zenbedex;

/**
 * All members are static constants, so nothing here needs an instance. The final modifier only
 * stops subclassing. Because each value is a compile-time constant, any of them can serve as a
 * case label in a switch.
 */
public final class R$id {
    /**
     * The names from ALIGN_PARENT_LEFT through VERTICAL come first because uppercase letters have
     * lower character codes than lowercase ones. That is why a mixed-case name such as
     * CropOverlayView falls into this block and takes 2131296261, between CTRL and DIA.
     */
    public static final int ALIGN_PARENT_LEFT = 2131296256;
    public static final int ALIGN_PARENT_RIGHT = 2131296257;
    public static final int ALT = 2131296258;
    public static final int CENTER_HORIZONTAL = 2131296259;
    public static final int CTRL = 2131296260;
    public static final int CropOverlayView = 2131296261;
    public static final int DIA = 2131296262;
    public static final int FUNCTION = 2131296263;
    public static final int GreenRed = 2131296264;
    public static final int HORIZONTAL = 2131296265;
    public static final int HSCCI = 2131296266;
    public static final int HSCEI = 2131296267;
    public static final int HSI = 2131296268;
    public static final int INTERVAL = 2131296269;
    public static final int ImageView_image = 2131296270;
    public static final int META = 2131296271;
    public static final int NO_DEBUG = 2131296272;
    public static final int QQQ = 2131296273;
    public static final int RedGreen = 2131296274;
    public static final int SH = 2131296275;
    public static final int SHIFT = 2131296276;
    public static final int SHOW_ALL = 2131296277;
    public static final int SHOW_PATH = 2131296278;
    public static final int SHOW_PROGRESS = 2131296279;
    public static final int SMOOTH = 2131296280;
    public static final int SPY = 2131296281;
    public static final int SYM = 2131296282;
    public static final int SZ = 2131296283;
    public static final int VERTICAL = 2131296284;
    /**
     * The lowercase names start here at 2131296285, one above VERTICAL at 2131296284, the last
     * uppercase-initial name.
     */
    public static final int about = 2131296285;
    public static final int about_layout = 2131296286;
    public static final int about_yy_stock = 2131296287;
    public static final int accelerate = 2131296288;
    public static final int accessibility_action_clickable_span = 2131296289;
    /**
     * The 32 accessibility_custom_action fields, with suffixes 0 to 31, sort as text rather than
     * as numbers. So _1 (2131296291) is followed by _10 through _19, and _2 only gets 2131296302.
     * Code that builds a value as a base plus the suffix would therefore land on the wrong field.
     */
    public static final int accessibility_custom_action_0 = 2131296290;
    public static final int accessibility_custom_action_1 = 2131296291;
    public static final int accessibility_custom_action_10 = 2131296292;
    public static final int accessibility_custom_action_11 = 2131296293;
    public static final int accessibility_custom_action_12 = 2131296294;
    public static final int accessibility_custom_action_13 = 2131296295;
    public static final int accessibility_custom_action_14 = 2131296296;
    public static final int accessibility_custom_action_15 = 2131296297;
    public static final int accessibility_custom_action_16 = 2131296298;
    public static final int accessibility_custom_action_17 = 2131296299;
    public static final int accessibility_custom_action_18 = 2131296300;
    public static final int accessibility_custom_action_19 = 2131296301;
    public static final int accessibility_custom_action_2 = 2131296302;
    public static final int accessibility_custom_action_20 = 2131296303;
    public static final int accessibility_custom_action_21 = 2131296304;
    public static final int accessibility_custom_action_22 = 2131296305;
    public static final int accessibility_custom_action_23 = 2131296306;
    public static final int accessibility_custom_action_24 = 2131296307;
    public static final int accessibility_custom_action_25 = 2131296308;
    public static final int accessibility_custom_action_26 = 2131296309;
    public static final int accessibility_custom_action_27 = 2131296310;
    public static final int accessibility_custom_action_28 = 2131296311;
    public static final int accessibility_custom_action_29 = 2131296312;
    public static final int accessibility_custom_action_3 = 2131296313;
    public static final int accessibility_custom_action_30 = 2131296314;
    public static final int accessibility_custom_action_31 = 2131296315;
    public static final int accessibility_custom_action_4 = 2131296316;
    public static final int accessibility_custom_action_5 = 2131296317;
    public static final int accessibility_custom_action_6 = 2131296318;
    public static final int accessibility_custom_action_7 = 2131296319;
    public static final int accessibility_custom_action_8 = 2131296320;
    public static final int accessibility_custom_action_9 = 2131296321;
    public static final int accountSecurity = 2131296322;
    public static final int account_close_button = 2131296323;
    public static final int account_data = 2131296324;
    public static final int account_id = 2131296325;
    public static final int account_setting = 2131296326;
    public static final int account_type = 2131296327;
    public static final int account_upgrade_hint = 2131296328;
    public static final int action = 2131296329;
    /**
     * action0 (2131296330) sits between action and action_bar because the digit 0 has a lower code
     * than the underscore. The underscore is in turn lower than every lowercase letter, which is
     * why actions comes after action_text, at 2131296348.
     */
    public static final int action0 = 2131296330;
    public static final int action_bar = 2131296331;
    public static final int action_bar_activity_content = 2131296332;
    public static final int action_bar_container = 2131296333;
    public static final int action_bar_root = 2131296334;
    public static final int action_bar_spinner = 2131296335;
    public static final int action_bar_subtitle = 2131296336;
    public static final int action_bar_title = 2131296337;
    public static final int action_container = 2131296338;
    public static final int action_context_bar = 2131296339;
    public static final int action_divider = 2131296340;
    public static final int action_image = 2131296341;
    public static final int action_menu_divider = 2131296342;
    public static final int action_menu_presenter = 2131296343;
    public static final int action_mode_bar = 2131296344;
    public static final int action_mode_bar_stub = 2131296345;
    public static final int action_mode_close_button = 2131296346;
    public static final int action_text = 2131296347;
    public static final int actions = 2131296348;
    public static final int activity_chooser_view_content = 2131296349;
    public static final int activity_main = 2131296350;
    public static final int actv_account_balance_value = 2131296351;
    public static final int actv_borrowing_amount_value = 2131296352;
    public static final int actv_desirable_cash_value = 2131296353;
    public static final int actv_desirable_recovery_amount_value = 2131296354;
    public static final int actv_each_hand = 2131296355;
    public static final int actv_interest_payable_value = 2131296356;
    public static final int actv_interest_receivable_value = 2131296357;
    public static final int actv_investable_amount_value = 2131296358;
    public static final int actv_margin_amount_value = 2131296359;
    public static final int actv_net_account_balance_value = 2131296360;
    public static final int actv_order_detail_amount = 2131296361;
    public static final int actv_order_detail_date = 2131296362;
    public static final int actv_order_detail_price = 2131296363;
    public static final int actv_order_detail_status = 2131296364;
    public static final int actv_order_detail_time = 2131296365;
    public static final int actv_sub_value = 2131296366;
    public static final int add = 2131296367;
    public static final int add_stock = 2131296368;
    public static final int add_stock_layout = 2131296369;
    public static final int advertise_pic = 2131296370;
    public static final int after_change_ratio = 2131296371;
    public static final int ah = 2131296372;
    public static final int ah_layout = 2131296373;
    public static final int ah_premium = 2131296374;
    public static final int ah_price = 2131296375;
    public static final int ah_title = 2131296376;
    public static final int alertBtn = 2131296377;
    public static final int alertTitle = 2131296378;
    public static final int aligned = 2131296379;
    public static final int all = 2131296380;
    public static final int allocation_plan = 2131296381;
    public static final int always = 2131296382;
    public static final int amount = 2131296383;
    public static final int amount_select = 2131296384;
    public static final int analyst_rating_change_layout = 2131296385;
    public static final int analyst_rating_layout = 2131296386;
    public static final int animateToEnd = 2131296387;
    public static final int animateToStart = 2131296388;
    public static final int app_bar_layout = 2131296389;
    public static final int app_icon = 2131296390;
    public static final int arrow = 2131296391;
    public static final int asConfigured = 2131296392;
    public static final int associate_stock = 2131296393;
    public static final int astock_container = 2131296394;
    public static final int astock_delay = 2131296395;
    public static final int astock_price = 2131296396;
    public static final int astock_rate = 2131296397;
    public static final int astock_state = 2131296398;
    public static final int astock_text = 2131296399;
    public static final int async = 2131296400;
    public static final int auto = 2131296401;
    public static final int autoComplete = 2131296402;
    public static final int autoCompleteToEnd = 2131296403;
    public static final int autoCompleteToStart = 2131296404;
    public static final int auto_title_layout = 2131296405;
    public static final int available_quantity = 2131296406;
    public static final int average_price = 2131296407;
    public static final int back = 2131296408;
    public static final int back_button = 2131296409;
    public static final int background = 2131296410;
    public static final int backwards = 2131296411;
    public static final int badge = 2131296412;
    public static final int balance = 2131296413;
    public static final int banner_layout = 2131296414;
    public static final int banner_text = 2131296415;
    public static final int barrier = 2131296416;
    /**
     * The ordinal suffixes sort by spelling, so barrier_eighth (2131296417) and barrier_fifth
     * (2131296418) come before barrier_first (2131296419). The values carry no hint of the ordinal
     * each name spells.
     */
    public static final int barrier_eighth = 2131296417;
    public static final int barrier_fifth = 2131296418;
    public static final int barrier_first = 2131296419;
    public static final int barrier_fourth = 2131296420;
    public static final int barrier_second = 2131296421;
    public static final int barrier_seventh = 2131296422;
    public static final int barrier_sixth = 2131296423;
    public static final int barrier_third = 2131296424;
    public static final int base_data = 2131296425;
    public static final int base_data_container = 2131296426;
    public static final int baseline = 2131296427;
    public static final int before_change_ratio = 2131296428;
    public static final int beginOnFirstDraw = 2131296429;
    public static final int beginning = 2131296430;
    public static final int bid_ask = 2131296431;
    public static final int bid_ask_space = 2131296432;
    public static final int blank_space = 2131296433;
    public static final int blocking = 2131296434;
    public static final int body = 2131296435;
    public static final int boll = 2131296436;
    public static final int both_month_week_view = 2131296437;
    public static final int bottom = 2131296438;
    public static final int bottomButtons = 2131296439;
    public static final int bottomRadioGroup = 2131296440;
    public static final int bottom_container = 2131296441;
    public static final int bottom_layout = 2131296442;
    public static final int bottom_line = 2131296443;
    public static final int bounce = 2131296444;
    public static final int bounce_container = 2131296445;
    public static final int bounce_scroll_view = 2131296446;
    public static final int brand_container = 2131296447;
    public static final int brand_icon = 2131296448;
    public static final int brand_list = 2131296449;
    public static final int brand_name = 2131296450;
    public static final int brand_title = 2131296451;
    public static final int broker_buy_divider = 2131296452;
    public static final int broker_buy_item_container = 2131296453;
    public static final int broker_buy_title = 2131296454;
    public static final int broker_holding_change_layout = 2131296455;
    public static final int broker_holding_ratio_item_container = 2131296456;
    public static final int broker_holding_ratio_layout = 2131296457;
    public static final int broker_layout = 2131296458;
    public static final int broker_list_view = 2131296459;
    public static final int broker_listview = 2131296460;
    public static final int broker_name = 2131296461;
    public static final int broker_number = 2131296462;
    public static final int broker_number_layout = 2131296463;
    public static final int broker_progress = 2131296464;
    public static final int broker_ratio = 2131296465;
    public static final int broker_ratio_layout = 2131296466;
    public static final int broker_sale_divider = 2131296467;
    public static final int broker_sale_item_container = 2131296468;
    public static final int broker_sale_title = 2131296469;
    public static final int broker_total_ratio = 2131296470;
    public static final int btnCancel = 2131296471;
    public static final int btnInformation = 2131296472;
    public static final int btnMarket = 2131296473;
    public static final int btnPersonal = 2131296474;
    public static final int btnPortfolio = 2131296475;
    public static final int btnSubmit = 2131296476;
    public static final int btnTrade = 2131296477;
    public static final int btn_action = 2131296478;
    public static final int btn_all = 2131296479;
    public static final int btn_annals = 2131296480;
    public static final int btn_cash_subscribe = 2131296481;
    public static final int btn_confirm = 2131296482;
    public static final int btn_contact = 2131296483;
    public static final int btn_expiration_date_select = 2131296484;
    public static final int btn_financing_subscription = 2131296485;
    public static final int btn_ipo_trade_protocol_next = 2131296486;
    public static final int btn_ipo_trade_subscribe_apply = 2131296487;
    public static final int btn_login = 2131296488;
    public static final int btn_middle_report = 2131296489;
    public static final int btn_position_select = 2131296490;
    public static final int btn_protocol_sign = 2131296491;
    public static final int btn_report = 2131296492;
    public static final int btn_share = 2131296493;
    public static final int btn_streaming_apply = 2131296494;
    public static final int btn_streaming_protocol_next = 2131296495;
    public static final int btn_three_reports = 2131296496;
    public static final int btn_trade_default_page_login = 2131296497;
    public static final int btn_trade_default_page_open_account = 2131296498;
    public static final int btn_trade_protocol_dialog = 2131296499;
    public static final int btn_verify_confirm = 2131296500;
    public static final int bubble_text = 2131296501;
    public static final int button = 2131296502;
    public static final int buttonPanel = 2131296503;
    public static final int button_bottom = 2131296504;
    public static final int button_container = 2131296505;
    public static final int button_divider = 2131296506;
    public static final int button_layout = 2131296507;
    public static final int buttons = 2131296508;
    public static final int buy = 2131296509;
    /**
     * buyCount, buyLayout, buyPrice and buyText take 2131296510 to 2131296513, ahead of buy_amount
     * at 2131296514, because an uppercase letter has a lower code than the underscore. Names that
     * share a stem but differ between camelCase and underscore spelling can therefore end up apart
     * in the value range.
     */
    public static final int buyCount = 2131296510;
    public static final int buyLayout = 2131296511;
    public static final int buyPrice = 2131296512;
    public static final int buyText = 2131296513;
    public static final int buy_amount = 2131296514;
    public static final int buy_broker = 2131296515;
    public static final int buy_broker_title = 2131296516;
    public static final int buy_btn = 2131296517;
    public static final int buy_code = 2131296518;
    public static final int buy_count = 2131296519;
    public static final int buy_count_title = 2131296520;
    public static final int buy_handicap = 2131296521;
    public static final int buy_name = 2131296522;
    public static final int buy_number = 2131296523;
    public static final int buy_percent = 2131296524;
    public static final int buy_price = 2131296525;
    public static final int buy_ratio_change = 2131296526;
    public static final int buy_sell_handicap = 2131296527;
    public static final int buy_shares = 2131296528;
    public static final int buy_type = 2131296529;
    public static final int calendar = 2131296530;
    public static final int camera1 = 2131296531;
    public static final int camera_preview = 2131296532;
    public static final int cancel = 2131296533;
    public static final int cancelBtn = 2131296534;
    public static final int cancel_action = 2131296535;
    public static final int cancel_order = 2131296536;
    public static final int cancel_text = 2131296537;
    public static final int cancel_tv = 2131296538;
    public static final int capital_flow_trend = 2131296539;
    public static final int capital_flow_trend_layout = 2131296540;
    public static final int capital_flow_trend_prefix = 2131296541;
    public static final int capital_flow_trend_unit = 2131296542;
    public static final int capital_flow_trend_value = 2131296543;
    public static final int cardId_layout = 2131296544;
    public static final int cas_space = 2131296545;
    public static final int category = 2131296546;
    public static final int categoryOfStockLabel = 2131296547;
    public static final int cb_add_portfolio = 2131296548;
    public static final int cb_biometrics_protocol_status = 2131296549;
    public static final int cb_filter = 2131296550;
    public static final int cb_information_tips_no_remind = 2131296551;
    public static final int cb_ipo_trade_margin_subscribe_type_enter_custom_price = 2131296552;
    public static final int cb_ipo_trade_margin_subscribe_type_flatly_price = 2131296553;
    public static final int cb_ipo_trade_progress_email_notify = 2131296554;
    public static final int cb_ipo_trade_progress_phone_notify = 2131296555;
    public static final int cb_ipo_trade_protocol_confirm_file_content = 2131296556;
    public static final int cb_ipo_trade_protocol_confirm_terms = 2131296557;
    public static final int cb_ipo_trade_protocol_third_party_agree = 2131296558;
    public static final int cb_ipo_trade_protocol_third_party_disagree = 2131296559;
    public static final int cb_streaming_protocol_agree_terms = 2131296560;
    public static final int cb_streaming_protocol_disagree_terms = 2131296561;
    public static final int cb_streaming_trade_tip = 2131296562;
    public static final int cb_trade_tip = 2131296563;
    public static final int center = 2131296564;
    public static final int center_horizontal = 2131296565;
    public static final int center_title = 2131296566;
    public static final int center_vertical = 2131296567;
    public static final int cfl_click = 2131296568;
    public static final int chain = 2131296569;
    public static final int chains = 2131296570;
    public static final int changeRate = 2131296571;
    public static final int changeRatio = 2131296572;
    public static final int changeValue = 2131296573;
    public static final int change_rate = 2131296574;
    public static final int change_ratio = 2131296575;
    public static final int change_ratio_icon = 2131296576;
    public static final int change_ratio_text = 2131296577;
    public static final int change_ratio_view = 2131296578;
    public static final int change_title = 2131296579;
    public static final int change_type = 2131296580;
    public static final int change_value = 2131296581;
    /**
     * checkBox (2131296582), check_box (2131296583) and checkbox (2131296587) are three separate
     * constants with different values, so code that reads one must use the exact spelling. The
     * same holds for gridView, grid_view and gridview, which are 2131296881 to 2131296883.
     */
    public static final int checkBox = 2131296582;
    public static final int check_box = 2131296583;
    public static final int check_box_select = 2131296584;
    public static final int check_icon = 2131296585;
    public static final int check_layout = 2131296586;
    public static final int checkbox = 2131296587;
    /**
     * checkbox1 to checkbox3 come between checkbox and checkbox_agree because digits sort before
     * the underscore.
     */
    public static final int checkbox1 = 2131296588;
    public static final int checkbox2 = 2131296589;
    public static final int checkbox3 = 2131296590;
    public static final int checkbox_agree = 2131296591;
    public static final int checked = 2131296592;
    public static final int chronometer = 2131296593;
    public static final int ci_image = 2131296594;
    public static final int circle = 2131296595;
    public static final int circle_indicator = 2131296596;
    public static final int circular = 2131296597;
    public static final int cl_bottom_layout = 2131296598;
    public static final int cl_content = 2131296599;
    public static final int cl_currency_content = 2131296600;
    public static final int cl_currency_msg = 2131296601;
    public static final int cl_empty_layout = 2131296602;
    public static final int cl_failed_layout = 2131296603;
    public static final int cl_protocol_container_view = 2131296604;
    public static final int cl_record_content = 2131296605;
    public static final int cl_securities_account_number_content = 2131296606;
    public static final int cl_settlement_account_number_content = 2131296607;
    public static final int cl_shares_stock_number_layout = 2131296608;
    public static final int cl_stock_page = 2131296609;
    public static final int clearHistory = 2131296610;
    public static final int clear_button = 2131296611;
    public static final int clear_icon = 2131296612;
    public static final int clip_horizontal = 2131296613;
    public static final int clip_vertical = 2131296614;
    public static final int close = 2131296615;
    public static final int closeIcon = 2131296616;
    public static final int closeItem = 2131296617;
    public static final int close_price = 2131296618;
    public static final int cn_hot_stock_1 = 2131296619;
    public static final int cn_hot_stock_2 = 2131296620;
    public static final int cn_market = 2131296621;
    public static final int cn_stock = 2131296622;
    public static final int cnh_cash = 2131296623;
    public static final int cnh_layout = 2131296624;
    public static final int cnh_purchase = 2131296625;
    public static final int code = 2131296626;
    public static final int code_title = 2131296627;
    public static final int collapseActionView = 2131296628;
    public static final int color = 2131296629;
    public static final int column0 = 2131296630;
    public static final int column1 = 2131296631;
    public static final int column2 = 2131296632;
    public static final int column3 = 2131296633;
    public static final int column4 = 2131296634;
    public static final int commonGoBack = 2131296635;
    public static final int commonGoBackAndForward = 2131296636;
    public static final int company = 2131296637;
    public static final int company_chairman = 2131296638;
    public static final int company_commentary_layout = 2131296639;
    public static final int company_name = 2131296640;
    public static final int company_profile_layout = 2131296641;
    public static final int company_value = 2131296642;
    public static final int compare = 2131296643;
    public static final int confirm = 2131296644;
    public static final int confirm_text = 2131296645;
    public static final int container = 2131296646;
    public static final int container_button = 2131296647;
    public static final int container_connection = 2131296648;
    public static final int container_password = 2131296649;
    public static final int container_replace = 2131296650;
    public static final int content = 2131296651;
    public static final int contentPanel = 2131296652;
    public static final int content_container = 2131296653;
    public static final int content_frame_layout = 2131296654;
    public static final int content_horsv = 2131296655;
    public static final int content_layout = 2131296656;
    public static final int content_title = 2131296657;
    public static final int coordinator = 2131296658;
    public static final int cos = 2131296659;
    public static final int cost_price = 2131296660;
    public static final int count = 2131296661;
    public static final int cover = 2131296662;
    public static final int cover_user_photo = 2131296663;
    public static final int create_pwd_visible_switch = 2131296664;
    public static final int crl_change_order_click_quote = 2131296665;
    public static final int crl_click_quote = 2131296666;
    public static final int crop = 2131296667;
    public static final int cropImageView = 2131296668;
    public static final int currency = 2131296669;
    public static final int currentChange = 2131296670;
    public static final int currentPrice = 2131296671;
    public static final int current_price = 2131296672;
    public static final int current_rating = 2131296673;
    public static final int custom = 2131296674;
    public static final int customPanel = 2131296675;
    public static final int cutoutBottom = 2131296676;
    public static final int cutoutLeft = 2131296677;
    public static final int cutoutRight = 2131296678;
    public static final int cutoutTop = 2131296679;
    public static final int dashLine = 2131296680;
    public static final int date = 2131296681;
    public static final int date_selector = 2131296682;
    public static final int day = 2131296683;
    public static final int dealDetailButton = 2131296684;
    public static final int dealDetailContainer = 2131296685;
    public static final int dealEItem = 2131296686;
    public static final int dealLiangItem = 2131296687;
    public static final int deal_recycler_view = 2131296688;
    public static final int deal_title = 2131296689;
    public static final int decelerate = 2131296690;
    public static final int decelerateAndComplete = 2131296691;
    public static final int decor_content_parent = 2131296692;
    public static final int decrease = 2131296693;
    public static final int default_activity_button = 2131296694;
    public static final int default_mode = 2131296695;
    public static final int default_text = 2131296696;
    public static final int delayIcon = 2131296697;
    public static final int delay_icon = 2131296698;
    public static final int delay_quarter = 2131296699;
    public static final int delete = 2131296700;
    public static final int deltaRelative = 2131296701;
    public static final int demo_logo = 2131296702;
    public static final int demoidButton = 2131296703;
    public static final int desc = 2131296704;
    public static final int desc_asc = 2131296705;
    public static final int description = 2131296706;
    public static final int design_bottom_sheet = 2131296707;
    public static final int design_menu_item_action_area = 2131296708;
    public static final int design_menu_item_action_area_stub = 2131296709;
    public static final int design_menu_item_text = 2131296710;
    public static final int design_navigation_view = 2131296711;
    public static final int detail = 2131296712;
    public static final int detail_container = 2131296713;
    public static final int detail_layout = 2131296714;
    public static final int detail_title = 2131296715;
    public static final int dialog_button = 2131296716;
    public static final int dialog_img = 2131296717;
    public static final int dialog_item = 2131296718;
    public static final int dialog_layout = 2131296719;
    public static final int dimensions = 2131296720;
    public static final int direct = 2131296721;
    public static final int direction = 2131296722;
    public static final int direction_time = 2131296723;
    public static final int disableHome = 2131296724;
    public static final int disablePostScroll = 2131296725;
    public static final int disableScroll = 2131296726;
    public static final int disabled = 2131296727;
    public static final int disclosure = 2131296728;
    public static final int divide = 2131296729;
    public static final int divide_line_left = 2131296730;
    public static final int divide_line_mid = 2131296731;
    public static final int divide_line_right = 2131296732;
    public static final int dividends_date = 2131296733;
    public static final int dividends_detail = 2131296734;
    public static final int divider = 2131296735;
    public static final int done = 2131296736;
    public static final int donePanel = 2131296737;
    public static final int dragDown = 2131296738;
    public static final int dragEnd = 2131296739;
    public static final int dragLeft = 2131296740;
    public static final int dragRight = 2131296741;
    public static final int dragStart = 2131296742;
    public static final int dragUp = 2131296743;
    public static final int drawable = 2131296744;
    public static final int easeIn = 2131296745;
    public static final int easeInOut = 2131296746;
    public static final int easeOut = 2131296747;
    public static final int editText = 2131296748;
    public static final int edit_div = 2131296749;
    public static final int edit_name = 2131296750;
    public static final int edit_name_container = 2131296751;
    public static final int edit_query = 2131296752;
    public static final int edit_text = 2131296753;
    public static final int empty_layout = 2131296754;
    public static final int empty_text = 2131296755;
    public static final int enable = 2131296756;
    public static final int enable_text = 2131296757;
    public static final int end = 2131296758;
    public static final int end_icon = 2131296759;
    public static final int end_padder = 2131296760;
    public static final int end_time = 2131296761;
    public static final int end_time_text = 2131296762;
    public static final int enterAlways = 2131296763;
    public static final int enterAlwaysCollapsed = 2131296764;
    public static final int envBtn = 2131296765;
    public static final int et_login_captcha = 2131296766;
    public static final int et_max_value = 2131296767;
    public static final int et_min_value = 2131296768;
    public static final int et_search_input = 2131296769;
    /**
     * The ten et_verification_code fields follow spelling order, not counting order. So _one is
     * 2131296774 and _two is 2131296779, while _eight is the lowest at 2131296770. The
     * view_verification_divider group further down follows the same order.
     */
    public static final int et_verification_code_eight = 2131296770;
    public static final int et_verification_code_five = 2131296771;
    public static final int et_verification_code_four = 2131296772;
    public static final int et_verification_code_nine = 2131296773;
    public static final int et_verification_code_one = 2131296774;
    public static final int et_verification_code_seven = 2131296775;
    public static final int et_verification_code_six = 2131296776;
    public static final int et_verification_code_ten = 2131296777;
    public static final int et_verification_code_three = 2131296778;
    public static final int et_verification_code_two = 2131296779;
    public static final int exchangeIndexIndicator = 2131296780;
    public static final int exchangeIndexList = 2131296781;
    public static final int exchangeIndex_container_first = 2131296782;
    public static final int exchangeIndex_container_second = 2131296783;
    public static final int exchangeIndex_container_third = 2131296784;
    public static final int exchangeTips = 2131296785;
    public static final int exemption_date = 2131296786;
    public static final int exist_layout = 2131296787;
    public static final int exitUntilCollapsed = 2131296788;
    public static final int exit_bt = 2131296789;
    public static final int expand = 2131296790;
    public static final int expand_activities_button = 2131296791;
    public static final int expand_content = 2131296792;
    public static final int expand_layout = 2131296793;
    public static final int expandableListView = 2131296794;
    public static final int expandable_btn = 2131296795;
    public static final int expanded_menu = 2131296796;
    public static final int expireDate = 2131296797;
    public static final int explain_layout = 2131296798;
    public static final int explanation_text = 2131296799;
    public static final int failed_or_empty_layout_failed_reload_view = 2131296800;
    public static final int fill = 2131296801;
    public static final int fill_horizontal = 2131296802;
    public static final int fill_vertical = 2131296803;
    public static final int filled = 2131296804;
    public static final int filter_container = 2131296805;
    public static final int filter_exchange_ratio = 2131296806;
    public static final int filter_implied_volatility = 2131296807;
    public static final int filter_outstanding_ratio = 2131296808;
    public static final int filter_premium_ratio = 2131296809;
    public static final int filter_reclaim_price = 2131296810;
    public static final int filter_reclaim_price_differ_ratio = 2131296811;
    public static final int filter_scrollview = 2131296812;
    public static final int filter_strike_price = 2131296813;
    public static final int finance_cmp = 2131296814;
    public static final int finance_cmp_layout = 2131296815;
    public static final int finance_container = 2131296816;
    public static final int finance_graph = 2131296817;
    public static final int finger_imageview = 2131296818;
    public static final int first_day_of_month = 2131296819;
    public static final int first_item = 2131296820;
    public static final int fiscal_year = 2131296821;
    public static final int fixed = 2131296822;
    public static final int fl_body = 2131296823;
    public static final int fl_container = 2131296824;
    public static final int fl_loading = 2131296825;
    public static final int fl_message_icon = 2131296826;
    public static final int fl_plugin_container = 2131296827;
    public static final int fl_search = 2131296828;
    public static final int fl_trade_default_page_bottom = 2131296829;
    public static final int flagTip = 2131296830;
    public static final int flel_activity_collected_info = 2131296831;
    public static final int flel_container = 2131296832;
    public static final int flel_fragment_trade_holding = 2131296833;
    public static final int flel_fragment_trade_order = 2131296834;
    public static final int flel_frame_info_recommend = 2131296835;
    public static final int flel_frame_info_selected = 2131296836;
    public static final int flel_frame_info_self_select = 2131296837;
    public static final int flel_frame_single_info_daily = 2131296838;
    public static final int flel_ipo_trade_loading = 2131296839;
    public static final int flel_login_loading = 2131296840;
    public static final int flel_market_rank_frame2 = 2131296841;
    public static final int flel_pdf_loading = 2131296842;
    public static final int flel_settings_loading = 2131296843;
    public static final int flel_sign_protocol_loading = 2131296844;
    public static final int flel_streaming_apply_record = 2131296845;
    public static final int flel_streaming_protocol_read = 2131296846;
    public static final int flip = 2131296847;
    public static final int flow_trend = 2131296848;
    public static final int focusView = 2131296849;
    public static final int fold_View = 2131296850;
    public static final int folded_header = 2131296851;
    public static final int folded_stock_desc = 2131296852;
    public static final int folded_stock_name = 2131296853;
    public static final int footer_text = 2131296854;
    public static final int forever = 2131296855;
    public static final int forward = 2131296856;
    public static final int fpt_dialog_bottom_cancel = 2131296857;
    public static final int fpt_dialog_hint_text = 2131296858;
    public static final int fpt_dialog_title = 2131296859;
    public static final int fpt_dialog_top = 2131296860;
    public static final int fragment = 2131296861;
    public static final int frameContent = 2131296862;
    public static final int frameLayout = 2131296863;
    public static final int frame_container = 2131296864;
    public static final int frame_layout_margin_progress_head = 2131296865;
    public static final int front = 2131296866;
    public static final int fundamental_view_pager = 2131296867;
    public static final int gd_graph_detail = 2131296868;
    public static final int ghost_view = 2131296869;
    public static final int gifView = 2131296870;
    public static final int gl_default_page_body = 2131296871;
    public static final int glide_custom_view_target_tag = 2131296872;
    public static final int gone = 2131296873;
    public static final int graph = 2131296874;
    public static final int graphContainer = 2131296875;
    public static final int graphDetailView = 2131296876;
    public static final int graphIndicator = 2131296877;
    public static final int graph_wrap = 2131296878;
    public static final int grey_market_date = 2131296879;
    public static final int grey_market_price = 2131296880;
    public static final int gridView = 2131296881;
    public static final int grid_view = 2131296882;
    public static final int gridview = 2131296883;
    public static final int group_divider = 2131296884;
    public static final int groups = 2131296885;
    public static final int gt_bind_settlement_account = 2131296886;
    public static final int gt_bind_settlement_account_successs = 2131296887;
    public static final int gt_login_verify_title = 2131296888;
    public static final int gt_register_and_login = 2131296889;
    public static final int gt_streaming_apply_confirm = 2131296890;
    public static final int gt_streaming_apply_record = 2131296891;
    public static final int gt_streaming_apply_success = 2131296892;
    public static final int gt_streaming_protocol_confirm = 2131296893;
    public static final int gt_title = 2131296894;
    public static final int guide_line = 2131296895;
    public static final int guideline = 2131296896;
    public static final int guideline_horizontal = 2131296897;
    public static final int guideline_one = 2131296898;
    public static final int guideline_two = 2131296899;
    public static final int guideline_vertical = 2131296900;
    public static final int handicap = 2131296901;
    public static final int handicap_layout = 2131296902;
    public static final int handicap_listview = 2131296903;
    public static final int handicap_text = 2131296904;
    public static final int handicap_title = 2131296905;
    public static final int handicap_value = 2131296906;
    public static final int head = 2131296907;
    public static final int head_state = 2131296908;
    public static final int head_title = 2131296909;
    public static final int header_back = 2131296910;
    public static final int header_container = 2131296911;
    public static final int header_layout = 2131296912;
    public static final int header_listView = 2131296913;
    public static final int header_rotate_view = 2131296914;
    public static final int header_rotate_view_header_last_update = 2131296915;
    public static final int header_rotate_view_header_title = 2131296916;
    public static final int header_rotate_view_progressbar = 2131296917;
    public static final int header_scroll_view = 2131296918;
    public static final int header_title = 2131296919;
    public static final int help = 2131296920;
    public static final int help_cancel = 2131296921;
    public static final int help_hint = 2131296922;
    public static final int high_low_info_layout = 2131296923;
    public static final int highestItem = 2131296924;
    public static final int highest_stock_data = 2131296925;
    public static final int highest_stock_name = 2131296926;
    public static final int highest_stock_value = 2131296927;
    public static final int hint = 2131296928;
    public static final int histogram = 2131296929;
    public static final int historyTips = 2131296930;
    public static final int history_count = 2131296931;
    public static final int history_order_layout = 2131296932;
    public static final int history_rating_layout = 2131296933;
    public static final int hk_company_main_business_composition__layout = 2131296934;
    public static final int hk_company_main_business_layout = 2131296935;
    public static final int hk_hot_stock_1 = 2131296936;
    public static final int hk_hot_stock_2 = 2131296937;
    public static final int hk_market = 2131296938;
    public static final int hk_secured = 2131296939;
    public static final int hk_secured_layout = 2131296940;
    public static final int hk_stock = 2131296941;
    public static final int hk_stock_through_layout = 2131296942;
    public static final int hkd_amount_debt = 2131296943;
    public static final int hkd_cash = 2131296944;
    public static final int hkd_layout = 2131296945;
    public static final int hkd_purchase = 2131296946;
    public static final int hold_graph = 2131296947;
    public static final int hold_quantity = 2131296948;
    public static final int holding_amount = 2131296949;
    public static final int holding_ratio = 2131296950;
    public static final int holding_ratio_explain_layout = 2131296951;
    public static final int holding_ratio_hint = 2131296952;
    public static final int holding_ratio_icon = 2131296953;
    public static final int holding_ratio_icon_left = 2131296954;
    public static final int holding_ratio_icon_right = 2131296955;
    public static final int holding_ratio_title_layout = 2131296956;
    public static final int holding_ratio_update_time = 2131296957;
    public static final int holding_shares_hint = 2131296958;
    public static final int holding_total_profit = 2131296959;
    public static final int home = 2131296960;
    public static final int homeAsUp = 2131296961;
    public static final int honorRequest = 2131296962;
    public static final int horizontal_divide = 2131296963;
    public static final int hot_stock_title = 2131296964;
    public static final int hour = 2131296965;
    public static final int hstock_container = 2131296966;
    public static final int hstock_delay = 2131296967;
    public static final int hstock_price = 2131296968;
    public static final int hstock_rate = 2131296969;
    public static final int hstock_state = 2131296970;
    public static final int hstock_text = 2131296971;
    public static final int icon = 2131296972;
    public static final int icon_group = 2131296973;
    public static final int icon_region = 2131296974;
    public static final int id_confirm_btn = 2131296975;
    public static final int id_content = 2131296976;
    public static final int id_fragment_title = 2131296977;
    public static final int id_real_item_view = 2131296978;
    public static final int ifRoom = 2131296979;
    public static final int ifopKeyboardView = 2131296980;
    public static final int ignore = 2131296981;
    public static final int ignoreRequest = 2131296982;
    public static final int image = 2131296983;
    public static final int image2 = 2131296984;
    public static final int image3 = 2131296985;
    public static final int imageHint = 2131296986;
    public static final int image_container = 2131296987;
    public static final int image_layout = 2131296988;
    public static final int img_back = 2131296989;
    public static final int img_image = 2131296990;
    public static final int img_loading = 2131296991;
    public static final int img_sensetime = 2131296992;
    public static final int import_in = 2131296993;
    public static final int import_with_one_button = 2131296994;
    public static final int include_quoted = 2131296995;
    public static final int increase = 2131296996;
    public static final int increase_decrease_amount = 2131296997;
    public static final int indexLayout = 2131296998;
    public static final int index_amount_index = 2131296999;
    public static final int index_container = 2131297000;
    public static final int index_down_rank = 2131297001;
    public static final int index_name = 2131297002;
    public static final int index_tab_indicator = 2131297003;
    public static final int index_up_rank = 2131297004;
    public static final int index_value = 2131297005;
    public static final int index_view_pager = 2131297006;
    public static final int indicator = 2131297007;
    public static final int indicator_group = 2131297008;
    public static final int indicator_icon = 2131297009;
    public static final int indicator_layout = 2131297010;
    public static final int indicator_setting = 2131297011;
    public static final int industry_cmp = 2131297012;
    public static final int industry_cmp_layout = 2131297013;
    public static final int industry_info = 2131297014;
    public static final int inflow = 2131297015;
    public static final int inflow_big_icon = 2131297016;
    public static final int inflow_big_order = 2131297017;
    public static final int inflow_big_percent = 2131297018;
    public static final int inflow_middle_icon = 2131297019;
    public static final int inflow_middle_order = 2131297020;
    public static final int inflow_middle_percent = 2131297021;
    public static final int inflow_number = 2131297022;
    public static final int inflow_percent = 2131297023;
    public static final int inflow_small_icon = 2131297024;
    public static final int inflow_small_order = 2131297025;
    public static final int inflow_small_percent = 2131297026;
    public static final int info = 2131297027;
    public static final int infoListLayout = 2131297028;
    public static final int info_container = 2131297029;
    public static final int info_push_switch = 2131297030;
    public static final int info_title = 2131297031;
    public static final int inner_container = 2131297032;
    public static final int input = 2131297033;
    public static final int invisible = 2131297034;
    public static final int ipo_entrance_fee = 2131297035;
    public static final int ipo_global_shares_number = 2131297036;
    public static final int ipo_hongkong_shares_number = 2131297037;
    public static final int ipo_price = 2131297038;
    public static final int ipo_single_amount = 2131297039;
    public static final int ipo_time = 2131297040;
    public static final int isDelayIcon = 2131297041;
    public static final int is_professional = 2131297042;
    public static final int issue_price = 2131297043;
    public static final int issuer_recycler_view = 2131297044;
    public static final int italic = 2131297045;
    public static final int item_container = 2131297046;
    public static final int item_line = 2131297047;
    public static final int item_scroll_view = 2131297048;
    public static final int item_title = 2131297049;
    public static final int item_touch_helper_previous_elevation = 2131297050;
    public static final int item_view = 2131297051;
    public static final int itnsv_ipo_trade_margin_enter_custom_price_number_range_select = 2131297052;
    public static final int itnsv_ipo_trade_margin_enter_custom_price_number_select = 2131297053;
    public static final int itnsv_ipo_trade_margin_enter_custom_price_proportion_select = 2131297054;
    public static final int itnsv_ipo_trade_margin_flatly_price_number_select = 2131297055;
    public static final int itnsv_ipo_trade_number_range_select = 2131297056;
    public static final int itnsv_ipo_trade_number_select = 2131297057;
    public static final int iv_abnormal_account_close = 2131297058;
    public static final int iv_account_switch_checked = 2131297059;
    public static final int iv_ah_stock_quote_delay = 2131297060;
    public static final int iv_backwards = 2131297061;
    public static final int iv_biometrics = 2131297062;
    public static final int iv_bottom_divider = 2131297063;
    public static final int iv_captcha = 2131297064;
    public static final int iv_clear = 2131297065;
    public static final int iv_close = 2131297066;
    public static final int iv_default_page_head = 2131297067;
    public static final int iv_delay_icon = 2131297068;
    public static final int iv_delete = 2131297069;
    public static final int iv_disclosure = 2131297070;
    public static final int iv_entrance_icon = 2131297071;
    public static final int iv_help = 2131297072;
    public static final int iv_hot_industries_or_concepts_delay = 2131297073;
    public static final int iv_icbc_icon = 2131297074;
    public static final int iv_icbca_bottom_copyright = 2131297075;
    public static final int iv_icon = 2131297076;
    public static final int iv_index_quote_delay = 2131297077;
    public static final int iv_margin_warning = 2131297078;
    public static final int iv_money_type = 2131297079;
    public static final int iv_nav_icon = 2131297080;
    public static final int iv_quote_change_delay = 2131297081;
    public static final int iv_rank_icon = 2131297082;
    public static final int iv_refresh = 2131297083;
    public static final int iv_search = 2131297084;
    public static final int iv_securities_account_disclosure = 2131297085;
    public static final int iv_securities_account_warning = 2131297086;
    public static final int iv_select = 2131297087;
    public static final int iv_stock_quote_delay = 2131297088;
    public static final int iv_stock_tag = 2131297089;
    public static final int iv_text_captcha_clear = 2131297090;
    public static final int iv_text_clear = 2131297091;
    public static final int iv_text_conn_clear = 2131297092;
    public static final int iv_text_pwd_clear = 2131297093;
    public static final int iv_tip = 2131297094;
    public static final int iv_trade_abnormal_account = 2131297095;
    public static final int iv_trade_protocol_dialog_close = 2131297096;
    public static final int jumpToEnd = 2131297097;
    public static final int jumpToStart = 2131297098;
    public static final int jwv_ipo_protocol_read = 2131297099;
    public static final int jwv_protocol_sign_read = 2131297100;
    public static final int kLine_controller = 2131297101;
    public static final int kdj = 2131297102;
    public static final int ke_edit = 2131297103;
    public static final int ket_ipo_trade_margin_enter_custom_price = 2131297104;
    public static final int key = 2131297105;
    public static final int keyboard = 2131297106;
    public static final int keyboard_view = 2131297107;
    public static final int kvv_child_content = 2131297108;
    public static final int kvv_streaming_confirm_item_value = 2131297109;
    public static final int labeled = 2131297110;
    public static final int largeLabel = 2131297111;
    public static final int last_30_days = 2131297112;
    public static final int last_count = 2131297113;
    public static final int last_price = 2131297114;
    public static final int last_rating = 2131297115;
    public static final int last_select_day = 2131297116;
    public static final int last_select_day_ignore_current = 2131297117;
    public static final int last_thirty_days_layout = 2131297118;
    public static final int layout = 2131297119;
    public static final int layout_first_step = 2131297120;
    public static final int layout_motion_steps = 2131297121;
    public static final int layout_silent_liveness = 2131297122;
    public static final int layout_step_four = 2131297123;
    public static final int layout_step_two = 2131297124;
    public static final int layout_title = 2131297125;
    public static final int lead_flag = 2131297126;
    public static final int learn_more = 2131297127;
    public static final int left = 2131297128;
    public static final int leftBottom = 2131297129;
    public static final int leftTop = 2131297130;
    public static final int left_container_listview = 2131297131;
    public static final int left_icon = 2131297132;
    public static final int left_title = 2131297133;
    public static final int letter = 2131297134;
    public static final int level2_hint = 2131297135;
    public static final int levelButton = 2131297136;
    public static final int levelList = 2131297137;
    public static final int leverage_all = 2131297138;
    /**
     * leverage_range_four through leverage_range_two hold 2131297139 to 2131297142 in the order
     * four, one, three, two, so leverage_range_one is 2131297140. The maturity_range group below
     * follows the same pattern, from 2131297271 to 2131297274.
     */
    public static final int leverage_range_four = 2131297139;
    public static final int leverage_range_one = 2131297140;
    public static final int leverage_range_three = 2131297141;
    public static final int leverage_range_two = 2131297142;
    public static final int line = 2131297143;
    public static final int line1 = 2131297144;
    public static final int line3 = 2131297145;
    public static final int line_blue = 2131297146;
    public static final int line_first_to_second = 2131297147;
    public static final int line_gray = 2131297148;
    public static final int line_second_to_third = 2131297149;
    public static final int line_third_to_fourth = 2131297150;
    public static final int linear = 2131297151;
    public static final int linear_layout = 2131297152;
    public static final int link_text = 2131297153;
    public static final int list = 2131297154;
    public static final int listItemView = 2131297155;
    public static final int listMode = 2131297156;
    public static final int listView = 2131297157;
    public static final int list_container = 2131297158;
    public static final int list_header = 2131297159;
    public static final int list_item = 2131297160;
    public static final int list_normal = 2131297161;
    public static final int list_price = 2131297162;
    public static final int list_search = 2131297163;
    public static final int list_view = 2131297164;
    public static final int listing_date = 2131297165;
    public static final int ll_abnormal_account_layout = 2131297166;
    public static final int ll_agreement_terms = 2131297167;
    public static final int ll_bottom_item_content = 2131297168;
    public static final int ll_btnContainer = 2131297169;
    public static final int ll_btn_container = 2131297170;
    public static final int ll_buy_handicap = 2131297171;
    public static final int ll_check_box = 2131297172;
    public static final int ll_child_header = 2131297173;
    public static final int ll_container_switch = 2131297174;
    public static final int ll_content_layout = 2131297175;
    public static final int ll_detail_container = 2131297176;
    public static final int ll_dialog = 2131297177;
    public static final int ll_financing_account_content = 2131297178;
    public static final int ll_graph_detail = 2131297179;
    public static final int ll_graph_quoted_detail = 2131297180;
    public static final int ll_ipo_trade_margin_subscribe_type_enter_custom_price = 2131297181;
    public static final int ll_ipo_trade_margin_subscribe_type_flatly_price = 2131297182;
    public static final int ll_layout = 2131297183;
    public static final int ll_loading = 2131297184;
    public static final int ll_margin_extra_info = 2131297185;
    public static final int ll_margin_extra_info_one = 2131297186;
    public static final int ll_margin_extra_info_two = 2131297187;
    public static final int ll_measure_grid = 2131297188;
    public static final int ll_network_resolve = 2131297189;
    public static final int ll_network_tip = 2131297190;
    public static final int ll_no_more = 2131297191;
    public static final int ll_refresh_layout = 2131297192;
    public static final int ll_retry_container = 2131297193;
    public static final int ll_sell_handicap = 2131297194;
    public static final int ll_streaming_trade_tip = 2131297195;
    public static final int ll_sub_title = 2131297196;
    public static final int ll_terms_of_sale_content = 2131297197;
    public static final int ll_trade_tip = 2131297198;
    public static final int ll_week = 2131297199;
    public static final int loading = 2131297200;
    public static final int loadingComplete = 2131297201;
    public static final int loading_frame_layout_progress_bar = 2131297202;
    public static final int loading_frame_layout_text_view = 2131297203;
    public static final int local_right = 2131297204;
    public static final int lockLayout = 2131297205;
    public static final int lock_drawable = 2131297206;
    public static final int lock_hint = 2131297207;
    public static final int lock_text = 2131297208;
    public static final int loginRegisterBackForward = 2131297209;
    public static final int loginRegisterGoBack = 2131297210;
    public static final int login_register_activity_home = 2131297211;
    public static final int login_register_notify = 2131297212;
    public static final int login_third_party = 2131297213;
    public static final int logo = 2131297214;
    public static final int logout_container = 2131297215;
    public static final int loop_view_pager = 2131297216;
    public static final int lowestItem = 2131297217;
    public static final int lowest_stock_data = 2131297218;
    public static final int lowest_stock_name = 2131297219;
    public static final int lowest_stock_value = 2131297220;
    public static final int lv_email_suffix = 2131297221;
    public static final int lv_resolve_result = 2131297222;
    public static final int lyt_bottom = 2131297223;
    public static final int mProgressBar = 2131297224;
    public static final int ma = 2131297225;
    public static final int macd = 2131297226;
    public static final int main_business_content = 2131297227;
    public static final int main_container = 2131297228;
    public static final int main_share_holder = 2131297229;
    public static final int main_title = 2131297230;
    public static final int main_view_pager = 2131297231;
    public static final int maintenance = 2131297232;
    public static final int maintenance_drawable = 2131297233;
    public static final int maintenance_hint = 2131297234;
    public static final int maintenance_time = 2131297235;
    public static final int maintenance_title = 2131297236;
    public static final int margin_amount = 2131297237;
    public static final int margin_icon = 2131297238;
    public static final int margin_progress = 2131297239;
    public static final int margin_progress_layout = 2131297240;
    public static final int margin_support_hint = 2131297241;
    public static final int margin_support_layout = 2131297242;
    public static final int mark = 2131297243;
    public static final int mark_code = 2131297244;
    public static final int mark_hint = 2131297245;
    public static final int mark_setting = 2131297246;
    public static final int mark_tips = 2131297247;
    public static final int mark_title = 2131297248;
    public static final int market = 2131297249;
    public static final int marketHv_exTvcontainer = 2131297250;
    public static final int marketHv_extras = 2131297251;
    public static final int marketHv_indicators = 2131297252;
    public static final int marketHv_topExtra = 2131297253;
    public static final int marketHv_viewPager = 2131297254;
    public static final int marketName = 2131297255;
    public static final int marketValue = 2131297256;
    public static final int market_condition_container = 2131297257;
    public static final int market_provider_tips = 2131297258;
    public static final int market_push_layout = 2131297259;
    public static final int market_push_switch = 2131297260;
    public static final int market_selection = 2131297261;
    public static final int market_selector = 2131297262;
    public static final int market_value = 2131297263;
    public static final int market_value_name = 2131297264;
    public static final int mask = 2131297265;
    public static final int mask_photo = 2131297266;
    public static final int mask_tv = 2131297267;
    public static final int masked = 2131297268;
    public static final int matchTabWidth = 2131297269;
    public static final int maturity_all = 2131297270;
    public static final int maturity_range_four = 2131297271;
    public static final int maturity_range_one = 2131297272;
    public static final int maturity_range_three = 2131297273;
    public static final int maturity_range_two = 2131297274;
    public static final int mavol = 2131297275;
    public static final int max_available_buy_layout = 2131297276;
    public static final int max_margin_support_number = 2131297277;
    public static final int media_actions = 2131297278;
    public static final int message = 2131297279;
    public static final int message_content = 2131297280;
    public static final int message_icon = 2131297281;
    public static final int message_layout = 2131297282;
    public static final int message_list = 2131297283;
    public static final int message_time = 2131297284;
    public static final int message_title = 2131297285;
    public static final int method = 2131297286;
    public static final int method_title = 2131297287;
    public static final int middle = 2131297288;
    public static final int middle_layout = 2131297289;
    public static final int min = 2131297290;
    public static final int mini = 2131297291;
    public static final int miniCash = 2131297292;
    public static final int mini_cash_title = 2131297293;
    public static final int mode_all = 2131297294;
    public static final int mode_fix = 2131297295;
    public static final int mode_only_current = 2131297296;
    public static final int modify_order = 2131297297;
    public static final int mon = 2131297298;
    public static final int moneyType = 2131297299;
    public static final int money_all = 2131297300;
    public static final int money_in = 2131297301;
    public static final int money_out = 2131297302;
    public static final int money_type = 2131297303;
    public static final int month = 2131297304;
    public static final int monthly_trend = 2131297305;
    public static final int more = 2131297306;
    public static final int more_detail = 2131297307;
    public static final int mortgage_rate = 2131297308;
    public static final int mortgage_ratio = 2131297309;
    public static final int mortgage_value = 2131297310;
    public static final int motion_base = 2131297311;
    public static final int msg = 2131297312;
    public static final int mtrl_child_content_container = 2131297313;
    public static final int mtrl_internal_children_alpha_tag = 2131297314;
    public static final int mtrv_header = 2131297315;
    public static final int multi_bar_graph = 2131297316;
    public static final int multi_big_order_flow_layout = 2131297317;
    public static final int multi_capital = 2131297318;
    public static final int multi_capital_divider = 2131297319;
    public static final int multi_capital_hint_icon = 2131297320;
    public static final int multi_capital_unit = 2131297321;
    public static final int multi_capital_update_time = 2131297322;
    public static final int multi_mode = 2131297323;
    public static final int multiply = 2131297324;
    public static final int myPortfolioEditTitle = 2131297325;
    public static final int name = 2131297326;
    public static final int name_layout = 2131297327;
    public static final int nav_icon = 2131297328;
    public static final int navigation_bar_dark_mode = 2131297329;
    public static final int navigation_header_container = 2131297330;
    public static final int negative = 2131297331;
    public static final int nested_scroll_view = 2131297332;
    public static final int never = 2131297333;
    public static final int newOcrButton = 2131297334;
    public static final int new_stock_detail = 2131297335;
    public static final int news_flash = 2131297336;
    public static final int nickname = 2131297337;
    public static final int noStockHint = 2131297338;
    public static final int no_data = 2131297339;
    public static final int no_more_data = 2131297340;
    public static final int no_net = 2131297341;
    public static final int no_network = 2131297342;
    public static final int no_record = 2131297343;
    public static final int no_result = 2131297344;
    public static final int no_result_layout = 2131297345;
    public static final int no_stock_hint = 2131297346;
    public static final int no_stock_layout = 2131297347;
    public static final int none = 2131297348;
    public static final int none_asc_desc = 2131297349;
    public static final int none_desc_asc = 2131297350;
    public static final int normal = 2131297351;
    public static final int not_interested = 2131297352;
    public static final int not_professional = 2131297353;
    public static final int notice_detail = 2131297354;
    public static final int notice_hint = 2131297355;
    public static final int notice_title = 2131297356;
    public static final int notification_background = 2131297357;
    public static final int notification_bar_image = 2131297358;
    public static final int notification_large_icon1 = 2131297359;
    public static final int notification_large_icon2 = 2131297360;
    public static final int notification_layout = 2131297361;
    public static final int notification_main_column = 2131297362;
    public static final int notification_main_column_container = 2131297363;
    public static final int notification_text = 2131297364;
    public static final int notification_title = 2131297365;
    public static final int notify = 2131297366;
    public static final int number = 2131297367;
    public static final int numberPassword = 2131297368;
    public static final int number_picker = 2131297369;
    public static final int number_rate = 2131297370;
    public static final int observation = 2131297371;
    public static final int off = 2131297372;
    public static final int oldOcrButton = 2131297373;
    public static final int on = 2131297374;
    public static final int oneOrTwo = 2131297375;
    public static final int oneTimesLayout = 2131297376;
    public static final int only_month_view = 2131297377;
    public static final int only_week_view = 2131297378;
    public static final int openItem = 2131297379;
    public static final int open_account_data_container = 2131297380;
    public static final int open_issuer = 2131297381;
    public static final int open_push_bear_fruit = 2131297382;
    public static final int open_push_panel = 2131297383;
    public static final int open_push_reason = 2131297384;
    public static final int open_setting = 2131297385;
    public static final int operation_brands = 2131297386;
    public static final int order = 2131297387;
    public static final int order_amount = 2131297388;
    public static final int order_amount_text = 2131297389;
    public static final int order_hint_tv = 2131297390;
    public static final int order_layout = 2131297391;
    public static final int order_price = 2131297392;
    public static final int order_state = 2131297393;
    public static final int order_status = 2131297394;
    public static final int order_type_date_time = 2131297395;
    public static final int outflow = 2131297396;
    public static final int outflow_big_icon = 2131297397;
    public static final int outflow_big_order = 2131297398;
    public static final int outflow_big_percent = 2131297399;
    public static final int outflow_middle_icon = 2131297400;
    public static final int outflow_middle_order = 2131297401;
    public static final int outflow_middle_percent = 2131297402;
    public static final int outflow_number = 2131297403;
    public static final int outflow_percent = 2131297404;
    public static final int outflow_small_icon = 2131297405;
    public static final int outflow_small_order = 2131297406;
    public static final int outflow_small_percent = 2131297407;
    public static final int outline = 2131297408;
    public static final int outmost_container = 2131297409;
    public static final int output = 2131297410;
    public static final int overlay_interactive = 2131297411;
    public static final int packed = 2131297412;
    public static final int pagerIndicator = 2131297413;
    public static final int pager_indicator = 2131297414;
    public static final int parallax = 2131297415;
    public static final int parent = 2131297416;
    public static final int parentPanel = 2131297417;
    public static final int parentRelative = 2131297418;
    public static final int parent_matrix = 2131297419;
    public static final int passwordPanel = 2131297420;
    public static final int path = 2131297421;
    public static final int pathRelative = 2131297422;
    public static final int payoutDate = 2131297423;
    public static final int pdf = 2131297424;
    public static final int pdf_protocol = 2131297425;
    public static final int pdf_streaming_protocol_read = 2131297426;
    public static final int percent = 2131297427;
    public static final int percent_explain = 2131297428;
    public static final int percent_title = 2131297429;
    public static final int percent_value = 2131297430;
    public static final int photo = 2131297431;
    public static final int photo_image = 2131297432;
    public static final int pic = 2131297433;
    public static final int pil_holding_market_value = 2131297434;
    public static final int pil_max_account_balance = 2131297435;
    public static final int pin = 2131297436;
    public static final int pinned_list_view = 2131297437;
    public static final int plate_container = 2131297438;
    public static final int plate_icon = 2131297439;
    public static final int plate_price = 2131297440;
    public static final int plate_rate = 2131297441;
    public static final int pledgeable_amount_name = 2131297442;
    public static final int points_container = 2131297443;
    public static final int points_icon = 2131297444;
    public static final int points_text = 2131297445;
    public static final int popWindow = 2131297446;
    public static final int popup_layout = 2131297447;
    public static final int popup_lv = 2131297448;
    public static final int popup_top_divider = 2131297449;
    public static final int popup_tv = 2131297450;
    public static final int portfolio = 2131297451;
    public static final int portfolioEditListView = 2131297452;
    public static final int portfolioListTitle = 2131297453;
    public static final int portfolioNoFocusTips = 2131297454;
    public static final int portfolioRecyclerView = 2131297455;
    public static final int portfolio_list_header = 2131297456;
    public static final int portfolio_list_title = 2131297457;
    public static final int portfolio_recommend_hint = 2131297458;
    public static final int portfolio_recommend_layout = 2131297459;
    public static final int portfolio_recommend_title = 2131297460;
    public static final int portrait_skip = 2131297461;
    public static final int position = 2131297462;
    public static final int position_change_info = 2131297463;
    public static final int position_detail_change_info = 2131297464;
    public static final int positive = 2131297465;
    public static final int postLayout = 2131297466;
    public static final int prediction_indicator = 2131297467;
    public static final int preference_setting = 2131297468;
    public static final int premium = 2131297469;
    public static final int premium_container = 2131297470;
    public static final int premium_state = 2131297471;
    public static final int premium_text = 2131297472;
    public static final int price = 2131297473;
    public static final int price_difference = 2131297474;
    public static final int price_layout = 2131297475;
    public static final int price_left = 2131297476;
    public static final int price_right = 2131297477;
    public static final int professionalRadioGroup = 2131297478;
    public static final int progress = 2131297479;
    public static final int progressRatio = 2131297480;
    public static final int progress_bar = 2131297481;
    public static final int progress_circular = 2131297482;
    public static final int progress_horizontal = 2131297483;
    public static final int prospect = 2131297484;
    public static final int prospect_layout = 2131297485;
    public static final int prospect_title = 2131297486;
    public static final int prospectus = 2131297487;
    public static final int prospectus_layout = 2131297488;
    public static final int ptl_network_tip = 2131297489;
    public static final int pull_refresh = 2131297490;
    public static final int pull_refresh_layout = 2131297491;
    public static final int pull_refresh_scroll = 2131297492;
    public static final int pull_refresh_view = 2131297493;
    public static final int pull_to_load_footer_hint_textview = 2131297494;
    public static final int pull_to_load_footer_progressbar = 2131297495;
    public static final int pull_to_refresh_layout = 2131297496;
    public static final int quotes = 2131297497;
    public static final int radio = 2131297498;
    public static final int radio_group = 2131297499;
    public static final int rainbow_ring = 2131297500;
    public static final int range_filter_container = 2131297501;
    public static final int range_mode = 2131297502;
    public static final int rank_indicator = 2131297503;
    public static final int rate = 2131297504;
    public static final int rating = 2131297505;
    public static final int rating_horizontal_bar = 2131297506;
    public static final int rating_indicator = 2131297507;
    public static final int rating_info = 2131297508;
    public static final int rating_line_chart = 2131297509;
    public static final int rating_result = 2131297510;
    public static final int ratio = 2131297511;
    public static final int ratio_layout = 2131297512;
    public static final int rb_all = 2131297513;
    public static final int rb_bear = 2131297514;
    public static final int rb_bull = 2131297515;
    public static final int rb_call = 2131297516;
    public static final int rb_half = 2131297517;
    public static final int rb_ipo_trade_protocol_has_hk_address = 2131297518;
    public static final int rb_ipo_trade_protocol_has_not_hk_address = 2131297519;
    public static final int rb_keyboard_letter = 2131297520;
    public static final int rb_keyboard_number = 2131297521;
    public static final int rb_keyboard_symbol = 2131297522;
    public static final int rb_put = 2131297523;
    public static final int rb_self_financing_amount = 2131297524;
    public static final int rb_self_financing_ratio = 2131297525;
    public static final int rb_year = 2131297526;
    public static final int rcl_streaming_record_content = 2131297527;
    public static final int rcv_base_data = 2131297528;
    public static final int rcv_ipo_trade_charge_details = 2131297529;
    public static final int rcv_order_time_filter = 2131297530;
    public static final int rcv_position = 2131297531;
    public static final int recognition = 2131297532;
    public static final int recognition_container = 2131297533;
    public static final int recommend_recycler_view = 2131297534;
    public static final int rect = 2131297535;
    public static final int rectView = 2131297536;
    public static final int rectangle = 2131297537;
    public static final int rectangles = 2131297538;
    public static final int recycler_view = 2131297539;
    public static final int redEye = 2131297540;
    public static final int regionTip = 2131297541;
    public static final int release_type = 2131297542;
    public static final int remind = 2131297543;
    public static final int remind_banner = 2131297544;
    public static final int remind_clear = 2131297545;
    public static final int remind_content = 2131297546;
    public static final int remind_flag = 2131297547;
    public static final int remind_icon = 2131297548;
    public static final int report_comprehensive_rating_layout = 2131297549;
    public static final int report_title = 2131297550;
    public static final int research = 2131297551;
    public static final int research_title = 2131297552;
    public static final int reset = 2131297553;
    public static final int result_tip = 2131297554;
    public static final int retrospect = 2131297555;
    public static final int retrospect_layout = 2131297556;
    public static final int retrospect_title = 2131297557;
    public static final int returnButton = 2131297558;
    public static final int reverseSawtooth = 2131297559;
    public static final int rg_filter = 2131297560;
    public static final int rg_hk_address = 2131297561;
    public static final int rg_keyboard_type_switch = 2131297562;
    public static final int rg_leverage = 2131297563;
    public static final int rg_maturity = 2131297564;
    public static final int rg_money = 2131297565;
    public static final int rg_self_financing = 2131297566;
    public static final int richFrameLayout = 2131297567;
    public static final int rich_frame_layout = 2131297568;
    public static final int rich_keyboard_layout = 2131297569;
    public static final int rich_layout = 2131297570;
    public static final int right = 2131297571;
    public static final int rightBottom = 2131297572;
    public static final int rightSwitch = 2131297573;
    public static final int rightTop = 2131297574;
    public static final int right_btn = 2131297575;
    public static final int right_container_listview = 2131297576;
    public static final int right_data = 2131297577;
    public static final int right_header = 2131297578;
    public static final int right_icon = 2131297579;
    public static final int right_menu = 2131297580;
    public static final int right_side = 2131297581;
    public static final int right_text = 2131297582;
    public static final int right_title = 2131297583;
    public static final int right_title_container = 2131297584;
    /**
     * The four ripple_step fields run first, fourth, second, third, taking 2131297585 to
     * 2131297588. So ripple_step_second is 2131297587, not the second value.
     */
    public static final int ripple_step_first = 2131297585;
    public static final int ripple_step_fourth = 2131297586;
    public static final int ripple_step_second = 2131297587;
    public static final int ripple_step_third = 2131297588;
    public static final int rl_analysis = 2131297589;
    public static final int rl_application_record = 2131297590;
    public static final int rl_apply_streaming = 2131297591;
    public static final int rl_container_captcha = 2131297592;
    public static final int rl_currency_price = 2131297593;
    public static final int rl_expiration_date = 2131297594;
    public static final int rl_ipo_trade_cash_subscribe_next = 2131297595;
    public static final int rl_ipo_trade_number_range_select = 2131297596;
    public static final int rl_ipo_trade_protocol_next = 2131297597;
    public static final int rl_loading_content = 2131297598;
    public static final int rl_login_verify_value = 2131297599;
    public static final int rl_margin_progress = 2131297600;
    public static final int rl_market_value = 2131297601;
    public static final int rl_profit_change = 2131297602;
    public static final int rl_progress = 2131297603;
    public static final int rl_progress_panel_container = 2131297604;
    public static final int rl_query_more = 2131297605;
    public static final int rl_send_msg_again = 2131297606;
    public static final int rl_stock_bar = 2131297607;
    public static final int rl_stock_name_currency = 2131297608;
    public static final int rl_streaming_apply = 2131297609;
    public static final int rl_streaming_protocol_next = 2131297610;
    public static final int rl_tip_layout = 2131297611;
    public static final int rl_title = 2131297612;
    public static final int rl_title_layout = 2131297613;
    public static final int rl_total_gains_losses_rate_value = 2131297614;
    public static final int rl_total_gains_losses_value = 2131297615;
    public static final int rl_trade_order_up_down_price = 2131297616;
    public static final int rl_trade_protocol_dialog_two_btn = 2131297617;
    public static final int rl_value_content_layout = 2131297618;
    public static final int rl_view_detail = 2131297619;
    public static final int root_item = 2131297620;
    public static final int row_View = 2131297621;
    public static final int rsi = 2131297622;
    public static final int rtv_agreement_sign = 2131297623;
    public static final int rtv_retry = 2131297624;
    public static final int rv_cms_btn = 2131297625;
    public static final int rv_content = 2131297626;
    public static final int rv_entrances = 2131297627;
    public static final int rv_icon = 2131297628;
    public static final int rv_icon_tips = 2131297629;
    public static final int rv_market_nav_buttons = 2131297630;
    public static final int rv_news_list = 2131297631;
    public static final int rv_stock = 2131297632;
    public static final int rv_streaming_apply_confirm = 2131297633;
    public static final int rv_streaming_apply_record = 2131297634;
    public static final int rv_streaming_protocol_confirm = 2131297635;
    public static final int rv_topbar = 2131297636;
    public static final int rv_trade_cash_subscribe_confirm = 2131297637;
    public static final int rv_trade_protocol_confirm = 2131297638;
    public static final int s_placeholder = 2131297639;
    public static final int sale_amount = 2131297640;
    public static final int sale_broker = 2131297641;
    public static final int sale_btn = 2131297642;
    public static final int sale_ratio_change = 2131297643;
    public static final int sale_shares = 2131297644;
    public static final int same_divide = 2131297645;
    public static final int same_width = 2131297646;
    public static final int sat = 2131297647;
    public static final int save = 2131297648;
    public static final int save_image_matrix = 2131297649;
    public static final int save_non_transition_alpha = 2131297650;
    public static final int save_scale_type = 2131297651;
    public static final int sawtooth = 2131297652;
    public static final int sb_check = 2131297653;
    public static final int sb_remind_check = 2131297654;
    public static final int screen = 2131297655;
    public static final int scroll = 2131297656;
    public static final int scrollIndicatorDown = 2131297657;
    public static final int scrollIndicatorUp = 2131297658;
    public static final int scrollView = 2131297659;
    public static final int scroll_container = 2131297660;
    public static final int scroll_title_container = 2131297661;
    public static final int scroll_view = 2131297662;
    public static final int scrollable = 2131297663;
    public static final int search = 2131297664;
    public static final int searchInputText = 2131297665;
    public static final int searchStockListView = 2131297666;
    public static final int search_badge = 2131297667;
    public static final int search_bar = 2131297668;
    public static final int search_button = 2131297669;
    public static final int search_close_btn = 2131297670;
    public static final int search_edit_frame = 2131297671;
    public static final int search_et_input = 2131297672;
    public static final int search_failed = 2131297673;
    public static final int search_go_btn = 2131297674;
    public static final int search_layout = 2131297675;
    public static final int search_lv_tips = 2131297676;
    public static final int search_mag_icon = 2131297677;
    public static final int search_plate = 2131297678;
    public static final int search_src_text = 2131297679;
    public static final int search_view = 2131297680;
    public static final int search_voice_btn = 2131297681;
    public static final int second = 2131297682;
    public static final int second_right = 2131297683;
    public static final int second_title = 2131297684;
    public static final int second_title_layout = 2131297685;
    public static final int section_content = 2131297686;
    public static final int securities_account_switch_view_holding_frame = 2131297687;
    public static final int securities_account_switch_view_ipo_trade = 2131297688;
    public static final int securities_account_switch_view_order_change = 2131297689;
    public static final int securities_account_switch_view_order_frame = 2131297690;
    public static final int securities_account_switch_view_personal = 2131297691;
    public static final int securities_account_switch_view_transaction_frame = 2131297692;
    public static final int security_title = 2131297693;
    public static final int see_detail = 2131297694;
    public static final int selectLayout = 2131297695;
    public static final int select_box = 2131297696;
    public static final int select_dialog_listview = 2131297697;
    public static final int select_technique = 2131297698;
    public static final int selected = 2131297699;
    public static final int selection_layout_group = 2131297700;
    public static final int selector_close_icon = 2131297701;
    public static final int selector_container = 2131297702;
    public static final int selector_container_layout = 2131297703;
    public static final int selector_stock_name = 2131297704;
    public static final int sell = 2131297705;
    public static final int sellCount = 2131297706;
    public static final int sellLayout = 2131297707;
    public static final int sellPrice = 2131297708;
    public static final int sellText = 2131297709;
    public static final int sell_amount = 2131297710;
    public static final int sell_broker_title = 2131297711;
    public static final int sell_code = 2131297712;
    public static final int sell_count = 2131297713;
    public static final int sell_count_title = 2131297714;
    public static final int sell_handicap = 2131297715;
    public static final int sell_name = 2131297716;
    public static final int sell_percent = 2131297717;
    public static final int sell_price = 2131297718;
    public static final int service_time = 2131297719;
    public static final int setting = 2131297720;
    public static final int setting_cache = 2131297721;
    public static final int setting_clear_cache = 2131297722;
    public static final int setting_container = 2131297723;
    public static final int setting_develop = 2131297724;
    public static final int setting_language = 2131297725;
    public static final int setting_language_content = 2131297726;
    public static final int setting_name = 2131297727;
    public static final int setting_report = 2131297728;
    public static final int setting_show_color = 2131297729;
    public static final int setting_show_color_content = 2131297730;
    public static final int setting_variation = 2131297731;
    public static final int setting_view = 2131297732;
    public static final int settlement = 2131297733;
    public static final int settlement_hint = 2131297734;
    public static final int settlement_layout = 2131297735;
    public static final int shadow = 2131297736;
    public static final int share = 2131297737;
    public static final int share_container = 2131297738;
    public static final int share_hold_graph = 2131297739;
    public static final int shares = 2131297740;
    public static final int short_sell_layout = 2131297741;
    public static final int short_selling_deal_ratio = 2131297742;
    public static final int short_selling_explain_layout = 2131297743;
    public static final int short_selling_graph = 2131297744;
    public static final int short_selling_holding_list = 2131297745;
    public static final int short_selling_holding_shares = 2131297746;
    public static final int short_selling_holding_time = 2131297747;
    public static final int short_selling_holding_title_layout = 2131297748;
    public static final int short_selling_icon = 2131297749;
    public static final int short_selling_title_layout = 2131297750;
    public static final int short_selling_update_time = 2131297751;
    public static final int shortcut = 2131297752;
    public static final int shot_line = 2131297753;
    public static final int showCustom = 2131297754;
    public static final int showHome = 2131297755;
    public static final int showTitle = 2131297756;
    public static final int shrink = 2131297757;
    public static final int shv_status_hint = 2131297758;
    public static final int sin = 2131297759;
    public static final int single_mode = 2131297760;
    public static final int siv_stock = 2131297761;
    public static final int sket_login_password = 2131297762;
    public static final int sket_login_user_name = 2131297763;
    public static final int sket_login_verify_value = 2131297764;
    public static final int skip_about = 2131297765;
    public static final int skip_base_data_detail = 2131297766;
    public static final int skip_cache_detail = 2131297767;
    public static final int skip_color_detail = 2131297768;
    public static final int skip_language = 2131297769;
    public static final int skip_name_detail = 2131297770;
    public static final int smallLabel = 2131297771;
    public static final int snack_bar_text_title = 2131297772;
    public static final int snackbar_action = 2131297773;
    public static final int snackbar_text = 2131297774;
    public static final int snap = 2131297775;
    public static final int snapMargins = 2131297776;
    public static final int solidLine = 2131297777;
    public static final int source = 2131297778;
    public static final int spacer = 2131297779;
    public static final int splash_layout_view = 2131297780;
    public static final int spline = 2131297781;
    public static final int split_action_bar = 2131297782;
    public static final int spread = 2131297783;
    public static final int spread_change_stock = 2131297784;
    public static final int spread_header = 2131297785;
    public static final int spread_inside = 2131297786;
    public static final int square = 2131297787;
    public static final int src_atop = 2131297788;
    public static final int src_in = 2131297789;
    public static final int src_over = 2131297790;
    public static final int standard = 2131297791;
    public static final int star_icon = 2131297792;
    public static final int start = 2131297793;
    public static final int startHorizontal = 2131297794;
    public static final int startVertical = 2131297795;
    public static final int start_icon = 2131297796;
    public static final int start_time = 2131297797;
    public static final int start_time_text = 2131297798;
    public static final int state = 2131297799;
    public static final int state_text = 2131297800;
    public static final int state_tip = 2131297801;
    public static final int staticLayout = 2131297802;
    public static final int staticPostLayout = 2131297803;
    public static final int statusBar = 2131297804;
    public static final int statusHintView = 2131297805;
    public static final int statusTips = 2131297806;
    public static final int status_bar_dark_mode = 2131297807;
    public static final int status_bar_latest_event_content = 2131297808;
    public static final int status_container = 2131297809;
    public static final int status_title = 2131297810;
    public static final int sticky_scroll_view = 2131297811;
    public static final int stockAddFavor = 2131297812;
    public static final int stockAddFavorIcon = 2131297813;
    public static final int stockBuyDirect = 2131297814;
    public static final int stockChangeRateTip = 2131297815;
    public static final int stockChangeRateTitle = 2131297816;
    public static final int stockChangeRateTitleName = 2131297817;
    public static final int stockChangeRateView = 2131297818;
    public static final int stockCode = 2131297819;
    public static final int stockEditCheckBox = 2131297820;
    public static final int stockEditDelete = 2131297821;
    public static final int stockEditMove = 2131297822;
    public static final int stockEditSelect = 2131297823;
    public static final int stockEditTop = 2131297824;
    public static final int stockListTitle = 2131297825;
    public static final int stockListViewPager = 2131297826;
    public static final int stockName = 2131297827;
    public static final int stockNameAndSymbol = 2131297828;
    public static final int stockNameTitle = 2131297829;
    public static final int stockPriceTip = 2131297830;
    public static final int stockPriceTipName = 2131297831;
    public static final int stockPriceTitle = 2131297832;
    public static final int stockPriceView = 2131297833;
    public static final int stockRemind = 2131297834;
    public static final int stockSymbol = 2131297835;
    public static final int stockTableLayout = 2131297836;
    public static final int stock_amount = 2131297837;
    public static final int stock_change_rate = 2131297838;
    public static final int stock_click = 2131297839;
    public static final int stock_code = 2131297840;
    public static final int stock_column = 2131297841;
    public static final int stock_container = 2131297842;
    public static final int stock_container_one = 2131297843;
    public static final int stock_container_two = 2131297844;
    public static final int stock_desc = 2131297845;
    public static final int stock_first = 2131297846;
    public static final int stock_info = 2131297847;
    public static final int stock_info_container = 2131297848;
    public static final int stock_layout = 2131297849;
    public static final int stock_line = 2131297850;
    public static final int stock_name = 2131297851;
    public static final int stock_num = 2131297852;
    public static final int stock_price = 2131297853;
    public static final int stock_price_tip = 2131297854;
    public static final int stock_ratio = 2131297855;
    public static final int stock_selection = 2131297856;
    public static final int stock_selector = 2131297857;
    public static final int stock_title = 2131297858;
    public static final int stop = 2131297859;
    public static final int stretch = 2131297860;
    public static final int stretchPanel = 2131297861;
    public static final int submenuarrow = 2131297862;
    public static final int submit_area = 2131297863;
    public static final int subtitle = 2131297864;
    public static final int subtitle_layout = 2131297865;
    public static final int subtitle_layout_trade_cash_subscribe_confirm = 2131297866;
    public static final int subtitle_layout_trade_protocol_confirm = 2131297867;
    public static final int success_icon = 2131297868;
    public static final int suffix = 2131297869;
    public static final int sun = 2131297870;
    public static final int superCandleGraph = 2131297871;
    public static final int superFive = 2131297872;
    public static final int superGraphLayout = 2131297873;
    public static final int superOne = 2131297874;
    public static final int superTechniqueGraph = 2131297875;
    public static final int super_time = 2131297876;
    public static final int sure = 2131297877;
    public static final int surface_view = 2131297878;
    public static final int suspension_prompt = 2131297879;
    public static final int swap_rate = 2131297880;
    public static final int swipe = 2131297881;
    public static final int swipeRefreshView = 2131297882;
    public static final int swipe_menu = 2131297883;
    public static final int swipe_refresh_layout = 2131297884;
    public static final int switchChangeType = 2131297885;
    public static final int switch_button = 2131297886;
    public static final int switch_client_container = 2131297887;
    public static final int switch_view = 2131297888;
    public static final int symbol = 2131297889;
    public static final int system = 2131297890;
    public static final int tabMode = 2131297891;
    public static final int tab_flow_layout = 2131297892;
    public static final int tab_indicator = 2131297893;
    public static final int tab_layout = 2131297894;
    public static final int tag_accessibility_actions = 2131297895;
    public static final int tag_accessibility_clickable_spans = 2131297896;
    public static final int tag_accessibility_heading = 2131297897;
    public static final int tag_accessibility_pane_title = 2131297898;
    public static final int tag_screen_reader_focusable = 2131297899;
    public static final int tag_transition_group = 2131297900;
    public static final int tag_unhandled_key_event_manager = 2131297901;
    public static final int tag_unhandled_key_listeners = 2131297902;
    public static final int tapLayoutId = 2131297903;
    public static final int target_price = 2131297904;
    public static final int target_price_prediction_layout = 2131297905;
    public static final int techniqueGroup = 2131297906;
    public static final int text = 2131297907;
    public static final int text2 = 2131297908;
    public static final int textHint = 2131297909;
    public static final int textPassword = 2131297910;
    public static final int textSpacerNoButtons = 2131297911;
    public static final int textSpacerNoTitle = 2131297912;
    public static final int textStart = 2131297913;
    public static final int textView = 2131297914;
    public static final int textView2 = 2131297915;
    public static final int textWebPassword = 2131297916;
    public static final int text_explain = 2131297917;
    public static final int text_input_password_toggle = 2131297918;
    public static final int textinput_counter = 2131297919;
    public static final int textinput_error = 2131297920;
    public static final int textinput_helper_text = 2131297921;
    public static final int tick = 2131297922;
    public static final int time = 2131297923;
    public static final int time_left = 2131297924;
    public static final int time_progress_view = 2131297925;
    public static final int time_selection = 2131297926;
    public static final int time_text = 2131297927;
    public static final int time_view = 2131297928;
    public static final int timepicker = 2131297929;
    public static final int timer = 2131297930;
    public static final int tip = 2131297931;
    public static final int tip_icon = 2131297932;
    public static final int tip_layout = 2131297933;
    public static final int tips = 2131297934;
    public static final int tips_left_img = 2131297935;
    public static final int tips_text = 2131297936;
    public static final int title = 2131297937;
    public static final int title1 = 2131297938;
    public static final int title2 = 2131297939;
    public static final int title3 = 2131297940;
    public static final int title4 = 2131297941;
    public static final int titleBar = 2131297942;
    public static final int titleDividerNoCustom = 2131297943;
    public static final int titleLine = 2131297944;
    public static final int titlePanel = 2131297945;
    public static final int title_bar = 2131297946;
    public static final int title_bar_layout = 2131297947;
    public static final int title_container = 2131297948;
    public static final int title_divider = 2131297949;
    public static final int title_group = 2131297950;
    public static final int title_horsv = 2131297951;
    public static final int title_layout = 2131297952;
    public static final int title_ll = 2131297953;
    public static final int title_template = 2131297954;
    public static final int tl_tag = 2131297955;
    public static final int tnv_quoted_amount = 2131297956;
    public static final int tnv_quoted_count = 2131297957;
    public static final int to_contact_desk = 2131297958;
    public static final int to_open_notify = 2131297959;
    public static final int today_bar_graph = 2131297960;
    public static final int today_capital = 2131297961;
    public static final int today_capital_detail_container = 2131297962;
    public static final int today_capital_divider = 2131297963;
    public static final int today_capital_flow_layout = 2131297964;
    public static final int today_capital_hint_icon = 2131297965;
    public static final int today_capital_unit = 2131297966;
    public static final int today_capital_update_time = 2131297967;
    public static final int today_change_info = 2131297968;
    public static final int today_change_info_layout = 2131297969;
    public static final int today_profit_loss_layout = 2131297970;
    public static final int toggle = 2131297971;
    public static final int top = 2131297972;
    public static final int topLayout = 2131297973;
    public static final int topPanel = 2131297974;
    public static final int top_divide = 2131297975;
    public static final int top_line = 2131297976;
    public static final int torch = 2131297977;
    public static final int totalAsk = 2131297978;
    public static final int totalBid = 2131297979;
    public static final int totalCost = 2131297980;
    public static final int total_cost_title = 2131297981;
    public static final int total_gains_losses_name = 2131297982;
    public static final int total_gains_losses_rate_name = 2131297983;
    public static final int total_market_text = 2131297984;
    public static final int total_market_value = 2131297985;
    public static final int total_profit_content = 2131297986;
    public static final int total_profit_loss = 2131297987;
    public static final int total_ratio = 2131297988;
    public static final int total_stock = 2131297989;
    public static final int touchId_setting = 2131297990;
    public static final int touch_id_switch = 2131297991;
    public static final int touch_outside = 2131297992;
    public static final int tradeStatusTextView = 2131297993;
    public static final int trade_Info_View = 2131297994;
    public static final int trading_channels = 2131297995;
    public static final int transaction_content = 2131297996;
    public static final int transaction_content_image = 2131297997;
    public static final int transaction_content_text = 2131297998;
    public static final int transaction_hint = 2131297999;
    public static final int transaction_text = 2131298000;
    public static final int transitionToEnd = 2131298001;
    public static final int transitionToStart = 2131298002;
    public static final int transition_current_scene = 2131298003;
    public static final int transition_layout_save = 2131298004;
    public static final int transition_position = 2131298005;
    public static final int transition_scene_layoutid_cache = 2131298006;
    public static final int transition_transform = 2131298007;
    public static final int triangle = 2131298008;
    public static final int turn_on_touch_id_tip = 2131298009;
    public static final int turnover = 2131298010;
    public static final int tvGoBack = 2131298011;
    public static final int tvTitle = 2131298012;
    public static final int tv_account_abnormal_tip = 2131298013;
    public static final int tv_account_balance = 2131298014;
    public static final int tv_account_balance_value = 2131298015;
    public static final int tv_account_id = 2131298016;
    public static final int tv_account_name = 2131298017;
    public static final int tv_account_type = 2131298018;
    public static final int tv_all_select = 2131298019;
    public static final int tv_asset_class = 2131298020;
    public static final int tv_available_amount = 2131298021;
    public static final int tv_available_quantity = 2131298022;
    public static final int tv_available_title = 2131298023;
    public static final int tv_base_data_hint_title = 2131298024;
    public static final int tv_base_data_hint_value = 2131298025;
    public static final int tv_base_data_item_title = 2131298026;
    public static final int tv_base_data_value = 2131298027;
    public static final int tv_bind_settlement_account = 2131298028;
    public static final int tv_bind_settlement_account_success = 2131298029;
    public static final int tv_biometrics_message = 2131298030;
    public static final int tv_biometrics_protocol_name = 2131298031;
    public static final int tv_biometrics_sub_message = 2131298032;
    public static final int tv_biometrics_title = 2131298033;
    public static final int tv_body_content = 2131298034;
    public static final int tv_borrowing_amount = 2131298035;
    public static final int tv_borrowing_amount_value = 2131298036;
    public static final int tv_btn = 2131298037;
    public static final int tv_call_help_desk = 2131298038;
    public static final int tv_cancel = 2131298039;
    public static final int tv_category = 2131298040;
    public static final int tv_center_title = 2131298041;
    public static final int tv_change = 2131298042;
    public static final int tv_change_object = 2131298043;
    public static final int tv_change_rate = 2131298044;
    public static final int tv_change_ratio = 2131298045;
    public static final int tv_check_network = 2131298046;
    public static final int tv_choose_from_photo_album = 2131298047;
    public static final int tv_classification = 2131298048;
    public static final int tv_click_quote_refresh = 2131298049;
    public static final int tv_close = 2131298050;
    public static final int tv_completed = 2131298051;
    public static final int tv_confirm_binding = 2131298052;
    public static final int tv_content = 2131298053;
    public static final int tv_cost_price = 2131298054;
    public static final int tv_currency = 2131298055;
    public static final int tv_currency_value = 2131298056;
    public static final int tv_current_price = 2131298057;
    public static final int tv_current_price_cost = 2131298058;
    public static final int tv_desc_info = 2131298059;
    public static final int tv_desc_title = 2131298060;
    public static final int tv_description = 2131298061;
    public static final int tv_desirable_cash = 2131298062;
    public static final int tv_desirable_cash_value = 2131298063;
    public static final int tv_desirable_recovery_amount = 2131298064;
    public static final int tv_desirable_recovery_amount_value = 2131298065;
    public static final int tv_disclaimer = 2131298066;
    public static final int tv_edit = 2131298067;
    public static final int tv_empty_or_failed = 2131298068;
    public static final int tv_entrance_name = 2131298069;
    public static final int tv_exchange_rate = 2131298070;
    public static final int tv_expiration_date_title = 2131298071;
    public static final int tv_expiration_date_value = 2131298072;
    public static final int tv_failed = 2131298073;
    public static final int tv_finish = 2131298074;
    public static final int tv_first_cas_vcm = 2131298075;
    public static final int tv_forget_pwd = 2131298076;
    public static final int tv_fund_detail_hint = 2131298077;
    public static final int tv_funding_detail_title = 2131298078;
    public static final int tv_goto_login = 2131298079;
    public static final int tv_grey_market_trade = 2131298080;
    public static final int tv_growth = 2131298081;
    public static final int tv_hint = 2131298082;
    public static final int tv_hint_detail = 2131298083;
    public static final int tv_hint_first = 2131298084;
    public static final int tv_hint_second = 2131298085;
    public static final int tv_hint_title = 2131298086;
    public static final int tv_hold_quantity = 2131298087;
    public static final int tv_income_analyze = 2131298088;
    public static final int tv_income_value = 2131298089;
    public static final int tv_indicator_picker_cancel = 2131298090;
    public static final int tv_indicator_picker_confirm = 2131298091;
    public static final int tv_indicator_picker_title = 2131298092;
    public static final int tv_info_concept_label = 2131298093;
    public static final int tv_information_tips_title = 2131298094;
    public static final int tv_interest_payable = 2131298095;
    public static final int tv_interest_payable_and_receivable = 2131298096;
    public static final int tv_interest_payable_and_receivable_value = 2131298097;
    public static final int tv_interest_receivable = 2131298098;
    public static final int tv_investable_amount = 2131298099;
    public static final int tv_investable_amount_value = 2131298100;
    public static final int tv_ipo_protocol_confirm_title = 2131298101;
    public static final int tv_ipo_protocol_read_title = 2131298102;
    public static final int tv_ipo_protocol_third_party_statement_note_tip = 2131298103;
    public static final int tv_ipo_protocol_third_party_statement_tip = 2131298104;
    public static final int tv_ipo_protocol_third_party_title = 2131298105;
    public static final int tv_ipo_trade_all_price = 2131298106;
    public static final int tv_ipo_trade_available_funds = 2131298107;
    public static final int tv_ipo_trade_charge_details_title = 2131298108;
    public static final int tv_ipo_trade_margin_available_funds_value = 2131298109;
    public static final int tv_ipo_trade_margin_maximum_loan_amount = 2131298110;
    public static final int tv_ipo_trade_margin_maximum_loan_ratio = 2131298111;
    public static final int tv_ipo_trade_margin_minimum_loan_amount = 2131298112;
    public static final int tv_ipo_trade_margin_price_value = 2131298113;
    public static final int tv_ipo_trade_number_select = 2131298114;
    public static final int tv_ipo_trade_price = 2131298115;
    public static final int tv_ipo_trade_progress_email_notify = 2131298116;
    public static final int tv_ipo_trade_progress_phone_notify = 2131298117;
    public static final int tv_key = 2131298118;
    public static final int tv_know = 2131298119;
    public static final int tv_left_btn = 2131298120;
    public static final int tv_line = 2131298121;
    public static final int tv_ll = 2131298122;
    public static final int tv_login_header_hint = 2131298123;
    public static final int tv_login_invalid_title = 2131298124;
    public static final int tv_main_business_title = 2131298125;
    public static final int tv_margin_amount = 2131298126;
    public static final int tv_margin_amount_value = 2131298127;
    public static final int tv_margin_transfer = 2131298128;
    public static final int tv_market_name = 2131298129;
    public static final int tv_max_percent = 2131298130;
    public static final int tv_min_percent = 2131298131;
    public static final int tv_money_type = 2131298132;
    public static final int tv_more = 2131298133;
    public static final int tv_more_news = 2131298134;
    public static final int tv_mortgage_amount_value = 2131298135;
    public static final int tv_name = 2131298136;
    public static final int tv_nav_title = 2131298137;
    public static final int tv_negative = 2131298138;
    public static final int tv_net_account_balance = 2131298139;
    public static final int tv_new_stock_detail = 2131298140;
    public static final int tv_nick_name_tip = 2131298141;
    public static final int tv_num = 2131298142;
    public static final int tv_number = 2131298143;
    public static final int tv_online_protocol = 2131298144;
    public static final int tv_open = 2131298145;
    public static final int tv_open_account_guide = 2131298146;
    public static final int tv_order = 2131298147;
    public static final int tv_order_detail_amount = 2131298148;
    public static final int tv_order_detail_price = 2131298149;
    public static final int tv_order_detail_status = 2131298150;
    public static final int tv_order_detail_time = 2131298151;
    public static final int tv_order_down_price_limit = 2131298152;
    public static final int tv_order_filter_item = 2131298153;
    public static final int tv_order_up_price_limit = 2131298154;
    public static final int tv_pending_delivery_amount = 2131298155;
    public static final int tv_pending_delivery_amount_value = 2131298156;
    public static final int tv_per_charge_name = 2131298157;
    public static final int tv_per_charge_value = 2131298158;
    public static final int tv_percent = 2131298159;
    public static final int tv_pos_buy_price_limit = 2131298160;
    public static final int tv_pos_prev_close = 2131298161;
    public static final int tv_pos_sell_price_limit = 2131298162;
    public static final int tv_position_type_name = 2131298163;
    public static final int tv_position_type_value = 2131298164;
    public static final int tv_positive = 2131298165;
    public static final int tv_price = 2131298166;
    public static final int tv_profit_and_loss = 2131298167;
    public static final int tv_progress_application_time = 2131298168;
    public static final int tv_progress_description = 2131298169;
    public static final int tv_progress_hint = 2131298170;
    public static final int tv_progress_reference_number = 2131298171;
    public static final int tv_proportion = 2131298172;
    public static final int tv_protocol_name = 2131298173;
    public static final int tv_protocol_status = 2131298174;
    public static final int tv_quoted_name = 2131298175;
    public static final int tv_ratio = 2131298176;
    public static final int tv_refresh = 2131298177;
    public static final int tv_refuse = 2131298178;
    public static final int tv_reload_hint = 2131298179;
    public static final int tv_remark = 2131298180;
    public static final int tv_report_feedback = 2131298181;
    public static final int tv_reset = 2131298182;
    public static final int tv_result_name = 2131298183;
    public static final int tv_result_value = 2131298184;
    public static final int tv_revenue = 2131298185;
    public static final int tv_right_btn = 2131298186;
    public static final int tv_save = 2131298187;
    public static final int tv_second_cas_vcm = 2131298188;
    public static final int tv_securities_account_id = 2131298189;
    public static final int tv_securities_account_name = 2131298190;
    public static final int tv_securities_account_number = 2131298191;
    public static final int tv_securities_account_numberr_value = 2131298192;
    public static final int tv_securities_account_switch = 2131298193;
    public static final int tv_securities_account_type = 2131298194;
    public static final int tv_security_account_info = 2131298195;
    public static final int tv_select = 2131298196;
    public static final int tv_send_msg_again = 2131298197;
    public static final int tv_settlement_account_info = 2131298198;
    public static final int tv_settlement_account_number = 2131298199;
    public static final int tv_settlement_account_number_value = 2131298200;
    public static final int tv_settlement_account_value = 2131298201;
    public static final int tv_source = 2131298202;
    public static final int tv_spread = 2131298203;
    public static final int tv_stock_code = 2131298204;
    public static final int tv_stock_code_currency = 2131298205;
    public static final int tv_stock_name = 2131298206;
    public static final int tv_stock_remind = 2131298207;
    public static final int tv_streaming_apply_completed = 2131298208;
    public static final int tv_streaming_apply_effect = 2131298209;
    public static final int tv_streaming_apply_effect_time = 2131298210;
    public static final int tv_streaming_apply_item_name = 2131298211;
    public static final int tv_streaming_apply_item_title = 2131298212;
    public static final int tv_streaming_apply_item_value = 2131298213;
    public static final int tv_streaming_apply_success = 2131298214;
    public static final int tv_streaming_confirm_item_title = 2131298215;
    public static final int tv_streaming_protocol_read_title = 2131298216;
    public static final int tv_streaming_record_cancel = 2131298217;
    public static final int tv_streaming_record_deduction_date = 2131298218;
    public static final int tv_streaming_record_deduction_date_value = 2131298219;
    public static final int tv_streaming_record_effective_date = 2131298220;
    public static final int tv_streaming_record_effective_date_value = 2131298221;
    public static final int tv_streaming_record_expiration_date = 2131298222;
    public static final int tv_streaming_record_expiration_date_value = 2131298223;
    public static final int tv_streaming_record_payment_account = 2131298224;
    public static final int tv_streaming_record_payment_account_value = 2131298225;
    public static final int tv_streaming_record_payment_amount = 2131298226;
    public static final int tv_streaming_record_payment_amount_value = 2131298227;
    public static final int tv_streaming_record_payment_cycle = 2131298228;
    public static final int tv_streaming_record_payment_cycle_value = 2131298229;
    public static final int tv_streaming_record_service_name = 2131298230;
    public static final int tv_streaming_record_service_name_value = 2131298231;
    public static final int tv_streaming_record_status = 2131298232;
    public static final int tv_streaming_record_status_value = 2131298233;
    public static final int tv_streaming_record_submit_date = 2131298234;
    public static final int tv_streaming_record_submit_date_value = 2131298235;
    public static final int tv_streaming_trade_tip_content = 2131298236;
    public static final int tv_submit = 2131298237;
    public static final int tv_subtitle = 2131298238;
    public static final int tv_suggest_content = 2131298239;
    public static final int tv_suggest_tip = 2131298240;
    public static final int tv_suggest_title = 2131298241;
    public static final int tv_table_content_item_left = 2131298242;
    /**
     * The bare tv_table_content_right_title comes first, at 2131298243, because it is a prefix of
     * all the numbered ones. After title0 and title1 (2131298245), text order runs title10 to
     * title19 before title2 at 2131298256. Then come title20 at 2131298257 and title3 to title9,
     * ending at 2131298264.
     */
    public static final int tv_table_content_right_title = 2131298243;
    public static final int tv_table_content_right_title0 = 2131298244;
    public static final int tv_table_content_right_title1 = 2131298245;
    public static final int tv_table_content_right_title10 = 2131298246;
    public static final int tv_table_content_right_title11 = 2131298247;
    public static final int tv_table_content_right_title12 = 2131298248;
    public static final int tv_table_content_right_title13 = 2131298249;
    public static final int tv_table_content_right_title14 = 2131298250;
    public static final int tv_table_content_right_title15 = 2131298251;
    public static final int tv_table_content_right_title16 = 2131298252;
    public static final int tv_table_content_right_title17 = 2131298253;
    public static final int tv_table_content_right_title18 = 2131298254;
    public static final int tv_table_content_right_title19 = 2131298255;
    public static final int tv_table_content_right_title2 = 2131298256;
    public static final int tv_table_content_right_title20 = 2131298257;
    public static final int tv_table_content_right_title3 = 2131298258;
    public static final int tv_table_content_right_title4 = 2131298259;
    public static final int tv_table_content_right_title5 = 2131298260;
    public static final int tv_table_content_right_title6 = 2131298261;
    public static final int tv_table_content_right_title7 = 2131298262;
    public static final int tv_table_content_right_title8 = 2131298263;
    public static final int tv_table_content_right_title9 = 2131298264;
    public static final int tv_table_title_left = 2131298265;
    public static final int tv_terms_of_sale = 2131298266;
    public static final int tv_text = 2131298267;
    public static final int tv_third_cas_vcm = 2131298268;
    public static final int tv_time = 2131298269;
    public static final int tv_time_currency = 2131298270;
    public static final int tv_tip = 2131298271;
    public static final int tv_tips = 2131298272;
    public static final int tv_title = 2131298273;
    public static final int tv_title_personal = 2131298274;
    public static final int tv_to = 2131298275;
    public static final int tv_total_gains_losses_rate_value = 2131298276;
    public static final int tv_total_gains_losses_value = 2131298277;
    public static final int tv_total_market_value = 2131298278;
    public static final int tv_trade_abnormal_account_content = 2131298279;
    public static final int tv_trade_abnormal_account_title = 2131298280;
    public static final int tv_trade_account_hint = 2131298281;
    public static final int tv_trade_account_title = 2131298282;
    public static final int tv_trade_market_status_tip = 2131298283;
    public static final int tv_trade_protocol_dialog_content = 2131298284;
    public static final int tv_trade_protocol_dialog_i_know = 2131298285;
    public static final int tv_trade_protocol_dialog_title = 2131298286;
    public static final int tv_trade_protocol_name = 2131298287;
    public static final int tv_trade_tip = 2131298288;
    public static final int tv_trade_tip_content = 2131298289;
    public static final int tv_user_protocol_name = 2131298290;
    public static final int tv_value1 = 2131298291;
    public static final int tv_value2 = 2131298292;
    public static final int tv_value3 = 2131298293;
    public static final int tv_value4 = 2131298294;
    public static final int tv_verify_change = 2131298295;
    public static final int tv_view_detail = 2131298296;
    public static final int tv_wx = 2131298297;
    public static final int tv_wxp = 2131298298;
    public static final int tw_date = 2131298299;
    public static final int txt_signature = 2131298300;
    /**
     * txt_step_four, txt_step_one, txt_step_three and txt_step_two run in spelling order from
     * 2131298301 to 2131298304. So step one is the second value of the four.
     */
    public static final int txt_step_four = 2131298301;
    public static final int txt_step_one = 2131298302;
    public static final int txt_step_three = 2131298303;
    public static final int txt_step_two = 2131298304;
    public static final int txt_title = 2131298305;
    public static final int txt_toast_message = 2131298306;
    public static final int type = 2131298307;
    public static final int type_switch = 2131298308;
    public static final int unchecked = 2131298309;
    public static final int underlying = 2131298310;
    public static final int underlying_layout = 2131298311;
    public static final int uniform = 2131298312;
    public static final int unit_title = 2131298313;
    public static final int unlabeled = 2131298314;
    public static final int up = 2131298315;
    public static final int update_progress = 2131298316;
    public static final int update_time = 2131298317;
    public static final int upload_again = 2131298318;
    public static final int upush_notification1 = 2131298319;
    public static final int upush_notification2 = 2131298320;
    public static final int us_hot_stock_1 = 2131298321;
    public static final int us_hot_stock_2 = 2131298322;
    public static final int us_market = 2131298323;
    public static final int us_stock = 2131298324;
    public static final int usd_amount_debt = 2131298325;
    public static final int usd_cash = 2131298326;
    public static final int usd_layout = 2131298327;
    public static final int usd_purchase = 2131298328;
    public static final int useLogo = 2131298329;
    public static final int userDefined = 2131298330;
    public static final int user_name = 2131298331;
    public static final int v_base_data_key_value_line = 2131298332;
    public static final int v_line = 2131298333;
    /**
     * The v_line_row names fall between v_line_one and v_line_three, because "r" sorts between "o"
     * and "t". The five v_line_ fields therefore run one, row_one, row_two, three, two, at
     * 2131298334 to 2131298338.
     */
    public static final int v_line_one = 2131298334;
    public static final int v_line_row_one = 2131298335;
    public static final int v_line_row_two = 2131298336;
    public static final int v_line_three = 2131298337;
    public static final int v_line_two = 2131298338;
    public static final int v_position_select_dividing_line = 2131298339;
    public static final int v_switch = 2131298340;
    public static final int value = 2131298341;
    public static final int value_layout = 2131298342;
    public static final int value_progress_bar = 2131298343;
    public static final int value_text = 2131298344;
    public static final int vcm_cas = 2131298345;
    public static final int venture = 2131298346;
    public static final int version = 2131298347;
    public static final int version_name = 2131298348;
    public static final int vertical_divider = 2131298349;
    public static final int vertical_guideline = 2131298350;
    public static final int videoButton = 2131298351;
    public static final int videoView = 2131298352;
    public static final int videoViewLayout = 2131298353;
    public static final int viewPager = 2131298354;
    public static final int view_bottom_line = 2131298355;
    public static final int view_color = 2131298356;
    public static final int view_divider = 2131298357;
    public static final int view_line_first = 2131298358;
    public static final int view_offset_helper = 2131298359;
    public static final int view_pager = 2131298360;
    public static final int view_streaming_record_bottom_line = 2131298361;
    public static final int view_stub = 2131298362;
    public static final int view_stub_cas_space = 2131298363;
    public static final int view_stub_pos_space = 2131298364;
    public static final int view_surface_main = 2131298365;
    /**
     * view_under_line_one, three and two take 2131298366 to 2131298368 in that order, so _two
     * holds the highest of the three values.
     */
    public static final int view_under_line_one = 2131298366;
    public static final int view_under_line_three = 2131298367;
    public static final int view_under_line_two = 2131298368;
    public static final int view_verification_divider_eight = 2131298369;
    public static final int view_verification_divider_five = 2131298370;
    public static final int view_verification_divider_four = 2131298371;
    public static final int view_verification_divider_nine = 2131298372;
    public static final int view_verification_divider_one = 2131298373;
    public static final int view_verification_divider_seven = 2131298374;
    public static final int view_verification_divider_six = 2131298375;
    public static final int view_verification_divider_ten = 2131298376;
    public static final int view_verification_divider_three = 2131298377;
    public static final int view_verification_divider_two = 2131298378;
    public static final int view_vertical_line = 2131298379;
    public static final int viewpager = 2131298380;
    public static final int visible = 2131298381;
    public static final int vp_content = 2131298382;
    public static final int vp_market = 2131298383;
    public static final int vp_month = 2131298384;
    public static final int vp_week = 2131298385;
    public static final int warrants_recycler_view = 2131298386;
    public static final int webView = 2131298387;
    public static final int wechat_btn = 2131298388;
    public static final int weibo_btn = 2131298389;
    public static final int what_app = 2131298390;
    public static final int withText = 2131298391;
    public static final int wrap = 2131298392;
    public static final int wrap_content = 2131298393;
    public static final int year = 2131298394;
    /**
     * Both za_ names end the table, and "e" before "s" puts the error one at 2131298395, just
     * below the success one.
     */
    public static final int za_error_cancelBtn = 2131298395;
    public static final int za_success_cancelBtn = 2131298396;
}
