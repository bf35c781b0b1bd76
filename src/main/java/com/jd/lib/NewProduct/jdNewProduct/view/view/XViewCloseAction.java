/*
 * Shows the popup's card image in the popup's place once the popup has closed: a new image view,
 * 120 by 160 dp and centred, is added to the owning container and given backCardImg.
 */
package com.jd.lib.NewProduct.jdNewProduct.view.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.NewProduct.jdNewProduct.entity.JDNewProductMainEntity;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.sdk.utils.DPIUtil;

/** Runs after the popup closes: shows its card image (backCardImg, cached ahead) in the popup's place. */
public class XViewCloseAction implements Runnable {
    private final CusXviewAndImg owner;
    private final JDNewProductMainEntity.NewXViewInfoVo info;

    public XViewCloseAction(CusXviewAndImg owner, JDNewProductMainEntity.NewXViewInfoVo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // No card URL, null or empty, leaves the container untouched.
        if (TextUtils.isEmpty(info.backCardImg)) {
            return;
        }
        SimpleDraweeView card = new SimpleDraweeView(owner.getContext());
        // dip2px turns the dp sizes into pixels for the screen's density.
        owner.addView(card, new FrameLayout.LayoutParams(DPIUtil.dip2px(120), DPIUtil.dip2px(160), Gravity.CENTER));
        JDImageUtils.displayImage(info.backCardImg, card);
    }
}
