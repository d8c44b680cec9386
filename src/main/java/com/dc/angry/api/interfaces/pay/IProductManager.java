package com.dc.angry.api.interfaces.pay;

import com.dc.angry.api.bean.pay.NativeProductInfo;

public interface IProductManager {
    /**
     * Null when the product is not configured.
     */
    NativeProductInfo getNativeProduct(String productId);
}
