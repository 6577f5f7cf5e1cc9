/*
 * Subclasses get the config once, at construction, and report each load's outcome only through the
 * listener handed to that load call.
 */
package adapter;

import android.content.Context;

import adrequest.AdRequestInfo;

/**
 * The base of an ad adapter: it keeps its configuration and its signals object, and loads the
 * primary and the secondary ad of an ad unit.
 */
public abstract class AdapterBase {
    protected final AdapterConfig config;
    /**
     * Not set by this constructor, so it stays null until a subclass assigns it.
     */
    protected Object signals;

    public AdapterBase(AdapterConfig adapterConfig) {
        this.config = adapterConfig;
    }

    public abstract void loadPrimaryAd(Context context, AdRequestInfo adRequestInfo, PrimaryAdListener listener);

    public abstract void loadSecondaryAd(Context context, AdRequestInfo adRequestInfo, SecondaryAdListener listener);
}
