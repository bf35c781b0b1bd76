/*
 * Fields filled from the API's JSON: the result holds the bar's theme colour and the list of tabs.
 */
package com.jd.lib.NewProduct.jdNewProduct.entity;

import java.util.List;

/** The bottom tab style the API answers. */
public class BottomTabStyleEntity {
    public BottomTabStyleResult result;

    public static class BottomTabStyleResult {
        public Theme theme;
        public List<BottomTabsFreeListBean> bottomTabsFree;
    }

    public static class Theme {
        public String bottomBackColor;
    }
}
