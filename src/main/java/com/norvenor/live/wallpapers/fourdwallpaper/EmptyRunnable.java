/*
 * A Runnable whose run method returns at once without doing anything.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

public final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
