package com.adjust.sdk;

/**
 * Stand-in for Adjust's LogLevel.
 */
public enum LogLevel {
    /**
     * Only VERBOSE here; Adjust defines more levels.
     */
    VERBOSE
}
