// Stand-in for the ad SDK's ad-unit cache: the keys of ad units, by ad unit id.
package com.unity3d.scar.adapter.v1920.signals;

import java.util.HashMap;
import java.util.Map;

import app.model.AdUnitKey;

public class AdUnitCache {
    public final Map<String, AdUnitKey> keys;

    public AdUnitCache(int capacity) {
        this.keys = new HashMap<>(capacity);
    }
}
