package com.taldatec.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.taldatec.push.topic.TopicBean
import com.taldatec.push.topic.TopicCallback
import com.taldatec.push.topic.TopicStore

/**
 * Reports the task outcome for one topic, passing false as the flag to both onResult and
 * onFailure.
 */
class UnsubscribeCallback(listener: TopicStore.Listener, topic: TopicBean) :
    OnCompleteListener<Void?> {
    private val listener: TopicCallback
    private val topic: TopicBean

    override fun onComplete(task: Task<Void?>) {
        if (task.isSuccessful) {
            listener.onResult(topic, false)
        } else {
            listener.onFailure(topic, false)
        }
    }

    init {
        this.listener = listener
        this.topic = topic
    }
}
