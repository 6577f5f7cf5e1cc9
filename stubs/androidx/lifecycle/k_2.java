// Stand-in for the ad SDK's ad-unit cache: the keys of ad units, by ad unit id.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class k_2 {
    public final Map<String, Object> b;

    public k_2(int capacity) {
        this.b = new HashMap<>(capacity);
    }
}
