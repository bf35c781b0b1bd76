package com.jd.lib.NewProduct.jdNewProduct.view.view;

import android.view.View;

import com.jingdong.common.XView.XView;

/** Keeps a closed popup in its place, hidden and with its page taken down, instead of the layer removing it. */
public class CusXViewCloseIntercept implements XView.CloseIntercept {
    private final CusXView xView;

    public CusXViewCloseIntercept(CusXView xView) {
        this.xView = xView;
    }

    @Override
    public boolean onClose() {
        xView.setVisibility(View.GONE);
        xView.destroyXView();
        // True claims the close, so the view stays in the layout, only hidden.
        return true;
    }
}
