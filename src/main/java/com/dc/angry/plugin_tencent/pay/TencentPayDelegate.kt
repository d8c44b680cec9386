/*
 * Runs a Tencent YSDK recharge as the platform step of an order-based payment, then has the server
 * verify the order. platformPay suspends until the YSDK pay listener reports, and turns the result
 * codes into a PayOrderInfo or a pay exception. afterPlatformPay builds the verification payload
 * from the Tencent user info and the role. It posts that payload through mPayHelper.checkOrder to
 * the sync/Tencent path and fills gaps in the returned order info. Both injected services must be
 * set before either step runs, and a flag-3100 failure also signals a logout to the Tencent login
 * helper.
 */
package com.dc.angry.plugin_tencent.pay

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.dc.angry.abstraction.InjectSer
import com.dc.angry.abstraction.abs.pay.AbsOrderQuickPayDelegate
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.pay.IProductManager
import com.dc.angry.api.service.ServiceFinderProxy
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.api.service.external.ISocialLoginService
import com.dc.angry.plugin_tencent.R
import com.dc.angry.plugin_tencent.login.ITencentLoginHelper
import com.dc.angry.utils.common.MapUtils.forTask
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.pay.PayListener
import com.tencent.ysdk.module.pay.PayRet
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Tencent平台
 */
