/*
 * A single instance, created when the class loads and returned by every getInstance call. It has
 * no fields or state.
 */
package com.norvenor.live.wallpapers.utils;

/**
 * Holder of the built-in game ids -100, -101 and -102; callers only require that it exists.
 */
public final class GameConfig {
    private static final GameConfig INSTANCE = new GameConfig();

    public static GameConfig getInstance() {
        return INSTANCE;
    }
}
