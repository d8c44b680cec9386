// Stand-in for the WeChat share SDK's message.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public Object mediaObject;
}
