package com.jd.lib.NewProduct.jdNewProduct;

import com.jd.lib.NewProduct.jdNewProduct.entity.BottomTabStyleEntity;

/**
 * Told the outcome of {@link com.jd.lib.NewProduct.jdNewProduct.util.BottomTabStyleLoader#load}, on the main thread.
 */
public interface BottomTabStyleCallback {
    /**
     * Never null: load calls onFail instead.
     */
    void onSuccess(BottomTabStyleEntity.BottomTabStyleResult result);

    void onFail();
}
