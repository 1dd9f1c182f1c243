/*
 * Gson type token for reading a JSON array as a List of Integer.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class IntegerListType extends TypeToken<List<Integer>> {

}
