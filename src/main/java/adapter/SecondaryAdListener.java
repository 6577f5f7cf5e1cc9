/*
 * A load reports either success or a failure with an error message.
 */
package adapter;

/**
 * What a secondary ad reports the outcome of its load to.
 */
public interface SecondaryAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String error);
}
