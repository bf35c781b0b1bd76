package com.jd.lib.NewProduct.jdNewProduct.manager;

/** What the module's page has shown so far. */
public final class ProductState {
    /**
     * Created with the class, so the state lasts as long as the process.
     */
    private static final ProductState INSTANCE = new ProductState();
    /** Set once a web popup has been started. */
    public boolean xViewShown;

    public static ProductState getInstance() {
        return INSTANCE;
    }
}
