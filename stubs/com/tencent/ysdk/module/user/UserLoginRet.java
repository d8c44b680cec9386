// Stand-in for the channel sign-in SDK's login result: the fields the plugins read.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";
    public int loginType;

    public int getLoginType() {
        return loginType;
    }
}
