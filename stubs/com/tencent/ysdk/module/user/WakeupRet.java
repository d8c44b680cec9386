// Stand-in for the channel sign-in SDK's wake-up result.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
