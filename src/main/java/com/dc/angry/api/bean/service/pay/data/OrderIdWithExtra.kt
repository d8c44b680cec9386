package com.dc.angry.api.bean.service.pay.data

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

/**
 * The pay center's answer to a created order.
 */
class OrderIdWithExtra @JSONCreator constructor(
    @JSONField(name = "order_id") val order_id: String,
    @JSONField(name = "extra") val extra: String?
)
