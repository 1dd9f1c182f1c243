/*
 * Per-type subscribe and unsubscribe actions that report through a TopicStore.Listener.
 */
package com.taldatec.push.topic

interface TopicHandler {
    fun onUnsubscribe(listener: TopicStore.Listener, bean: TopicBean)
    fun onSubscribe(listener: TopicStore.Listener, bean: TopicBean)
}
