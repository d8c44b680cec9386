/*
 * Shares links and images to QQ or Qzone through the Tencent SDK. share hands back an ITask whose
 * await is pushed onto mShareAwaitManager, then picks QQ or Qzone by shareScene. One lazily built
 * IUiListener receives the SDK results, either directly or through forwarded activity results, and
 * completes that await with a result string or an error. The Tencent instance is created on
 * protocol agreement, on onCreate or on the first share, whichever comes first. Creating it needs
 * the Config from onServiceLoad and the injected IAndroidService.
 */
package com.dc.angry.plugin_tencent.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.blankj.utilcode.util.FileUtils
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.IShareService
import com.dc.angry.api.service.external.ISocialLoginService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.arch.manager.AbstractAwaitManager
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.common.BitmapUtils
import com.dc.angry.utils.log.Agl
import com.dc.angry.utils.time.SingleThread
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.File

/**
 * describe调用第三方分享组件
 */
@ServiceProvider(value = IShareService::class, extra = "tencent_qq")
class QQShareService : IShareService, IServiceLifecycle<QQShareService.Config> {

    companion object {
        /**
         * 5,242,880 bytes. Images above this size are re-encoded before sharing, and this value is
         * also the byte target passed to the scaling call.
         */
        const val SIZE_5M = 1024 * 1024 * 5
        /**
         * 10,485,760 bytes. Images above this size are rejected with error 812003 before any copy
         * or decode.
         */
        const val SIZE_10M = 1024 * 1024 * 10
        const val QQ_DC_DIR = "dc_qq_share";
    }

    /**
     * This must be assigned before onServiceStart, share or Tencent creation run, because each of
     * them reads it without a check and a lateinit read throws if it is unset.
     */
    lateinit var mAndroidService: IAndroidService

    private lateinit var config: Config

    private var mTencent: Tencent? = null

    /**
     * A single await manager is shared by every share call, so a result from the listener
     * completes whichever await was pushed by share.
     */
    private val mShareAwaitManager = object : AbstractAwaitManager<String>() {
        override fun makeException(): Throwable {
            // login await not exhausted
            return ISocialLoginService.SocialExFactory.SOCIAL_CANCEL.create(808003)
        }
    }

    override fun onServiceLoad(t: Config) {
        // createTencentIfNotExist reads the app id from this config, so onServiceLoad must run
        // before any lifecycle event or share call.
        this.config = t
    }

    override fun onServiceStart() {
        mAndroidService.lifeCycle.onAgreeProtocol.subscribe {
            createTencentIfNotExist()

            // This runs only after the instance exists, so permission is granted once the user has
            // accepted the protocol.
            Tencent.setIsPermissionGranted(true)
        }
        mAndroidService.lifeCycle.onCreate.subscribe {
            createTencentIfNotExist()
        }
        mAndroidService.lifeCycle.onActivityResult.subscribe {
            // QZone share and QQ share request codes
            if (it.item1 == 10104 || it.item1 == 10103) {
                // The cached listener is passed here, so a result returned through the activity
                // completes the same pending await as a direct callback.
                Tencent.onActivityResultData(it.item1, it.item2, it.item3, getListener())
            }
        }
    }

    private fun createTencentIfNotExist() {
        // Three callers reach this method, so the null check keeps a single instance. The provider
        // authority is built from the package name plus ".fileprovider".
        if (mTencent == null) {
            mTencent = Tencent.createInstance(
                config.mAppId,
                mAndroidService.application,
                "${mAndroidService.packageName}.fileprovider"
            )
        }
    }

    override fun onServiceUnload() {

    }

