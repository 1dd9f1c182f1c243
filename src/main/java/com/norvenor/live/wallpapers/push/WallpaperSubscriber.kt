package com.norvenor.live.wallpapers.push

import com.norvenor.live.wallpapers.MyApp
import com.taldatec.push.manager.TopicManager
import com.taldatec.push.topic.TopicBean
import com.taldatec.push.topic.TopicCallback

/**
 *@description: subscribe SET_WALLPAPER push
 */
internal object WallpaperSubscriber {

    @JvmStatic
    fun subscribeWallpaper() {
        TopicManager.context = MyApp.instance
        // Qualified copies (package-prefixed, as the store keeps them), so the enum beans stay as
        // they are and the pending-callback key matches the bean the listener reports.
        val topic = PushTopic.SET_WALLPAPER.topic.copy().also { TopicManager.qualifyTopic(it) }
        val topicCallback = object : TopicCallback {
            override fun onResult(bean: TopicBean, add: Boolean) {

                // Only a successful subscribe triggers the follow-up.
                if (!add) return
                // once SET_WALLPAPER is subscribed, drop the ACTIVE topic
                val unsubscribe = PushTopic.ACTIVE.topic.copy().also { TopicManager.qualifyTopic(it) }
                if (TopicManager.topicStore.subscribed.contains(unsubscribe)) {
                    TopicManager.getTopicHandler(unsubscribe.type)?.let {
                        it.onUnsubscribe(TopicManager.topicStore.listener, unsubscribe)
                    }
                } else {
                    TopicManager.log(unsubscribe.type, "no need unsubscribe topic ${unsubscribe.topic}")
                }
            }

            // Failures are ignored, and ACTIVE is left as it was.
            override fun onFailure(bean: TopicBean, add: Boolean) {}
        }
        // Skips the handler when the store already holds an equal bean.
        if (TopicManager.topicStore.subscribed.contains(topic)) {
            TopicManager.log(topic.type, "already subscribe topic ${topic.topic}")
        } else {
            // Registered before the handler call, so a result reported during onSubscribe still
            // finds it.
            TopicManager.topicStore.pendingCallbacks[topic] = topicCallback
            // With no handler for the type nothing is subscribed, and the callback stays
            // registered.
            TopicManager.getTopicHandler(topic.type)?.let {
                it.onSubscribe(TopicManager.topicStore.listener, topic)
            }
        }
    }
}
