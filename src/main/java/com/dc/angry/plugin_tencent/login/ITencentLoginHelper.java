/*
 * Gives access to the listener notified when user state changes.
 */
package com.dc.angry.plugin_tencent.login;

import com.dc.angry.base.proxy.IUserStateListener;

public interface ITencentLoginHelper {
    /**
     * 获取用户变更监听
     */
    IUserStateListener getUserStateListener();
}
