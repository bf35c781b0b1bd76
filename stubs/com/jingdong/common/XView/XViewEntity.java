package com.jingdong.common.XView;

/** Stand-in for the host's web popup settings, which can't be had here: the page and how the popup behaves. */
public class XViewEntity {
    public String url;
    public boolean isIntercepted;
    public boolean needCloseButton;
}
