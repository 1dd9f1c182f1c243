/*
 * Keeps no state: every parsed message writes the same fixed line to TopicManager's log under the
 * "gcm" tag.
 */
package com.taldatec.firebase

import com.taldatec.push.manager.TopicManager
import com.taldatec.push.parse.ParseCallback

/**
 * Parse callback that FCMService registers under the "gcm" key; it logs each parsed message.
 */
class FirebaseParseCallback : ParseCallback {
    override fun onParsed() {
        TopicManager.log("gcm", "message parsed!")
    }
}
