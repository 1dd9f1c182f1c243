/*
 * Gson type token for reading the push interval JSON array as a List of Integer.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LocalPushIntervalListType extends TypeToken<List<Integer>> {
}
