package com.jingdong.common.XView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the host's web popup layer, which can't be had here and is not rebuilt: a FrameLayout that shows the
 * page in a WebView child, tells its callback it started, is ready and displayed, and offers a close button.
 */
public class XView extends FrameLayout {
    /** Asked when the popup closes; answers true when it has dealt with the view itself. */
    public interface CloseIntercept {
        boolean onClose();
    }

    private ViewGroup parent;
    private XViewEntity entity;
    private XViewCallBack callBack;
    private CloseIntercept closeIntercept;
    private WebView webView;

    public XView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCloseIntercept(CloseIntercept intercept) {
        closeIntercept = intercept;
    }

    public void configXView(ViewGroup parent, XViewEntity entity, XViewCallBack callBack) {
        this.parent = parent;
        this.entity = entity;
        this.callBack = callBack;
    }

    public void startXView() {
        callBack.onStart();
        webView = new WebView(getContext());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadUrl(entity.url);
        // An intercepting popup takes the touches meant for what lies below it.
        setClickable(entity.isIntercepted);
        setBackgroundColor(0x66000000); // the page below shows dimmed
        if (entity.needCloseButton) {
            TextView close = new TextView(getContext());
            close.setText("Close");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(v -> {
                callBack.onCloseButtonClicked();
                close();
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        callBack.onXViewReady();
        callBack.onXViewDisplayed();
    }

    private void close() {
        if (closeIntercept == null || !closeIntercept.onClose()) {
            destroyXView();
            parent.removeView(this);
        }
        callBack.onXVivewClosed();
    }

    public void destroyXView() {
        if (webView != null) {
            removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
