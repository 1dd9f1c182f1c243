package ad.mobo.base.interfaces;

/**
 * Listener of a bound native ad; NoOpAdListener stands in when none is given.
 */
public interface AdListener {
}
