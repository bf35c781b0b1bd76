/*
 * Hosts a CusXView for one popup entry and preloads that entry's back-card image into the disk
 * cache.
 */
package com.jd.lib.NewProduct.jdNewProduct.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.lib.NewProduct.jdNewProduct.entity.JDNewProductMainEntity;
import com.jingdong.common.utils.JDImageUtils;

public class CusXviewAndImg extends FrameLayout {
    public CusXviewAndImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindInfo(JDNewProductMainEntity.NewXViewInfoVo data) {
        CusXView cusXView = new CusXView(getContext());
        cusXView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added before show, because showXView needs this layout as its parent; the close action
        // only runs later, when the popup closes.
        addView(cusXView);
        cusXView.show(data);
        cusXView.setCloseAction(new XViewCloseAction(this, data));
        JDImageUtils.loadImageToDiskCache(data.backCardImg, null);
    }
}
