/*
 * Work that an Observable starts when subscribed; it reports through the given listener.
 */
package ad.mobo.rxjava.interfaces;

/**
 * Starts the work of an Observable; results go to the listener.
 */
public interface Source {
    void subscribe(Listener listener);
}
