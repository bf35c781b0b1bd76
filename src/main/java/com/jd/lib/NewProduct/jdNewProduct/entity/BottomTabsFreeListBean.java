package com.jd.lib.NewProduct.jdNewProduct.entity;

/** One bottom tab: its icons, page type (6: external link to tabUrl) and red point. */
public class BottomTabsFreeListBean {
    public int id;
    public String name;
    /**
     * Compared with the activity's "to" extra to pick the starting tab.
     */
    public String jump_key;
    public String tabIcon;
    public String tabIconSelected;
    public int tabType;
    public String tabUrl;
    public int redPointFlag;
    public long redPointTime;
}
