/*
 * Each call carries the topic bean and the direction, so one callback can serve many operations.
 */
package com.taldatec.push.topic

/**
 * Outcome of one topic operation; add is true for a subscribe, false for an unsubscribe.
 */
interface TopicCallback {
    fun onResult(bean: TopicBean, add: Boolean)
    fun onFailure(bean: TopicBean, add: Boolean)
}
