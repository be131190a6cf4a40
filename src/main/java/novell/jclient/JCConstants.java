package novell.jclient;

/**
 * Marker interface that JClient implements.
 */
public interface JCConstants {
}
