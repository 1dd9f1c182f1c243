/*
 * Marker interface for load listeners; RequestCallback casts it to AdLoader.LoadListener.
 */
package ad.mobo.base.request;

public interface RequestListener {
}
