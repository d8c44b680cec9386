/*
 * createOrder takes the service provider, the pay dimension flag, the product, the role and a
 * trace id, and yields the order id and extra. AbsOrderQuickPayDelegate calls it before paying the
 * channel. checkOrder takes the order id, the configured pay id, the channel's JSON pay data, a
 * path, the product manager, the role, a payload and a trace id, and yields a PayOrderInfo.
 * convertErrorForCheckOrder maps one Throwable to another.
 */
package com.dc.angry.api.service.helper;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.bean.pay.NativeProductInfo;
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra;
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.interfaces.pay.IProductManager;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.task.ITask;

import java.util.Map;

/**
 * Creates orders at the pay center and has it check paid ones.
 */
public interface IPayHelper {
    ITask<OrderIdWithExtra> createOrder(String serviceProvider, String payDimensionFlag, NativeProductInfo product,
                                        IPayService.Role role, String traceId);

    ITask<PayOrderInfo> checkOrder(String serviceProvider, String payDimensionFlag, String orderId, String configPayId,
                                   JSONObject payData, String path, IProductManager productManager,
                                   IPayService.Role role, Map<String, Object> bigDataPayload, String traceId);

    Throwable convertErrorForCheckOrder(Throwable e);
}
