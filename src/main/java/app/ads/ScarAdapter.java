package app.ads;

import android.content.Context;

import androidx.lifecycle.k_2;

import app.model.AdUnitKey;

import com.unity3d.scar.adapter.v1920.scarads.d_2;
import com.unity3d.scar.adapter.v1920.signals.b_2;

import adapter.AdapterBase;
import adapter.AdapterConfig;
import adapter.PrimaryAdListener;
import adapter.SecondaryAdListener;

import adrequest.AdLoadCallback;
import adrequest.AdRequestInfo;

/**
 * The same cache instance is handed to the signals object below, so both read and write one set of
 * entries keyed by ad unit id.
 */
public class ScarAdapter extends AdapterBase {
    public k_2 adCache;

    public ScarAdapter(AdapterConfig adapterConfig) {
        super(adapterConfig);
        k_2 cache = new k_2(1);
        this.adCache = cache;
        this.signals = new b_2(cache);
    }

    @Override
    public void loadPrimaryAd(final Context context, final AdRequestInfo adRequestInfo, final PrimaryAdListener listener) {
        final d_2 ad = new d_2(context, (AdUnitKey) this.adCache.b.get(adRequestInfo.adUnitId), adRequestInfo, this.config, listener);
        // Neither load runs inside this call; it is wrapped in a Runnable and handed to d_2.i, so
        // the ad object must stay usable until that Runnable runs.
        androidx.savedstate.d_2.i(new Runnable() {
            @Override
            public void run() {
                ad.b(new AdLoadCallback() {
                });
            }
        });
    }

    @Override
    public void loadSecondaryAd(final Context context, final AdRequestInfo adRequestInfo, final SecondaryAdListener listener) {
        final com.unity3d.scar.adapter.v1920.scarads.b_2 ad = new com.unity3d.scar.adapter.v1920.scarads.b_2(context,
                (AdUnitKey) this.adCache.b.get(adRequestInfo.adUnitId), adRequestInfo, this.config, listener);
        androidx.savedstate.d_2.i(new Runnable() {
            @Override
            public void run() {
                ad.b(new AdLoadCallback() {
                });
            }
        });
    }
}
