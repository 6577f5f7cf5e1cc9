/*
 * Holds one ad unit id, set by the constructor.
 */
package app.model;

public class AdUnitKey {
	public String adUnitId;

	public AdUnitKey(String adUnitId) {
		this.adUnitId = adUnitId;
	}

}
