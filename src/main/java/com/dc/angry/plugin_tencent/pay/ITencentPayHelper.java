/*
 * Declares how to store and read a Tencent SDK login result.
 */
package com.dc.angry.plugin_tencent.pay;

import com.tencent.ysdk.module.user.UserLoginRet;

public interface ITencentPayHelper {
    UserLoginRet getTencentUserInfo();

    void setTencentUserInfo(UserLoginRet loginRet);
}
