package ad.mobo.rxjava.interfaces;

/**
 * What a Source reports to. Senders cast it to ListenerImpl and dispatch(data, state).
 */
public interface Listener {
}
