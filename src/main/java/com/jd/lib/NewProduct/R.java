package com.jd.lib.NewProduct;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }
        
        public static final int yuyue = 0x6701001d;
        public static final int yushou = 0x6701001c;
        public static final int color_dog = 0x67010005;
        public static final int newproduct_right_arrow = 0x67010013;
        public static final int tab_red_point = 0x67010019;
        public static final int tab_indicator = 0x67010018;
        public static final int img_calendar_placeholder = 0x6701000e;
        public static final int img_carousel_indicator_light = 0x6701000f;
        public static final int img_carousel_indicator_normal = 0x67010010;
        public static final int big_ratingbar = 0x67010003;
        public static final int title_image_white_cube = 0x6701001a;
        public static final int female = 0x6701000a;
        public static final int male = 0x67010012;
        public static final int ratingbar = 0x67010015;
        public static final int fx_follow_rn_fragment_skin_bg = 0x6701000b;
        public static final int assess = 0x67010000;
        public static final int try_report_navigator_bg = 0x6701001b;
        public static final int img_calendar_next = 0x6701000d;
        public static final int big_star = 0x67010004;
        public static final int ic_rn_load_failed = 0x6701000c;
        public static final int detail_color_stripe = 0x67010006;
        public static final int drawable_barrage_bg = 0x67010009;
        public static final int reported = 0x67010016;
        public static final int bg_calendar_month = 0x67010002;
        public static final int star = 0x67010017;
        public static final int detail_sku_bg = 0x67010007;
        public static final int img_live = 0x67010011;
        public static final int bg_calendar_day = 0x67010001;
        public static final int detail_sku_btn_bg = 0x67010008;
        public static final int newproduct_tag_bg = 0x67010014;

    }
    public static final class style {
        
        public static final int TransparentDialog = 0x67040001;
        public static final int detailG = 0x67040002;
        private style() {
        }

        public static final int G = 0x67040000;
    }

    public static final class id {
        private id() {
        }
        
        public static final int assess_content = 0x67020001;
        public static final int img_product2 = 0x67020027;
        public static final int jdPrice = 0x6702002a;
        public static final int vp = 0x6702005e;
        public static final int img_calendar2 = 0x67020020;
        public static final int img_icon = 0x67020023;
        public static final int header = 0x6702001b;
        public static final int tv_sub_calendar1 = 0x67020056;
        public static final int xviewAndImg = 0x67020060;
        public static final int tv_calendar4 = 0x6702004f;
        public static final int tv_product2 = 0x67020055;
        public static final int bottom_tab_id = 0x67020005;
        public static final int fail = 0x67020014;
        public static final int tab_container = 0x67020044;
        public static final int rate_title = 0x67020036;
        public static final int close = 0x6702000a;
        public static final int tv_subtitle = 0x6702005a;
        public static final int tv_calendar3 = 0x6702004e;
        public static final int apply = 0x67020000;
        public static final int navigator = 0x67020031;
        public static final int try_tv_title = 0x6702004a;
        public static final int img_product1 = 0x67020026;
        public static final int reported = 0x6702003b;
        public static final int report_fail = 0x67020038;
        public static final int supply = 0x67020043;
        public static final int navigator_container = 0x67020032;
        public static final int div = 0x67020013;
        public static final int try_btn_back = 0x67020048;
        public static final int iv_author_gender = 0x67020028;
        public static final int ll_calendar1 = 0x6702002b;
        public static final int img_calendar4 = 0x67020022;
        public static final int img_calendar3 = 0x67020021;
        public static final int icon_container = 0x6702001c;
        public static final int imgMask = 0x6702001e;
        public static final int img = 0x6702001d;
        public static final int tv_sub_calendar2 = 0x67020057;
        public static final int btn_back = 0x67020006;
        public static final int assess_text = 0x67020002;
        public static final int barrage = 0x67020004;
        public static final int tv_product1 = 0x67020054;
        public static final int desc = 0x6702000c;
        public static final int ll_calendar3 = 0x6702002d;
        public static final int detail_sku_img = 0x67020010;
        public static final int author_info = 0x67020003;
        public static final int tag = 0x67020045;
        public static final int detail_sku_container = 0x6702000f;
        public static final int tv_sub_product1 = 0x67020058;
        public static final int orderPriceSymbol = 0x67020034;
        public static final int rl_product1 = 0x6702003e;
        public static final int float_icon_view = 0x67020016;
        public static final int detail_ratingbar_title = 0x6702000e;
        public static final int ratingBar = 0x67020037;
        public static final int content = 0x6702000b;
        public static final int tags = 0x67020046;
        public static final int headName = 0x6702001a;
        public static final int float_icon = 0x67020015;
        public static final int ll_calendar4 = 0x6702002e;
        public static final int tv_sub_product2 = 0x67020059;
        public static final int iv_author_img = 0x67020029;
        public static final int detail_ratingBar = 0x6702000d;
        public static final int orderPrice = 0x67020033;
        public static final int tv_calendar2 = 0x6702004d;
        public static final int cl_text = 0x67020009;
        public static final int rl_product2 = 0x6702003f;
        public static final int detail_sku_price = 0x67020012;
        public static final int shadow = 0x67020041;
        public static final int fragment_container = 0x67020017;
        public static final int headImg = 0x67020019;
        public static final int detail_sku_name = 0x67020011;
        public static final int price = 0x67020035;
        public static final int img_calendar = 0x6702001f;
        public static final int tv_month2 = 0x67020053;
        public static final int center = 0x67020008;
        public static final int root = 0x67020040;
        public static final int ll_calendar2 = 0x6702002c;
        public static final int tv_calendar1 = 0x6702004c;
        public static final int tv_title = 0x6702005b;
        public static final int btn_share = 0x67020007;
        public static final int tv_day1 = 0x67020050;
        public static final int rl_calendar2 = 0x6702003d;
        public static final int rl_calendar1 = 0x6702003c;
        public static final int tv_author_name = 0x6702004b;
        public static final int img_next = 0x67020025;
        public static final int tv_month1 = 0x67020052;
        public static final int tv_day2 = 0x67020051;
        
        public static final int ll_container = 0x6702002f;
        public static final int viewpager_container = 0x6702005c;

        public static final int navigation_tab_container = 0x67020030;
        
        public static final int viewpager_tab_container = 0x6702005d;
        
        public static final int report_navigator_container = 0x67020039;
        public static final int report_tab_container = 0x6702003a;
        public static final int img_live = 0x67020024;
        public static final int fx_rn_load_failed_text = 0x67020018;
        public static final int star_text = 0x67020042;
        public static final int title = 0x67020047;
        public static final int try_icon_container = 0x67020049;
        public static final int vp_id = 0x6702005f;

    }

    public static final class layout {
        private layout() {
        }
        
        public static final int layout_try_detail_navigator = 0x67030013;
        public static final int layout_calendar_item3 = 0x6703000a;
        public static final int layout_newproduct_dialog = 0x67030011;
        public static final int detail_vh_sku = 0x67030004;
 
        public static final int detail_vh_report_ratingbar = 0x67030003;
  
        public static final int layout_icon = 0x6703000c;
        public static final int layout_carousel_item = 0x6703000b;
        
        public static final int fragment_fx_rn_load_failed = 0x67030005;
        public static final int layout_main_feed_item_active = 0x6703000f;
        public static final int item_jdtry_report = 0x67030006;
        
        public static final int newproduct_main_fragment = 0x67030016;

        public static final int layout_rn = 0x67030012;

        public static final int layout_main_feed_item_banner = 0x67030010;
        public static final int item_report_detail_feeds = 0x67030007;

        public static final int detail_vh_author = 0x67030002;
     
        public static final int main_fragment_navigator = 0x67030014;
        public static final int activity_try_detail = 0x67030000;
        public static final int layout_main_carousel_item = 0x6703000d;
        
        public static final int try_report_navigator = 0x67030017;
    
        public static final int activity_try_report = 0x67030001;
        
        public static final int newproduct_activity = 0x67030015;
        public static final int layout_main_feed_item = 0x6703000e;
        public static final int layout_calendar_item2 = 0x67030009;
        public static final int layout_calendar_item1 = 0x67030008;
        
    }
}
