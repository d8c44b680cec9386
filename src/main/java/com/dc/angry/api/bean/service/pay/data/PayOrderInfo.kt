package com.dc.angry.api.bean.service.pay.data

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

/**
 * A paid order: its id, whether it was a sandbox payment, and what was paid.
 */
class PayOrderInfo @JSONCreator constructor(
    @JSONField(name = "order_id") var orderId: String?,
    @JSONField(name = "is_sandbox") val isSandbox: Boolean,
    @JSONField(name = "pay_amount") var payAmount: Float,
    @JSONField(name = "pay_currency") var payCurrency: String?
)
