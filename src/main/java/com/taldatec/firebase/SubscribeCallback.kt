package com.taldatec.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.taldatec.push.topic.TopicBean
import com.taldatec.push.topic.TopicCallback
import com.taldatec.push.topic.TopicStore

/**
 * Reports the task outcome for one topic, passing true as the flag to both onResult and
 * onFailure.
 */
class SubscribeCallback(listener: TopicStore.Listener, topic: TopicBean) :
    OnCompleteListener<Void?> {
    private val listener: TopicCallback
    private val topic: TopicBean

    override fun onComplete(task: Task<Void?>) {
        if (task.isSuccessful) {
            listener.onResult(topic, true)
        } else {
            listener.onFailure(topic, true)
        }
    }

    init {
        this.listener = listener
        this.topic = topic
    }
}
