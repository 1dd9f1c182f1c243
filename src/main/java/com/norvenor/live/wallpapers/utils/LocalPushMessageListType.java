/*
 * Gson type token for reading a JSON array as a List of LocalPushMessage.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

import java.util.List;

public final class LocalPushMessageListType extends TypeToken<List<LocalPushMessage>> {
}
