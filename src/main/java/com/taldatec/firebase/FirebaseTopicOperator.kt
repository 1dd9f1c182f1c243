/*
 * Subscribes and unsubscribes FCM topics for TopicManager, which registers it under "gcm". Each
 * call starts an asynchronous Firebase task and reports its outcome through a completion callback
 * that holds the listener and the topic.
 */
package com.taldatec.firebase

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.taldatec.push.topic.TopicBean
import com.taldatec.push.topic.TopicHandler
import com.taldatec.push.topic.TopicStore

class FirebaseTopicOperator : TopicHandler {
    override fun onUnsubscribe(mOperatorListener: TopicStore.Listener, bean: TopicBean) {
        Firebase.messaging.unsubscribeFromTopic(bean.topic)
            .addOnCompleteListener(UnsubscribeCallback(mOperatorListener, bean))
    }

    override fun onSubscribe(mOperatorListener: TopicStore.Listener, bean: TopicBean) {
        Firebase.messaging.subscribeToTopic(bean.topic)
            .addOnCompleteListener(SubscribeCallback(mOperatorListener, bean))
    }
}