class TencentPayDelegate(productManager: IProductManager) :
    AbsOrderQuickPayDelegate(productManager) {
    /**
     * afterPlatformPay casts the service behind this field to ITencentPayHelper to read the
     * current Tencent user info.
     */
    @InjectSer(clazz = IPayService::class, extra = "tencent")
    lateinit  var mPayService: IPayService
    /**
     * Passed to checkOrder together with serviceProvider to identify this channel.
     */
    override val payDimensionFlag: String
        get() = "290"
    override val serviceProvider: String
        get() = "tencent"
    /**
     * Path handed to checkOrder for the server-side verification.
     */
    private val checkOrderHttpPath: String
        get() = "sync/Tencent"
    /**
     * Resolved to ITencentLoginHelper only when the pay listener reports flag 3100, so that its
     * user-state listener can be told of a logout.
     */
    @InjectSer(clazz = ISocialLoginService::class, extra = "tencent")
    lateinit var mSocialLoginService: ISocialLoginService
    override suspend fun platformPay(
        activity: Activity,
        role: IPayService.Role,
        nativeProduct: NativeProductInfo,
        payCenterResponse: OrderIdWithExtra,
        payload: String,
    ): PayOrderInfo {
        // The coroutine resumes from the YSDK listener, so the caller stays suspended until
        // OnPayNotify runs.
        return suspendCoroutine { continuation ->
            val bitmap: Bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.dc_yuanbao)
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val bs = stream.toByteArray()
            // The amount string is configAmount times ten, truncated to an integer: 6.0 gives
            // "60", and 6.05 also gives "60".
            YSDKApi.recharge("1", (nativeProduct.configAmount * 10).toInt().toString(), false, bs, "", object : PayListener {
                override fun OnPayNotify(ret: PayRet) {
                    // When ret is 0, payState decides. Values -1 and 0 resume with a PayOrderInfo
                    // carrying the pay-center order id and the configured amount and currency. A
                    // payState of 1 becomes a cancel exception, and any other value becomes a
                    // purchase error.
                    if (ret.ret == 0) {
                        when(ret.payState) {
                            -1 -> {
                                continuation.resume(PayOrderInfo(
                                    payCenterResponse.order_id, false, nativeProduct.configAmount, nativeProduct.configCurrency
                                ))
                            }
                            0 -> {
                                continuation.resume(PayOrderInfo(
                                    payCenterResponse.order_id, false, nativeProduct.configAmount, nativeProduct.configCurrency
                                ))
                            }
                            1 -> {
                                continuation.resumeWithException(
                                    IPayService.PayExFactory.PAY_PURCHASE_CANCELED.create(null, ret.ret, ret.msg)
                                )
                            }
                            2 -> {
                                continuation.resumeWithException(
                                    IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, ret.ret, ret.msg)
                                )
                            }
                            else -> {
                                continuation.resumeWithException(
                                    IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, ret.ret, ret.msg)
                                )
                            }
                        }
                    } else {
                        // Otherwise flag decides. 4001 maps to a cancel, 3100 to an error plus a
                        // logout callback, and -1, 4002 and any other flag to a purchase error;
                        // each exception carries ret and msg.
                        when(ret.flag) {
                            -1 -> {
                                continuation.resumeWithException(
                                    IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, ret.ret, ret.msg)
                                )
                            }
                            // The exception is delivered first, then the login helper's user-state
                            // listener gets onLogout(0).
                            3100 -> {
                                continuation.resumeWithException(
                                    IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, ret.ret, ret.msg)
                                )
                                (ServiceFinderProxy.revertService(mSocialLoginService) as ITencentLoginHelper).userStateListener.onLogout(0)
                            }
                            4001 -> {
                                continuation.resumeWithException(
                                    IPayService.PayExFactory.PAY_PURCHASE_CANCELED.create(null, ret.ret, ret.msg)
                                )
                            }
                            4002 -> {
                                continuation.resumeWithException(
                                    IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, ret.ret, ret.msg)
                                )
                            }
                            else -> {
                                continuation.resumeWithException(
                                    IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, ret.ret, ret.msg)
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Verifies the payment on the server and returns the verified order info; a failure in any of
     * its three stages is passed through convertErrorForCheckOrder before being thrown.
     */
    override suspend fun afterPlatformPay(
        nativeProduct: NativeProductInfo,
        role: IPayService.Role,
        payCenterCreateOrderResponse: OrderIdWithExtra,
        platformRespond: PayOrderInfo,
        bigDataPayload: Map<String, Any>,
        traceId: String,
    ): PayOrderInfo {
        // Reading the pay-center order id is wrapped so that even this failure surfaces as a
        // check-order error.
        val orderId: String = try {
            payCenterCreateOrderResponse.order_id
        } catch (e: Throwable) {
            throw mPayHelper.convertErrorForCheckOrder(e)
        }
        val checkOrderInfo = try {
            val payData = JSONObject()
            val tencentUserInfo = (ServiceFinderProxy.revertService(mPayService) as ITencentPayHelper).tencentUserInfo
            // Platform 1 sends the pay token and platform 2 the access token as open_key, each
            // with matching session fields. Any other platform value leaves session_id,
            // session_type and open_key unset.
            when {
                tencentUserInfo.platform == 1 -> {
                    payData["session_id"] = "openid"
                    payData["session_type"] = "kp_actoken"
                    payData["open_key"] = tencentUserInfo.payToken
                }
                tencentUserInfo.platform == 2 -> {
                    payData["session_id"] = "hy_gameid"
                    payData["session_type"] = "wc_actoken"
                    payData["open_key"] = tencentUserInfo.accessToken
                }
            }
            payData["pay_token"] = "1"
            payData["account"] = tencentUserInfo.open_id
            payData["pf_key"] = tencentUserInfo.pf_key
            payData["pf"] = tencentUserInfo.pf

            // The amount sent for verification comes from remoteAmount, whereas the recharge used
            // configAmount.
            payData["amount"] = nativeProduct.remoteAmount.toString()
            payData["sid"] = role.roleId
            payData["server_id"] = role.serverId
            payData["product_id"] = nativeProduct.productId
            payData["order_id"] = platformRespond.orderId
            mPayHelper.checkOrder(
                serviceProvider,
                payDimensionFlag,
                orderId,
                nativeProduct.configPayId,
                payData,
                checkOrderHttpPath,
                productManager,
                role,
                bigDataPayload,
                traceId
            ).forTask()
        } catch (e: Throwable) {
            throw mPayHelper.convertErrorForCheckOrder(e)
        }
        // Gaps in the server response are filled from local data: a payAmount of exactly 0 takes
        // configAmount, an empty currency takes remoteCurrency, and an empty orderId takes the
        // pay-center id. For example, a response of 0 and "" with configAmount 6.0 returns 6.0 and
        // the remote currency.
        return try {
            if (checkOrderInfo.payAmount == 0f) {
                checkOrderInfo.payAmount = nativeProduct.configAmount
            }
            if (TextUtils.isEmpty(checkOrderInfo.payCurrency)) {
                checkOrderInfo.payCurrency = nativeProduct.remoteCurrency
            }
            if (TextUtils.isEmpty(checkOrderInfo.orderId)) {
                checkOrderInfo.orderId = orderId
            }
            checkOrderInfo
        } catch (e: Throwable) {
            throw mPayHelper.convertErrorForCheckOrder(e)
        }
    }
}
