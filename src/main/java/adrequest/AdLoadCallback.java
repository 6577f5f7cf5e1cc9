package adrequest;

/**
 * Handed to an ad when it loads; the adapter's callers need none of its calls.
 */
public interface AdLoadCallback {
}
