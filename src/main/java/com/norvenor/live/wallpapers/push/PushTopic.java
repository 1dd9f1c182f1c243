/*
 * Binds each push topic to a fixed TopicBean built from a topic name and the string "gcm".
 */
package com.norvenor.live.wallpapers.push;

import com.taldatec.push.topic.TopicBean;

public enum PushTopic {
    ACTIVE(new TopicBean("active_users", "gcm")),
    /**
     * 设置过壁纸用户
     */
    SET_WALLPAPER(new TopicBean("setting_users", "gcm"));

    public TopicBean topic;

    PushTopic(TopicBean topic) {
        this.topic = topic;
    }
}
