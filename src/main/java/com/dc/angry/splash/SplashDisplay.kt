/*
 * Plays splash sounds and shows a chain of splash images for one activity. showSplash adds a
 * single full-screen ImageView. Each image then schedules the next on the main looper after its
 * duration, and running past the last image removes the view and calls the end callback. Call
 * setEndCallback before showSplash, because an empty list ends at once.
 */
package com.dc.angry.splash

import android.app.Activity
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.base.arch.action.Action0

/**
 * Shows the splash images one after another as a full-screen view over the activity, then
 * removes it and calls the end callback.
 */
class SplashDisplay(private val activity: Activity) {

    private val handler = Handler(Looper.getMainLooper())
    private var endCallback: Action0? = null
    private var showing = false

    fun playAudio(audioList: List<AudioElement>?) {
        audioList?.forEach { audio ->
            try {
                // use closes the asset descriptor after prepare. Each sound gets its own player
                // that releases itself on completion, so all sounds start together rather than one
                // after another.
                activity.assets.openFd(audio.file).use { fd ->
                    MediaPlayer().apply {
                        setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                        setOnCompletionListener { it.release() }
                        prepare()
                        start()
                    }
                }
            } catch (e: Exception) {
                // A missing or unreadable file is logged and skipped, and the remaining sounds
                // still play.
                AKLogger.info("SplashDisplay playAudio ${audio.file}: $e")
            }
        }
    }

    fun showSplash(splashList: List<SplashElement>?) {
        // A null or empty list adds no view and ends at once; end gets a null view, so there is
        // nothing to remove.
        if (splashList.isNullOrEmpty()) {
            end(null)
            return
        }
        val view = ImageView(activity)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        activity.addContentView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        showing = true
        show(view, splashList, 0)
    }

    private fun show(view: ImageView, splashList: List<SplashElement>, index: Int) {
        if (index >= splashList.size) {
            end(view)
            return
        }
        val element = splashList[index]
        view.setImageResource(activity.resources.getIdentifier(element.image, "drawable", activity.packageName))
        // Later steps run on the main looper. For example, durations of 1500 and 2000 end the
        // splash about 3.5 seconds after it starts.
        handler.postDelayed({ show(view, splashList, index + 1) }, element.duration)
    }

    private fun end(view: ImageView?) {
        (view?.parent as? ViewGroup)?.removeView(view)
        // showing is cleared before the callback, so the callback already sees isShowing as false.
        showing = false
        endCallback?.call()
    }

    fun setEndCallback(action: Action0) {
        endCallback = action
    }

    fun isShowing(): Boolean = showing
}
