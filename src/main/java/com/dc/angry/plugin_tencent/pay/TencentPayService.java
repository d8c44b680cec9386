/*
 * Pay service that keeps its configuration from the load step. On start it builds a
 * TencentPayDelegate around a TencentProductManager made from the configured product map, then
 * prepares it. The quick-pay base class gets that delegate through getPayDelegate. The service
 * also holds a login result that other code sets.
 */
package com.dc.angry.plugin_tencent.pay;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.abstraction.abs.pay.AbsQuickPayService;
import com.dc.angry.api.bean.pay.ProductItem;
import com.dc.angry.api.interfaces.pay.IPayDelegate;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

@ServiceProvider(value = IPayService.class, extra = "tencent")
public class TencentPayService extends AbsQuickPayService implements ITencentPayHelper, IServiceLifecycle<TencentPayService.Config> {
    private Config config;
    private IPayDelegate mPayDelegate;
    private UserLoginRet userLoginRet;

    /**
     * Returns null until onServiceStart has run.
     */
    @Override
    public IPayDelegate getPayDelegate() {
        return mPayDelegate;
    }

    @Override
    public void onServiceLoad(Config config) {
        this.config = config;
    }

    @Override
    public void onServiceStart() {
        // If onServiceLoad has not run first, config is still null and this line throws
        // NullPointerException.
        mPayDelegate = new TencentPayDelegate(new TencentProductManager(config.productMap));
        mPayDelegate.onPrepare();
    }

    @Override
    public UserLoginRet getTencentUserInfo() {
        return userLoginRet;
    }

    @Override
    public void setTencentUserInfo(UserLoginRet loginRet) {
        this.userLoginRet = loginRet;
    }

    @Override
    public void onServiceUnload() {

    }

    static class Config{
        private final Map<String, ProductItem> productMap;

        /**
         * Fastjson builds Config through this constructor and maps the JSON key "product_map" to
         * productMap.
         */
        @JSONCreator
        Config(@JSONField(name = "product_map") Map<String, ProductItem> productMap) {
            this.productMap = productMap;
        }
    }
}
