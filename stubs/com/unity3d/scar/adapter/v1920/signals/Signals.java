// Stand-in for the ad SDK's signals object, which shares the adapter's ad-unit cache.
package com.unity3d.scar.adapter.v1920.signals;

public class Signals {
    public final AdUnitCache cache;

    public Signals(AdUnitCache cache) {
        this.cache = cache;
    }
}
