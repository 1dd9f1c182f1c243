/*
 * Gson type token for reading a JSON array as a Set of Integer.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class IntegerSetType extends TypeToken<Set<Integer>>{
}
