/*
 * Builds the JSON bodies for the two pay calls and posts them through HttpCenter, which parses the
 * replies straight into OrderIdWithExtra and PayOrderInfo. createOrder always posts to
 * order/create, while checkOrder posts to whatever path the caller passes.
 * convertErrorForCheckOrder adapts the errors from checking.
 */
package com.dc.angry.framework;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.bean.pay.NativeProductInfo;
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra;
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.exception.ServiceException;
import com.dc.angry.api.interfaces.pay.IProductManager;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.base.task.ITask;

import java.util.Map;

/**
 * Creates orders at the game server ("order/create") and has it check paid ones on the channel's
 * path.
 */
public class PayHelper implements IPayHelper {
    private final HttpCenter server;

    public PayHelper(HttpCenter server) {
        this.server = server;
    }

    @Override
    public ITask<OrderIdWithExtra> createOrder(String serviceProvider, String payDimensionFlag, NativeProductInfo product,
                                               IPayService.Role role, String traceId) {
        JSONObject body = new JSONObject();
        body.put("service_provider", serviceProvider);
        body.put("pay_dimension", payDimensionFlag);
        // The product supplies its own id, plus the pay id, amount and currency taken from its
        // config.
        body.put("product_id", product.getProductId());
        body.put("pay_id", product.getConfigPayId());
        body.put("amount", product.getConfigAmount());
        body.put("currency", product.getConfigCurrency());
        // The role's id and server id tie the order to the role that buys it.
        body.put("role_id", role.roleId);
        body.put("server_id", role.serverId);
        body.put("trace_id", traceId);
        return server.post("order/create", body, OrderIdWithExtra.class);
    }

    @Override
    public ITask<PayOrderInfo> checkOrder(String serviceProvider, String payDimensionFlag, String orderId, String configPayId,
                                          JSONObject payData, String path, IProductManager productManager,
                                          IPayService.Role role, Map<String, Object> bigDataPayload, String traceId) {
        JSONObject body = new JSONObject();
        body.put("service_provider", serviceProvider);
        body.put("pay_dimension", payDimensionFlag);
        body.put("pay_center_order_id", orderId);
        body.put("pay_id", configPayId);
        // payData and bigDataPayload are nested as they are: fastjson writes the JSON object and
        // the map as JSON objects inside the body.
        body.put("pay_data", payData);
        body.put("big_data", bigDataPayload);
        body.put("trace_id", traceId);
        return server.post(path, body, PayOrderInfo.class);
    }

    @Override
    public Throwable convertErrorForCheckOrder(Throwable e) {
        // A ServiceException passes through unchanged. Any other throwable becomes a
        // PAY_CHECK_ORDER_ERROR built from the original and its message, for example the
        // IOException for a non-200 status.
        if (e instanceof ServiceException) return e;
        return IPayService.PayExFactory.PAY_CHECK_ORDER_ERROR.create(e, null, e.getMessage());
    }
}
