/*
 * Builds a WeChat share request for a link or a single local image and reports the result as an
 * ITask<String>. onServiceLoad stores the app id config, and onServiceStart waits for the host
 * activity's onCreate before it creates and registers the IWXAPI handle. share dereferences both,
 * so it must run only after both steps. Image work runs on SingleThread, and the outcome is posted
 * back to the UI thread. The image is passed as a file URI or as an in-memory bitmap, depending on
 * the installed client's supported API level and the Android version.
 */
package com.dc.angry.plugin_tencent.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.IShareService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.common.BitmapUtils
import com.dc.angry.utils.time.SingleThread
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

@ServiceProvider(IShareService::class, extra = "tencent_weixin")
class WechatShareService : IShareService, IServiceLifecycle<WechatShareService.Config> {

    companion object {
        /**
         * Byte ceiling for a decoded bitmap, 10485760. A larger bitmap goes through
         * BitmapUtils.scaleBimapToBytes with this limit. It is a mutable var, so other code can
         * change it at runtime.
         */
        var IMAGE_MAX = 10 * 1024 * 1024 // 最大分享图片大小 10m
    }

    lateinit var mAndroidService: IAndroidService
    private var mWXApi: IWXAPI? = null
    private lateinit var config: Config

    override fun share(shareInfo: IShareService.ShareInfo?): ITask<String> {
        // A null argument fails at once with a parameter error. A missing client fails with code
        // 812006. Both happen before any task work starts.
        if (shareInfo == null) return Tasker.error(IShareService.ShareExFactory.SHARE_PARAM_ERROR.create())
        if (!mWXApi!!.isWXAppInstalled) {
            return Tasker.error(IShareService.ShareExFactory.SHARE_THIRD_ERROR.create(812006))
        }
        return Tasker.empty<String>().hookMap<String> { _, await ->
            val req = SendMessageToWX.Req()
            req.transaction = ""
            // A shareScene of 0 targets a chat session; any other value, such as 1 or -1, targets
            // the timeline.
            req.scene = if (shareInfo.shareScene == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            req.userOpenId = config.mAppId

            val msg = WXMediaMessage()
            msg.title = shareInfo.title
            msg.description = shareInfo.desc

            when {
                "link".contentEquals(shareInfo.shareType) -> { // 分享链接
                    val web = WXWebpageObject()
                    web.webpageUrl = shareInfo.shareData

                    msg.mediaObject = web
                    req.message = msg
                    if (mWXApi?.sendReq(req)!!) await.onSuccess("") else await.onError(IShareService.ShareExFactory.SHARE_THIRD_ERROR.create())
                }
                "image".contentEquals(shareInfo.shareType) -> { // 分享单个图片
                    val file = File(shareInfo.shareData)
                    // A missing path or a directory fails the task with code 812002 and returns
                    // from the lambda without sending anything.
                    if (!file.exists() || file.isDirectory) {
                        await.onError(IShareService.ShareExFactory.SHARE_THIRD_ERROR.create(812002))
                        return@hookMap
                    }

                    // Decoding, copying and sendReq run on SingleThread with zero delay, which
                    // keeps file I/O off the caller's thread.
                    SingleThread.asyncWait(0L) {
                        // The bitmap branch is taken when either check fails, so the file path
                        // needs both a new enough client and API 24 or higher.
                        val imageObject = if (!checkVersionValid() || !checkAndroidNotBelowN()) { // 微信版本或系统版本不支持文件方式，使用位图
                            val options = BitmapFactory.Options()
                            // RGB_565 takes 2 bytes per pixel. For example, 3000x2000 gives
                            // 12,000,000 bytes, which is above IMAGE_MAX, so the bitmap is scaled;
                            // 2000x2000 gives 8,000,000 bytes and is sent as is.
                            options.inPreferredConfig = Bitmap.Config.RGB_565
                            val bm = BitmapFactory.decodeFile(shareInfo.shareData, options)
                            // 检测图片大小
                            val size = bm?.byteCount ?: 0
                            if (size > IMAGE_MAX) WXImageObject(BitmapUtils.scaleBimapToBytes(bm, IMAGE_MAX)) else WXImageObject(bm)
                        } else { // 支持时直接使用文件
                            // Copies the image into share/ under the app-specific external files
                            // directory, keeping its name, so the FileProvider below can serve it.
                            val shareFile = File(mAndroidService.context.getExternalFilesDir(null), "share/${file.name}")
                            FileUtils.copy(file, shareFile)

                            val uri = getFileUri(mAndroidService.context, shareFile)
                            WXImageObject().apply {
                                imagePath = uri
                            }
                        }

                        msg.mediaObject = imageObject
                        req.message = msg
                        // The boolean from sendReq alone decides the outcome; on success the task
                        // resolves with an empty string.
                        val sendResult = mWXApi?.sendReq(req)!!
                        if (!sendResult) {
                            ThreadUtils.runOnUiThread { await.onError(IShareService.ShareExFactory.SHARE_THIRD_ERROR.create()) }
                        } else {
                            ThreadUtils.runOnUiThread { await.onSuccess("") }
                        }
                    }
                }
                else -> await.onError(IShareService.ShareExFactory.SHARE_PARAM_ERROR.create())
            }
        }.toTask()
    }

    /**
     * Compares the client's supported API level with a fixed threshold; at or above it, file-URI
     * images are used.
     */
    private fun checkVersionValid(): Boolean {
        return mWXApi!!.wxAppSupportAPI >= 654314752
    }

    private fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * Returns null when the file is absent. Otherwise it asks the FileProvider registered as
     * packageName plus ".fileprovider" for a content URI. An IllegalStateException leaves uri
     * null.
     */
    private fun getFileUri(context: Context, file: File): String? {
        if (!file.exists()) {
            return null
        }
        var uri: Uri? = null
        try {
            uri = FileProvider.getUriForFile(context, "${mAndroidService.packageName}.fileprovider", file)
        } catch (e: IllegalStateException) {
        }

        // The receiving client is a separate app, so it needs an explicit read grant to open the
        // content URI.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri?.toString()
    }


    /**
     * A null config is ignored, and config stays uninitialized until a non-null one arrives.
     */
    override fun onServiceLoad(config: Config?) {
        if (config != null) {
            this.config = config
        }
    }

    override fun onServiceStart() {
        // Creating the handle needs the host activity, so createWXAPI and registerApp wait for
        // onCreate. Each onCreate replaces mWXApi with a newly registered instance.
        mAndroidService.lifeCycle.onCreate.subscribe {
            mWXApi = WXAPIFactory.createWXAPI(mAndroidService.activity, config.mAppId, true).apply {
                registerApp(config.mAppId)
            }
        }
    }

    override fun onServiceUnload() {
    }

    /**
     * fastjson builds this from the plugin config, reading the app id from the wx_app_id key.
     */
    class Config @JSONCreator constructor(@JSONField(name = "wx_app_id") val mAppId: String)
}
