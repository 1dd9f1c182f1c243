/*
 * Carries one FCM message's notification part and data map together so a MessageParser receives
 * both; toString labels the data map as "maps".
 */
package com.taldatec.firebase

import ad.mobo.base.StringUtil
import com.google.firebase.messaging.RemoteMessage

data class FcmData(
    val notification: RemoteMessage.Notification?,
    val data: Map<String, String>?
) {
    override fun toString(): String {
        return StringUtil.newBuilder("FcmData(notification=")
            .append(notification)
            .append(", maps=")
            .append(data)
            .append(")")
            .toString()
    }
}
