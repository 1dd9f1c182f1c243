/*
 * End point of a dispatch, called with the data and one state string.
 */
package ad.mobo.rxjava.interfaces;

/**
 * Receives what a Source dispatched: data and its state ("success", "failed", "close").
 */
public interface ResultCallback {
    void onResult(Object data, String code);
}
