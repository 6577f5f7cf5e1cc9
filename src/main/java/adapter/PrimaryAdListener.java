/*
 * A load reports either success or a failure with an error message.
 */
package adapter;

/**
 * What a primary ad reports the outcome of its load to.
 */
public interface PrimaryAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String error);
}
