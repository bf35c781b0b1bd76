package com.jingdong.app.util.image;

/** Stand-in for the host's image display options, which can't be had here: the simple options carry no settings. */
public class JDDisplayImageOptions {
    public static JDDisplayImageOptions createSimple() {
        return new JDDisplayImageOptions();
    }
}
