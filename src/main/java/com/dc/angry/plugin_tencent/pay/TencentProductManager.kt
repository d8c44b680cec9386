/*
 * Tencent product manager that adds nothing to AbsQuickProductManager and only passes the product
 * map through.
 */
package com.dc.angry.plugin_tencent.pay

import com.dc.angry.abstraction.abs.pay.AbsQuickProductManager
import com.dc.angry.api.bean.pay.ProductItem

class TencentProductManager(productMap: Map<String, ProductItem>) : AbsQuickProductManager(productMap) {
}
