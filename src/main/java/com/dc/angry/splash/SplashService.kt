/*
 * Shows a splash screen and plays splash audio once per application launch, driven by host
 * lifecycle events. onServiceLoad caches the splash and audio lists from config. onServiceStart
 * sets a flag on application create. The next activity onCreate then builds a SplashDisplay,
 * schedules audio after the configured delay, shows the splash and clears the flag. Later activity
 * creations therefore skip the splash.
 */
package com.dc.angry.splash

import android.os.Handler
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.ISplashService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.arch.action.Action0

@ServiceProvider(ISplashService::class)
class SplashService : IServiceLifecycle<SplashService.Config>, ISplashService {


    private var mConfig: Config? = null
    private var mAudioList: List<AudioElement>? = null
    /**
     * Set on application create and cleared after the splash is shown, so only the first activity
     * onCreate after that event shows it.
     */
    private var mNeedShowSplash: Boolean = false

    private var mSplashList: List<SplashElement>? = null
    lateinit var mAndroidService: IAndroidService
    private var mSplashImpl: SplashDisplay? = null

    override fun onServiceLoad(config: Config?) {
        mConfig = config
        mSplashList = config?.splashList
        mAudioList = config?.audio?.audio_resources

        AKLogger.debug("SplashService onServiceLoad mSplashList = ${JSON.toJSONString(mSplashList)}")
    }

    override fun onServiceStart() {
        mAndroidService.lifeCycle.onApplicationCreate.subscribe {
            mNeedShowSplash = true
        }
        mAndroidService.lifeCycle.onCreate.subscribe { _ ->
            if (mNeedShowSplash) {
                val activity = mAndroidService.activity
                mSplashImpl = SplashDisplay(activity)
                // delay_time is in seconds. For example, 3 becomes 3000 ms, and a missing audio
                // config gives 0.
                Handler().postDelayed({
                    mSplashImpl?.playAudio(mAudioList)
                }, (mConfig?.audio?.delay_time ?: 0).toLong() * 1000)

                mSplashImpl?.showSplash(mSplashList)
                mNeedShowSplash = false
            }
        }
    }

    /**
     * A callback set before the splash display exists is dropped, because mSplashImpl is still
     * null.
     */
    override fun setSplashEndCallback(gameAction: Action0) {
        mSplashImpl?.setEndCallback(gameAction)
    }

    override fun isShowing(): Boolean {
        return mSplashImpl?.isShowing() ?: false
    }

    override fun onServiceUnload() {

    }

    /**
     * The splash key must be present; audio is optional and defaults to null.
     */
    class Config @JSONCreator constructor(
        @JSONField(name = "splash") val splashList: List<SplashElement>,
        @JSONField(name = "audio") val audio: AudioConfig? = null) {
    }


}
