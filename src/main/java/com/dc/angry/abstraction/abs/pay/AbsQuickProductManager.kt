package com.dc.angry.abstraction.abs.pay

import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.pay.ProductItem
import com.dc.angry.api.interfaces.pay.IProductManager

/**
 * Products from the configured product_map; with no store to ask, the remote price is the
 * configured one.
 */
abstract class AbsQuickProductManager(private val productMap: Map<String, ProductItem>) : IProductManager {

    override fun getNativeProduct(productId: String): NativeProductInfo? {
        val item = productMap[productId] ?: return null
        return NativeProductInfo(productId, item.payId, item.amount, item.currency, item.amount, item.currency)
    }
}
