package com.dc.angry.api.interfaces.pay;

import android.app.Activity;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.task.ITask;

/**
 * Runs one channel's payments for a pay service.
 */
public interface IPayDelegate {
    void onPrepare();

    ITask<PayOrderInfo> pay(Activity activity, IPayService.Role role, String productId);
}
