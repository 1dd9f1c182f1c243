/*
 * Contract for turning an FcmData message into a LogUtil result, or null.
 */
package com.taldatec.push.parse

import ad.mobo.base.LogUtil
import com.taldatec.firebase.FcmData

interface MessageParser {
    fun parse(data: FcmData): LogUtil?
}
