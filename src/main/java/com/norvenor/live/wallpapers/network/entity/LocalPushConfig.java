/*
 * Holds the push-schedule answer: the outer object only wraps a DataBean, whose two lists of
 * messages and intervals the getters return as stored.
 */
package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

/**
 * The answer of client/v3/push/push_regularly.json: {"ret":0,"data":{"messages":[LocalPushMessage...],
 * "intervals":[minutes...]}}.
 */
public class LocalPushConfig {
    /**
     * Null unless the answer set it; getData does no null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LocalPushMessage> messages;
        private List<Integer> intervals;

        public List<LocalPushMessage> getMessages() {
            return messages;
        }

        public List<Integer> getIntervals() {
            return intervals;
        }
    }
}
