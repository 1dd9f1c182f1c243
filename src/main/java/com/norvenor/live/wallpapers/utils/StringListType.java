package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for reading a JSON array as a List of String.
 */
public final class StringListType extends TypeToken<List<String>> {
}
