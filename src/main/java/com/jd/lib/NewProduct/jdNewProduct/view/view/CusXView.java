/*
 * Shows a web-based XView popup at most as often as stored preference counters allow, then hides
 * and destroys it a set time after display. show checks the stored popup id and show count, and
 * showXView configures the XView against this view's parent and starts it. XViewListener follows
 * its lifecycle: it shows this view when the popup is ready, and schedules HideRunnable and sends
 * an exposure report once the popup is displayed. On close it defers to XViewManager or runs the
 * action from setCloseAction.
 */
package com.jd.lib.NewProduct.jdNewProduct.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.NewProduct.jdNewProduct.util.ReportUtil;
import com.jd.lib.NewProduct.jdNewProduct.manager.XViewManager;
import com.jd.lib.NewProduct.jdNewProduct.manager.ProductState;
import com.jd.lib.NewProduct.jdNewProduct.entity.JDNewProductMainEntity;
import com.jingdong.common.XView.XView;
import com.jingdong.common.XView.XViewCallBack;
import com.jingdong.common.XView.XViewEntity;
import com.jingdong.common.XView.XViewRequest;
import com.jingdong.jdsdk.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class CusXView extends XView {

    public CusXView(Context context) {
        this(context,null);
    }

    public CusXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden; only onXViewReady makes it visible.
        setVisibility(View.GONE);
        setCloseIntercept(new CusXViewCloseIntercept(this));
    }

    /**
     * Preference keys for the id of the last popup shown and, for type 1 popups, how often that id
     * has been shown.
     */
    private final String idKey = "NEWPRODUCTXVIEW_URL";
    private final String numKey = "KEY_XVIEW_NUM";
    private Runnable closeAction;

    public final void show(JDNewProductMainEntity.NewXViewInfoVo xViewInfo) {
        if (xViewInfo != null && !TextUtils.isEmpty(xViewInfo.url)) {
            // Type 1 popups are capped per id: a new id resets the count to 1 and shows, and the
            // same id shows again while the count is below xviewNum. With xviewNum 3, the first
            // three calls show it and the fourth hides it.
            boolean isTmp = xViewInfo.xviewType == 1;
            if (isTmp) {
                if (xViewInfo.id != SharedPreferencesUtil.getInt(idKey, -1)) {
                    SharedPreferencesUtil.putInt(idKey, xViewInfo.id);
                    SharedPreferencesUtil.putInt(numKey, 1);
                    showXView(xViewInfo);
                } else {
                    int shownCount = SharedPreferencesUtil.getInt(numKey, 0);
                    if(shownCount < xViewInfo.xviewNum){
                        SharedPreferencesUtil.putInt(numKey, shownCount + 1);
                        showXView(xViewInfo);
                    } else {
                        setVisibility(View.GONE);
                    }
                }
            } else {
                // Other types show once per id; only one id is stored, so switching to another id
                // and back shows the first one again.
                if (xViewInfo.id != SharedPreferencesUtil.getInt(idKey, -1)) {
                    SharedPreferencesUtil.putInt(idKey, xViewInfo.id);
                    showXView(xViewInfo);
                } else {
                    setVisibility(View.GONE);
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private void showXView(JDNewProductMainEntity.NewXViewInfoVo xViewInfo) {
        XViewEntity xview = new XViewEntity();
        xview.url = xViewInfo.url;
        // Popups other than type 1 intercept and get a close button.
        xview.isIntercepted = (xViewInfo.xviewType != 1);
        xview.needCloseButton = xview.isIntercepted;
        // The view must already be attached, since the XView is configured against its parent.
        ViewGroup parent = (ViewGroup) getParent();
        // stopTime is in seconds and values of 0 or less fall back to 5, so stopTime 0 gives a
        // 5000 ms hide delay.
        int stopDelay = xViewInfo.stopTime > 0 ? xViewInfo.stopTime : 5;
        XViewListener listener = new XViewListener(xViewInfo, new HideRunnable(this), stopDelay * 1000);
        configXView(parent, xview, listener);
        startXView();
        ProductState.getInstance().xViewShown = true;
    }

    public final void setCloseAction(Runnable r) {
        closeAction = r;
    }

    private final class XViewListener implements XViewCallBack {
        private final JDNewProductMainEntity.NewXViewInfoVo info;
        private Runnable hideAction;
        private long stopDelay;

        public XViewListener(JDNewProductMainEntity.NewXViewInfoVo info, Runnable hideAction, long stopDelay) {
            this.info = info;
            this.hideAction = hideAction;
            this.stopDelay = stopDelay;
        }

        @Override
        public final void onStart() {

        }

        @Override
        public final void onXViewRequest(XViewRequest request) {

        }

        @Override
        public final void onXViewVisibleChanged(boolean isVisible) {
        }

        @Override
        public final void onXViewReady() {
            setVisibility(View.VISIBLE);
            XViewManager.getInstance().onXViewReady();
        }

        @Override
        public final void onXViewDisplayed() {
            // The hide countdown starts on display, not when the popup becomes ready.
            postDelayed(hideAction, stopDelay);
            Map<String, Object> pageParam = new HashMap<>();
            pageParam.put("url", info == null ? "" : info.url);
            ReportUtil.sendExposure(getContext(), "NewProdNative_XviewExpo", pageParam);
        }

        @Override
        public final void onXViewLoadingUrl(String url) {
        }

        @Override
        public final void onCloseButtonClicked() {
            Map<String, Object> pageParam = new HashMap<>();
            pageParam.put("url", info.url);
            ReportUtil.sendClick(getContext(), "NewProdNative_XviewClose", pageParam);
        }

        @Override
        public final void onXVivewClosed() {
            // When XViewManager intercepts closing, it handles the close and the close action is
            // skipped.
            if (XViewManager.getInstance().interceptClose) {
                XViewManager.getInstance().handleClose();
                return;
            }
            if (closeAction != null) {
                closeAction.run();
            }
        }

        @Override
        public final void onError(int reason) {
        }
    }

    private static final class HideRunnable implements Runnable {
        private CusXView owner;

        public HideRunnable(CusXView owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            // The owner is dropped after the first run, so any later run does nothing.
            if (owner == null) { return; }
            owner.setVisibility(View.GONE);
            owner.destroyXView();
            owner = null;
        }
    }
}
