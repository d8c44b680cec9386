package com.dc.angry.splash

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

/**
 * One splash sound: a file name under the app's assets.
 */
class AudioElement @JSONCreator constructor(@JSONField(name = "file") val file: String)
