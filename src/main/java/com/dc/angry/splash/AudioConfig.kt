package com.dc.angry.splash

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

/**
 * delay_time is in seconds.
 */
class AudioConfig @JSONCreator constructor(
    @JSONField(name = "delay_time") val delay_time: Int,
    @JSONField(name = "audio_resources") val audio_resources: List<AudioElement>?
)
