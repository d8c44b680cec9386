// Stand-in for the WeChat share SDK's send request.
package com.tencent.mm.opensdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public String userOpenId;
        public int scene;
        public WXMediaMessage message;
    }
}
