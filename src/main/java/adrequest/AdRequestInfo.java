/*
 * Holds only the ad unit id, fixed once by the constructor.
 */
package adrequest;

/**
 * A request for an ad of one ad unit.
 */
public class AdRequestInfo {
    public final String adUnitId;

    public AdRequestInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
