package com.jd.lib.NewProduct.jdNewProduct.manager;

/**
 * Keeps track of the page's web popup. Whoever sets interceptClose takes over the next close from the popup's own
 * close action; handleClose then ends that popup and the interception.
 */
public final class XViewManager {
    private static final XViewManager INSTANCE = new XViewManager();
    /**
     * Cleared only by handleClose.
     */
    public boolean interceptClose;
    private boolean xViewShowing;

    public static XViewManager getInstance() {
        return INSTANCE;
    }

    public void onXViewReady() {
        // Only handleClose resets this, so a close that was not intercepted leaves it true.
        xViewShowing = true;
    }

    public void handleClose() {
        xViewShowing = false;
        interceptClose = false;
    }

    public boolean isXViewShowing() {
        return xViewShowing;
    }
}
