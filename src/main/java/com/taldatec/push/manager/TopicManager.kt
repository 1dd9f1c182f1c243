/*
 * Holds process-wide push state in a singleton: the Context, config and factory objects, the
 * TopicStore, and a cache of TopicHandler instances keyed by topic type. getTopicHandler resolves
 * the handler for a type once and then reuses it. log writes debug lines tagged "remote-push".
 * qualifyTopic prefixes a bean's topic with the package name. context is lateinit, so it must be
 * assigned before qualifyTopic runs.
 */
package com.taldatec.push.manager

import ad.mobo.base.adconfig.PushConfigRouter
import ad.mobo.base.factory.PullFactory
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.taldatec.push.parse.MessageParser
import com.taldatec.push.topic.TopicBean
import com.taldatec.push.topic.TopicHandler
import com.taldatec.push.topic.TopicStore

object TopicManager {
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    //read config
    val configStore = PushConfigRouter()

    //internal factory
    val factory = PullFactory()

    //user topicHandler factory
    var defaultFactory = PullFactory()

    //user parser factory
    var parserFactory = PullFactory()

    //parse callback factory
    val callbackFactory = PullFactory()

    //store
    var topicStore = TopicStore()

    var inited = false

    private var handlerCache: HashMap<String, TopicHandler>? = null

    var parserCache: HashMap<String, MessageParser>? = null

    fun getTopicHandler(type: String): TopicHandler? {
        var topicHandler = handlerCache?.get(type)
        //only init once for a type
        if (topicHandler == null) {
            // The key is the string form of configStore.rewardMap followed by the type. A missing
            // or non-String value in interstitialMap counts as no class name.
            val key = "${configStore.rewardMap}$type"
            val className = configStore.interstitialMap?.get(key) as? String
            // With no class name configured, the handler comes from factory.loaders, keyed
            // by the raw type.
            if (TextUtils.isEmpty(className)) {//not build-in type
                topicHandler = factory.loaders?.get(type) as? TopicHandler
            } else {
                try {
                    // Reflection needs a public no-arg constructor. Any Throwable, such as a class
                    // that is not found, is only logged and leaves the handler null, so the next
                    // call tries again.
                    topicHandler = Class.forName(className).newInstance() as? TopicHandler
                } catch (e: Throwable) {
                    val exLog = "topic handler ex = ${e.message}"
                    if (!TextUtils.isEmpty(exLog)) {
                        Log.d("remote-push", exLog)
                    }
                }
            }
            // Only non-null handlers are cached, so a type with no handler is resolved afresh on
            // every call. The map itself is created on the first successful lookup.
            if (topicHandler != null) {
                handlerCache ?: HashMap<String, TopicHandler>().apply {
                    handlerCache = this
                }
                handlerCache?.put(type, topicHandler)
            }
            // Logs on every cache miss, noting whether a configured class name was used and
            // whether the result is null.
            log(
                type, "user topic ${if (
                        TextUtils.isEmpty(className)
                    ) "def" else "config"
                }!, topic handler is null ${topicHandler == null}"
            )
        }
        return topicHandler
    }

    fun log(type: String, content: String) {
        val finalLog = "type $type, $content"
        if (!TextUtils.isEmpty(finalLog)) {
            Log.d("remote-push", finalLog)
        }
    }

    /**
     * Mutates the bean in place, which is why callers pass a copy. For example, topic "news" in
     * package a.b becomes "a.b.news". Calling it twice adds the prefix twice.
     */
    fun qualifyTopic(topic: TopicBean) {
        topic.topic = "${context.packageName}.${topic.topic}"
    }
}
