/*
 * Robolectric test of ScarAdapter's load path: a key placed in the adapter's adCache decides which
 * unit loads, and both listeners report only after the main looper runs. unit-1 has a key, so its
 * primary load succeeds; unit-2 has none, so its secondary load fails.
 */
package app.ads;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.AdapterConfig;
import adapter.PrimaryAdListener;
import adapter.SecondaryAdListener;
import adrequest.AdRequestInfo;
import app.model.AdUnitKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {

    @Test
    public void loadsReportLaterOnMainThread() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> reports = new ArrayList<>();
        ScarAdapter adapter = new ScarAdapter(new AdapterConfig());
        // Only unit-1 gets a key; unit-2 is left out to drive the failure path.
        adapter.adCache.keys.put("unit-1", new AdUnitKey("unit-1"));

        adapter.loadPrimaryAd(context, new AdRequestInfo("unit-1"), new PrimaryAdListener() {
            public void onAdLoaded() { reports.add("primary loaded"); }
            public void onAdFailedToLoad(String error) { reports.add("primary failed"); }
        });
        adapter.loadSecondaryAd(context, new AdRequestInfo("unit-2"), new SecondaryAdListener() {
            public void onAdLoaded() { reports.add("secondary loaded"); }
            public void onAdFailedToLoad(String error) { reports.add("secondary failed"); }
        });
        // Nothing is reported synchronously; the adapter defers both reports to the main looper.
        assertTrue(reports.isEmpty());

        // Running the posted work delivers the reports in call order, so the list order also
        // checks that the primary report was posted first.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("primary loaded", "secondary failed"), reports);
    }
}
