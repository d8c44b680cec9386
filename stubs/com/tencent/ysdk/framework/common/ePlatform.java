// Stand-in for the channel sign-in SDK's platform enum: QQ and WeChat, with their platform numbers.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), QQ(1), WX(2);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }
}
