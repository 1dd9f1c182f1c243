/*
 * Holds one process-wide mode value; this class neither reads nor checks it.
 */
package ad.mobo.log;

/**
 * Ad log mode; MyApp sets 2 once the ad adapters are started.
 */
public final class AdLogBroadcast {
    public static int logMode;
}
