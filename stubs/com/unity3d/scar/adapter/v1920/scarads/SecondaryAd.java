// Stand-in for the ad SDK's secondary ad: its load succeeds when it was handed a key for its ad unit.
package com.unity3d.scar.adapter.v1920.scarads;

import android.content.Context;

import adapter.AdapterConfig;
import adapter.SecondaryAdListener;
import adrequest.AdLoadCallback;
import adrequest.AdRequestInfo;
import app.model.AdUnitKey;

public class SecondaryAd {
    public final AdUnitKey key;
    public final AdRequestInfo request;
    public final SecondaryAdListener listener;

    public SecondaryAd(Context context, AdUnitKey key, AdRequestInfo request, AdapterConfig config, SecondaryAdListener listener) {
        this.key = key;
        this.request = request;
        this.listener = listener;
    }

    public void load(AdLoadCallback callback) {
        if (key != null) listener.onAdLoaded();
        else listener.onAdFailedToLoad("No key for ad unit " + request.adUnitId);
    }
}
