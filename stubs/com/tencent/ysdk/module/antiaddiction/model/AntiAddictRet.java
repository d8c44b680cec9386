// Stand-in for the channel SDK's anti-addiction notice.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public String title = "";
    public String content = "";
}
