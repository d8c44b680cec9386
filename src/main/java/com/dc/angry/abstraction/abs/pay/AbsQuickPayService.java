/*
 * Forwards each pay call to the delegate from getPayDelegate, which is asked again on every call,
 * and returns the delegate's task unchanged.
 */
package com.dc.angry.abstraction.abs.pay;

import android.app.Activity;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.interfaces.pay.IPayDelegate;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.task.ITask;

/**
 * A pay service that hands each payment to its delegate.
 */
public abstract class AbsQuickPayService implements IPayService {
    /**
     * pay dereferences the result directly, so it must not be null.
     */
    public abstract IPayDelegate getPayDelegate();

    @Override
    public ITask<PayOrderInfo> pay(Activity activity, Role role, String productId) {
        return getPayDelegate().pay(activity, role, productId);
    }
}
