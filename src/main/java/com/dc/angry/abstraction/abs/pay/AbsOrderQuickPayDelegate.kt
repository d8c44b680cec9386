/*
 * Runs one payment as a coroutine inside an ITask. The configured product is looked up, the
 * injected IPayHelper creates an order at the pay center, the subclass pays the channel, and the
 * subclass then checks the channel's result. onPrepare must run before pay, because it fills
 * mPayHelper by injection. Whatever the coroutine returns or throws goes to the await.
 */
package com.dc.angry.abstraction.abs.pay

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.dc.angry.abstraction.InjectSer
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.pay.IPayDelegate
import com.dc.angry.api.interfaces.pay.IProductManager
import com.dc.angry.api.service.ServiceFinderProxy
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.api.service.helper.IPayHelper
import com.dc.angry.base.task.ITask
import com.dc.angry.utils.common.MapUtils.forTask
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * A payment with an order: the pay center creates the order, the channel is paid, and the
 * channel's result is checked afterwards.
 */
abstract class AbsOrderQuickPayDelegate(val productManager: IProductManager) : IPayDelegate {

    @InjectSer(clazz = IPayHelper::class)
    lateinit var mPayHelper: IPayHelper

    abstract val payDimensionFlag: String
    abstract val serviceProvider: String

    abstract suspend fun platformPay(
        activity: Activity,
        role: IPayService.Role,
        nativeProduct: NativeProductInfo,
        payCenterResponse: OrderIdWithExtra,
        payload: String,
    ): PayOrderInfo

    abstract suspend fun afterPlatformPay(
        nativeProduct: NativeProductInfo,
        role: IPayService.Role,
        payCenterCreateOrderResponse: OrderIdWithExtra,
        platformRespond: PayOrderInfo,
        bigDataPayload: Map<String, Any>,
        traceId: String,
    ): PayOrderInfo

    override fun onPrepare() {
        ServiceFinderProxy.inject(this)
    }

    override fun pay(activity: Activity, role: IPayService.Role, productId: String): ITask<PayOrderInfo> =
        ITask { await ->
            suspend {
                // An unknown id throws inside the coroutine, so it reaches await.onError rather
                // than the caller of pay. For example, id "gem_1" gives the message
                // "PAY_PRODUCT_NOT_FOUND(809001): gem_1".
                val product = productManager.getNativeProduct(productId)
                    ?: throw IPayService.PayExFactory.PAY_PRODUCT_NOT_FOUND.create(null, null, productId)
                val traceId = UUID.randomUUID().toString()
                val order = mPayHelper.createOrder(serviceProvider, payDimensionFlag, product, role, traceId).forTask()
                // The payload is the whole order serialized by fastjson, with its order_id and
                // extra.
                val platformRespond = platformPay(activity, role, product, order, JSON.toJSONString(order))
                val bigDataPayload = mapOf<String, Any>("product_id" to productId, "order_id" to order.order_id)
                // The traceId passed here is the same one given to createOrder, and its result is
                // the payment's final PayOrderInfo.
                afterPlatformPay(product, role, order, platformRespond, bigDataPayload, traceId)
            }.startCoroutine(Continuation(EmptyCoroutineContext) { result ->
                result.fold({ await.onSuccess(it) }, { await.onError(it) })
            })
        }
}
