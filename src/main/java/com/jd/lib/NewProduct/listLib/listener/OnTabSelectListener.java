package com.jd.lib.NewProduct.listLib.listener;

/** Told which tab the user selects. */
public interface OnTabSelectListener<T> {
    void onTabSelected(T tab);
}
