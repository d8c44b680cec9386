// Stand-in for the WeChat share SDK: the handle finds the WeChat client through the package
// manager and hands each request to it with an explicit intent on the main thread.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
    public static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // This handle has only four methods; the SDK's real IWXAPI has more, such as handleIntent
        // and unregisterApp.
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return isWXAppInstalled();
            }

            private PackageInfo info() {
                try {
                    return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            public boolean isWXAppInstalled() {
                return info() != null;
            }

            @Override
            public int getWXAppSupportAPI() {
                PackageInfo info = info();
                return info == null ? 0 : info.versionCode;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                // The only checks are a registered id, an installed client, a message and a media
                // object; the real SDK also validates each request with its checkArgs.
                if (registered == null || !isWXAppInstalled() || req.message == null || req.message.mediaObject == null) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", registered)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description);
                Object media = req.message.mediaObject;
                if (media instanceof WXWebpageObject) {
                    intent.putExtra("webpageUrl", ((WXWebpageObject) media).webpageUrl);
                } else if (media instanceof WXImageObject) {
                    WXImageObject image = (WXImageObject) media;
                    if (image.imagePath != null) intent.putExtra("imagePath", image.imagePath);
                    else if (image.imageData != null) intent.putExtra("imageData", image.imageData);
                    else return false;
                }
                new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
                return true;
            }
        };
    }
}
