package com.jd.lib.NewProduct.jdNewProduct.entity;

import com.jingdong.common.jump.JumpEntity;

/** The main page's data the API answers: the web popup and the floating icon. */
public class JDNewProductMainEntity {
    /**
     * Either part may be absent. MainFragment passes both to its views without a check.
     */
    public NewXViewInfoVo newXViewInfo;
    public IconInfo iconInfo;

    /** The web popup: type 1 shows up to xviewNum times, others once; stopTime in seconds; the card after it. */
    public static class NewXViewInfoVo {
        public int id;
        public String url;
        public int xviewType;
        public int xviewNum;
        public int stopTime;
        public String backCardImg;
    }

    /** The floating icon: type 2 toggles the skin, other types jump. */
    public static class IconInfo {
        public int id;
        public int type;
        public String iconUrl;
        public String linkUrl;
        public JumpEntity jump;
    }
}
