/*
 * Acts as the MessageParser that FCMService falls back to when no parser class is configured. It
 * always returns a new LogUtil, so FCMService treats every message it parses as handled.
 */
package com.taldatec.firebase

import ad.mobo.base.LogUtil
import com.taldatec.push.manager.TopicManager
import com.taldatec.push.parse.MessageParser

class FirebaseMessageParser : MessageParser {

    override fun parse(fcmData: FcmData): LogUtil? {
        val config = TopicManager.configStore
        TopicManager.log("gcm", "ok")
        val result = LogUtil()
        val notification = fcmData.notification
        val data = fcmData.data
        // The notification is preferred. With no notification title and a non-null data map,
        // m_title is read, and with both absent, title is null.
        val title = if ((notification != null && notification.title != null) || data == null) {
            notification?.title
        } else {
            data["m_title"]
        }
        val body = if ((notification != null && notification.body != null) || data == null) {
            notification?.body
        } else {
            data["m_body"]
        }
        val other = data?.get("m_other")
        val icon = data?.get("m_icon")
        val bigIcon = data?.get("m_bigicon")
        val link = data?.get("m_link")
        return result
    }
}
