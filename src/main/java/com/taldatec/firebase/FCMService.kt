/*
 * Receives FCM callbacks and, on the first onCreate in a process, fills TopicManager's shared
 * state: a map of parser class names read from manifest meta-data, a topic directory and the topic
 * list restored from its file names, and a "gcm" entry in three loader maps. onMessageReceived
 * wraps each message in FcmData and resolves a MessageParser once, caching it in
 * TopicManager.parserCache under "gcm". It calls the registered ParseCallback only when parsing
 * returns a non-null result. The fallback parser and the callback are found only after onCreate
 * has registered them.
 */
package com.taldatec.firebase

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.taldatec.push.manager.TopicManager
import com.taldatec.push.parse.MessageParser
import com.taldatec.push.parse.ParseCallback
import com.taldatec.push.topic.TopicBean
import java.io.File

/**
 * Android creates and recreates this service, so one-time setup is guarded by a companion flag
 * rather than instance state.
 */
class FCMService : FirebaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
        TopicManager.log("gcm", "fcm onCreate!")
        // A second onCreate in the same process only logs, which keeps the loader maps from being
        // filled again.
        if (!initialized) {
            initialized = true
            TopicManager.log("gcm", "fcm init!")
            // The inited flag lives on TopicManager, so config and topics load once even if
            // something else already prepared them.
            if (!TopicManager.inited) {
                TopicManager.log("init", "preapare data!")
                TopicManager.inited = true
                TopicManager.context = applicationContext
                val config = TopicManager.configStore
                // The map is filled only when it is null, so a map that already exists keeps its
                // entries and the manifest is not read again.
                if (config.interstitialMap == null) {
                    config.interstitialMap = HashMap<Any?, Any?>()
                    // Parser class names come from manifest meta-data keys starting with "push.remote."
                    try {
                        val metaData = packageManager.getApplicationInfo(
                            packageName,
                            PackageManager.GET_META_DATA
                        ).metaData
                        if (metaData != null) {
                            for (key in metaData.keySet()) {
                                if (key.startsWith("push.remote.")) {
                                    val className = metaData.get(key) as? String
                                    if (className != null) {
                                        // substring(12) drops the 12-character prefix
                                        // "push.remote.", so a key "push.remote.gcm" is stored as
                                        // "gcm".
                                        config.interstitialMap?.put(key.substring(12), className)
                                        val message = "parse meta key = ${key.substring(12)}, name = $className"
                                        if (!TextUtils.isEmpty(message)) {
                                            Log.d("remote-push", message)
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // On this failure the map stays empty but non-null, so the manifest is not
                        // read again in this process.
                        val message = "parse meta data failed ex = ${e.message}"
                        if (!TextUtils.isEmpty(message)) {
                            Log.e("remote-push", message)
                        }
                    }
                }
                val topicStore = TopicManager.topicStore
                val storage = topicStore.storage
                // The topic directory sits under the app's private files directory, named by
                // storage.pushTopics, and is created when missing.
                val dir = File(filesDir, storage.pushTopics as String)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // parseRules now holds the directory's absolute path, which the listing below
                // reads back.
                storage.parseRules = dir.absolutePath
                // Saved topics are file names made of two parts joined by the separator
                val topics = topicStore.subscribed
                val loaded = ArrayList<TopicBean>()
                val names = File(topicStore.storage.parseRules as String).list()
                if (names != null) {
                    for (name in names) {
                        // With separator "_", the name "news_en" gives TopicBean("news", "en").
                        // Names with no separator, or with more than one, split into a size other
                        // than 2 and are skipped.
                        val parts = name.split(topicStore.storage.deleteRules as String)
                        val topic = if (parts.size == 2) TopicBean(parts[0], parts[1]) else null
                        if (topic != null) {
                            loaded.add(topic)
                        }
                    }
                }
                // Restored topics are appended, so entries already in subscribed are kept.
                topics.addAll(loaded)
            }
            // This registration runs once per process even when TopicManager.inited was already
            // set elsewhere. Each map is created on first use and then keyed by "gcm".
            val operator = FirebaseTopicOperator()
            if (TopicManager.factory.loaders == null) {
                TopicManager.factory.loaders = HashMap<Any?, Any?>()
            }
            TopicManager.factory.loaders?.put("gcm", operator)
            val messageParser = FirebaseMessageParser()
            if (TopicManager.parserFactory.loaders == null) {
                TopicManager.parserFactory.loaders = HashMap<Any?, Any?>()
            }
            TopicManager.parserFactory.loaders?.put("gcm", messageParser)
            if (TopicManager.callbackFactory.loaders == null) {
                TopicManager.callbackFactory.loaders = HashMap<Any?, Any?>()
            }
            TopicManager.callbackFactory.loaders?.put("gcm", FirebaseParseCallback())
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        TopicManager.log("gcm", "gcm on deleted messages!")
    }

    override fun onMessageReceived(msg: RemoteMessage) {
        TopicManager.log("gcm", "gcm received message!")
        val data = FcmData(msg.notification, msg.data)
        // After a parser is cached, later messages skip the configuration and reflection lookup.
        var parser: MessageParser? = TopicManager.parserCache?.get("gcm")
        if (parser == null) {
            val config = TopicManager.configStore
            val key = "${config.nativeMap}gcm"
            val className = config.interstitialMap?.get(key) as? String
            // TextUtils.isEmpty is true for null as well, so a missing map or key also takes the
            // fallback path.
            if (TextUtils.isEmpty(className)) {
                // No parser class configured, fall back to the registered one
                parser = TopicManager.parserFactory.loaders?.get("gcm") as? MessageParser
                val message = "no config parse, user def parse! is def null ${parser == null}"
                if (!TextUtils.isEmpty(message)) {
                    Log.d("remote-push", message)
                }
            } else {
                try {
                    // This needs a public no-argument constructor. A class that is not a
                    // MessageParser yields null through as?, and any thrown error leaves parser
                    // null.
                    parser = Class.forName(className).newInstance() as? MessageParser
                } catch (e: Throwable) {
                    val message = "message parse ex = ${e.message}"
                    if (!TextUtils.isEmpty(message)) {
                        Log.d("remote-push", message)
                    }
                }
            }
            // A null parser is not cached, so the lookup is tried again on the next message.
            if (parser != null) {
                if (TopicManager.parserCache == null) {
                    TopicManager.parserCache = HashMap()
                }
                TopicManager.parserCache?.put("gcm", parser)
            }
        }
        val cachedParser = TopicManager.parserCache?.get("gcm")
        // A null parser and a null parse result both end in the else branch. The two cases are
        // told apart only in the log text.
        if (cachedParser?.parse(data) != null) {
            TopicManager.log("gcm", "handling message!")
            (TopicManager.callbackFactory.loaders?.get("gcm") as? ParseCallback)?.onParsed()
        } else {
            TopicManager.log("gcm", if (cachedParser == null) "no message parser" else "message is ex!")
        }
    }

    /**
     * A new token is only logged; nothing here stores or forwards it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val config = TopicManager.configStore
        TopicManager.log("gcm", "gcm new token : $token")
    }

    companion object {
        /**
         * This flag is process-wide, separate from TopicManager.inited, and is set before setup
         * runs.
         */
        var initialized = false
    }
}
