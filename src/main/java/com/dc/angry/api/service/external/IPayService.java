/*
 * Declares payment as a task of PayOrderInfo for a product bought by a Role, which is a roleId and
 * a serverId. PayExFactory codes pay failures from 809001 to 809004. create() on a constant yields
 * a ServiceException named after it, such as PAY_CHECK_ORDER_ERROR(809004).
 */
package com.dc.angry.api.service.external;

import android.app.Activity;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.exception.ExFactory;
import com.dc.angry.base.task.ITask;

public interface IPayService {
    ITask<PayOrderInfo> pay(Activity activity, Role role, String productId);

    class Role {
        public final String roleId;
        public final String serverId;

        public Role(String roleId, String serverId) {
            this.roleId = roleId;
            this.serverId = serverId;
        }
    }

    enum PayExFactory implements ExFactory {
        PAY_PRODUCT_NOT_FOUND(809001), PAY_PURCHASE_CANCELED(809002), PAY_PURCHASE_ERROR(809003), PAY_CHECK_ORDER_ERROR(809004);

        private final int code;

        PayExFactory(int code) {
            this.code = code;
        }

        @Override
        public int code() {
            return code;
        }
    }
}
