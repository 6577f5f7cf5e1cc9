/*
 * Builds primary and secondary SCAR ads from an ad request and loads them on the main thread. The
 * constructor creates one AdUnitCache and passes that same cache to the inherited signals field's
 * Signals object. Both load methods then look up a key in the cache's keys by the request's ad
 * unit id, build the ad with the adapter config and the caller's listener, and post its load.
 */
package app.ads;

import android.content.Context;

import com.unity3d.scar.adapter.v1920.MainThread;
import com.unity3d.scar.adapter.v1920.scarads.PrimaryAd;
import com.unity3d.scar.adapter.v1920.scarads.SecondaryAd;
import com.unity3d.scar.adapter.v1920.signals.AdUnitCache;
import com.unity3d.scar.adapter.v1920.signals.Signals;

import adapter.AdapterBase;
import adapter.AdapterConfig;
import adapter.PrimaryAdListener;
import adapter.SecondaryAdListener;

import adrequest.AdLoadCallback;
import adrequest.AdRequestInfo;

public class ScarAdapter extends AdapterBase {
    /**
     * Shared with the Signals built in the constructor, so keys that Signals places here are the
     * ones the load methods read.
     */
    public AdUnitCache adCache;

    public ScarAdapter(AdapterConfig adapterConfig) {
        super(adapterConfig);
        this.adCache = new AdUnitCache(1);
        this.signals = new Signals(this.adCache);
    }

    @Override
    public void loadPrimaryAd(final Context context, final AdRequestInfo adRequestInfo, final PrimaryAdListener listener) {
        // The key is looked up at call time by adUnitId, so it must already be in the cache when
        // this method runs.
        final PrimaryAd ad = new PrimaryAd(context, this.adCache.keys.get(adRequestInfo.adUnitId), adRequestInfo, this.config, listener);
        // Neither load runs inside this call; it is wrapped in a Runnable and handed to
        // MainThread.post, so the ad object must stay usable until that Runnable runs.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The callback overrides nothing, so load progress reaches the caller only through
                // the listener given to the ad.
                ad.load(new AdLoadCallback() {
                });
            }
        });
    }

    @Override
    public void loadSecondaryAd(final Context context, final AdRequestInfo adRequestInfo, final SecondaryAdListener listener) {
        // Follows the same order as loadPrimaryAd: key lookup now, load later on the main thread.
        final SecondaryAd ad = new SecondaryAd(context, this.adCache.keys.get(adRequestInfo.adUnitId), adRequestInfo, this.config, listener);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                ad.load(new AdLoadCallback() {
                });
            }
        });
    }
}
