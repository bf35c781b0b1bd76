package com.jingdong.common.XView;

/** Stand-in for the host's web popup callback, which can't be had here: what the popup layer tells its user. */
public interface XViewCallBack {
    void onStart();

    void onXViewRequest(XViewRequest request);

    void onXViewVisibleChanged(boolean isVisible);

    void onXViewReady();

    void onXViewDisplayed();

    void onXViewLoadingUrl(String url);

    void onCloseButtonClicked();

    void onXVivewClosed();

    void onError(int reason);
}
