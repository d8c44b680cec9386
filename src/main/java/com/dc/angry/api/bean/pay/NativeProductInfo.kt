package com.dc.angry.api.bean.pay

/**
 * A product as the configuration prices it (config*) and as the store does (remote*).
 */
class NativeProductInfo(
    val productId: String,
    val configPayId: String,
    val configAmount: Float,
    val configCurrency: String,
    val remoteAmount: Float,
    val remoteCurrency: String
)
