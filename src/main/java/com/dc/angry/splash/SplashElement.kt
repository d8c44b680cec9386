package com.dc.angry.splash

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

/**
 * One splash image: a drawable resource name, shown for duration milliseconds.
 */
class SplashElement @JSONCreator constructor(
    @JSONField(name = "image") val image: String,
    @JSONField(name = "duration") val duration: Long
)
