/*
 * Topic name plus handler type. Equality and hashing use both, and topic is mutable, so a bean
 * must be qualified before it serves as a map key.
 */
package com.taldatec.push.topic

data class TopicBean(
    var topic: String,
    //use for find handler
    val type: String
) {
    override fun equals(other: Any?): Boolean =
        other is TopicBean && type == other.type && topic == other.topic

    override fun hashCode(): Int = type.hashCode() * 31 + topic.hashCode()

    override fun toString(): String = "TopicBean(mTopic=$topic, mType=$type)"
}
