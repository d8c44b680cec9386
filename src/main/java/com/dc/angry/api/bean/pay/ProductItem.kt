package com.dc.angry.api.bean.pay

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

/**
 * A product_map entry: its price and the pay center's id for it.
 */
class ProductItem @JSONCreator constructor(
    @JSONField(name = "amount") val amount: Float,
    @JSONField(name = "currency") val currency: String,
    @JSONField(name = "pay_id") val payId: String
)