    override fun share(shareInfo: IShareService.ShareInfo?): ITask<String> {
        createTencentIfNotExist()
        if (shareInfo == null) {
            return Tasker.error(IShareService.ShareExFactory.SHARE_PARAM_ERROR.create())
        }
        // This check runs before any await is pushed, so a missing client fails immediately with
        // 812006 and never touches the manager.
        val isInstall = mTencent?.isQQInstalled(mAndroidService.activity)!!
        if (!isInstall) {
            return Tasker.error(
                IShareService.ShareExFactory.SHARE_THIRD_ERROR.create(
                    // share client not installed
                    812006
                )
            )
        }
        // The await is pushed before dispatch, so both the size and missing-file errors raised
        // inside shareToQQ and the later listener callbacks have an await to complete.
        return Tasker.empty<String>().hookMap<String> { _, await ->
            mShareAwaitManager.push(await)
            if (shareInfo.shareScene == 0) {
                shareToQQ(shareInfo)
            } else {
                shareToQzone(shareInfo)
            }
        }.toTask()
    }

    /**
     * The title, summary and appName are set first and are shared by both branches. A link gets
     * req_type 1, and an image is sent as a local file with req_type 5.
     */
    private fun shareToQQ(shareInfo: IShareService.ShareInfo) {
        val bundle = Bundle()
        bundle.putString("title", shareInfo.title)
        bundle.putString("summary", shareInfo.desc)
        bundle.putString("appName", mAndroidService.packageName)
        when {
            "link".contentEquals(shareInfo.shareType) -> {
                if (TextUtils.isEmpty(shareInfo.title)) {
                    bundle.putString("title", "Share Link")
                }
                bundle.putInt("req_type", 1)
                bundle.putString("targetUrl", shareInfo.shareData)
                mTencent?.shareToQQ(mAndroidService.activity, bundle, getListener())
            }
            "image".contentEquals(shareInfo.shareType) -> {
                val shareFile = File(shareInfo.shareData)
                // A missing path or a directory fails with 812002 and is never sent to the SDK.
                if (shareFile.exists() && !shareFile.isDirectory) {
                    Agl.d("QQSHARE_IMAGE length = ${shareFile.length()}")
                    if (shareFile.length() > SIZE_10M) {
                        mShareAwaitManager.withError(
                            IShareService.ShareExFactory.SHARE_THIRD_ERROR.create(
                                812003
                            )
                        )
                        return
                    }
                    val destDir = File(mAndroidService.context.getExternalFilesDir(null), QQ_DC_DIR)
                    if (!destDir.exists()) {
                        destDir.mkdirs()
                    } else {
                        // Earlier copies are deleted, so the folder holds only the file for the
                        // current share.
                        val files = destDir.listFiles()
                        if (files != null) {
                            for (file in files) {
                                file.delete()
                            }
                        }
                    }

                    // For example, a 7,340,032-byte file passes the 10M check but exceeds
                    // 5,242,880, so it is decoded, scaled and written as JPEG. A 3 MB file is only
                    // copied.
                    if (shareFile.length() > SIZE_5M) {
                        Agl.d("QQSHARE_IMAGE SIZE_5M ")
                        // The decode, the write and the SDK call all run inside the
                        // SingleThread.asyncWait block with zero delay, so bundle is finished
                        // there rather than in this method.
                        SingleThread.asyncWait(0L) {
                            val path = try {
                                val source = BitmapFactory.decodeFile(shareInfo.shareData)

                                val bitmap = BitmapUtils.scaleBimapToBytes(source, SIZE_5M)

                                val destFile = File(destDir, shareFile.name)
                                Agl.d("QQSHARE_IMAGE resultFile = ${destFile.absolutePath} ")
                                destFile.outputStream().use {
                                    // Quality 100 leaves any size reduction to the
                                    // scaleBimapToBytes call, and the result is saved under the
                                    // original file name even though it is JPEG.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                }
                                Agl.d("QQSHARE_IMAGE resultFile = ${destFile.absolutePath} ")
                                destFile.absolutePath
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                Agl.d("QQSHARE_IMAGE error  = ${ex.message} ")
                                // If decoding or writing fails, the original path is shared
                                // unchanged instead of failing the await.
                                shareInfo.shareData
                            }
                            bundle.putInt("req_type", 5)
                            bundle.putString("imageLocalUrl", path)
                            mTencent?.shareToQQ(mAndroidService.activity, bundle, getListener())
                        }
                    } else {
                        SingleThread.asyncWait(0L) {
                            val destFile = File(destDir, shareFile.name)
                            // The copy keeps the original name inside the share folder, and that
                            // copy's path is the one sent to QQ.
                            FileUtils.copy(shareFile, destFile)

                            bundle.putInt("req_type", 5)
                            bundle.putString("imageLocalUrl", destFile.absolutePath)
                            mTencent?.shareToQQ(mAndroidService.activity, bundle, getListener())
                        }
                    }
                } else {
                    mShareAwaitManager.withError(
                        IShareService.ShareExFactory.SHARE_THIRD_ERROR.create(
                            812002
                        )
                    )
                }
            }
            else -> {
                mShareAwaitManager.withError(IShareService.ShareExFactory.SHARE_PARAM_ERROR.create())
            }

        }
    }

    private fun shareToQzone(shareInfo: IShareService.ShareInfo) {
        val bundle = Bundle()
        bundle.putString("title", shareInfo.title)
        bundle.putString("summary", shareInfo.desc)
        bundle.putString("appName", mAndroidService.packageName)
        bundle.putInt("req_type", 5)
        bundle.putInt("cflag", 1)
        bundle.putInt("req_type", 3)
        // Qzone gets the default title for both links and images, unlike the QQ path, which sets
        // it only for links.
        if (TextUtils.isEmpty(shareInfo.title)) {
            bundle.putString("title", "Share Link")
        }
        when {
            "link".contentEquals(shareInfo.shareType) -> {
                bundle.putString("targetUrl", shareInfo.shareData)
                mTencent?.shareToQzone(mAndroidService.activity, bundle, getListener())
            }
            "image".contentEquals(shareInfo.shareType) -> {
                // For an image, publishToQzone receives a fixed target URL and a one-element list
                // holding the local path.
                bundle.putString("targetUrl", "https://www.share-studio.example")
                bundle.putStringArrayList("imageUrl", arrayListOf(shareInfo.shareData))
                mTencent?.publishToQzone(mAndroidService.activity, bundle, getListener())
            }
            else -> {
                mShareAwaitManager.withError(IShareService.ShareExFactory.SHARE_PARAM_ERROR.create())
            }
        }
    }

    private var mListener: IUiListener? = null
    /**
     * The listener is built on first use and reused afterwards, so every SDK callback routes into
     * mShareAwaitManager.
     */
    private fun getListener(): IUiListener? {
        if (mListener == null) {
            mListener = object : IUiListener {
                override fun onComplete(result: Any?) {
                    Agl.d("QQShareService shareToQQ onComplete result = $result")
                    // The result object is turned into a string as the task's value, and a null
                    // result becomes the text "null".
                    mShareAwaitManager.withSuccess(result.toString())
                }

                override fun onError(error: UiError?) {
                    Agl.d("QQShareService shareToQQ onError code = ${error?.errorCode}, msg = ${error?.errorMessage}")
                    // The SDK's error code and message are carried into the share error, and both
                    // are null when the UiError itself is null.
                    mShareAwaitManager.withError(
                        IShareService.ShareExFactory.SHARE_THIRD_ERROR.create(
                            null,
                            error?.errorCode,
                            error?.errorMessage
                        )
                    )
                }

                override fun onCancel() {
                    Agl.d("QQShareService shareToQQ onCancel.")
                    mShareAwaitManager.withError(IShareService.ShareExFactory.SHARE_THIRD_CANCEL.create())
                }

                override fun onWarning(p0: Int) {
                    // A warning is only logged and leaves the await pending until another callback
                    // arrives.
                    Agl.d("QQShareService shareToQQ onWarning code = $p0")
                }

            }
        }
        return mListener
    }

    /**
     * fastjson builds this from the "qq_app_id" key.
     */
    class Config @JSONCreator constructor(
        @JSONField(name = "qq_app_id") val mAppId: String
    )

}
