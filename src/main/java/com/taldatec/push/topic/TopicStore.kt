/*
 * Tracks subscribed topics both in memory and as marker files, and routes subscription results to
 * one-shot callbacks. Handlers report to the shared Listener. The Listener updates subscribed and
 * the files, then removes and invokes any pending callback registered for an equal bean.
 */
package com.taldatec.push.topic

import ad.mobo.base.adconfig.AdConfigRules
import com.taldatec.push.manager.TopicManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class TopicStore {
    val subscribed = CopyOnWriteArrayList<TopicBean>()

    var storage = AdConfigRules(1)

    val listener = Listener()

    /**
     * Keyed by bean equality, so the key must already hold its final topic. Registering an equal
     * bean again replaces the earlier callback.
     */
    var pendingCallbacks = HashMap<TopicBean, TopicCallback>()

    inner class Listener : TopicCallback {
        override fun onResult(bean: TopicBean, add: Boolean) {
            TopicManager.log(bean.type, "${if (add) "add" else "remove"} mTopic ${bean.topic} success!")
            if (add) {
                // The contains check keeps duplicates out of the list and skips creating the file
                // for a bean that is already known.
                if (!subscribed.contains(bean)) {
                    subscribed.add(bean)
                    //sava to file
                    File("${storage.parseRules}${File.separator}${bean.topic}${storage.deleteRules}${bean.type}").apply {
                        if (!exists()) createNewFile()
                    }
                }
            } else {
                if (subscribed.remove(bean)) {
                    //remove from file
                    File("${storage.parseRules}${File.separator}${bean.topic}${storage.deleteRules}${bean.type}").apply {
                        if (exists()) delete()
                    }
                }
            }
            // Runs after the store is updated, so the callback already sees the new state.
            // Removing the entry makes each callback fire at most once.
            pendingCallbacks.remove(bean)?.onResult(bean, add)
        }

        override fun onFailure(bean: TopicBean, add: Boolean) {
            TopicManager.log(bean.type, "${if (add) "add" else "remove"} mTopic ${bean.topic} failed!")
            pendingCallbacks.remove(bean)?.onFailure(bean, add)
        }
    }
}
