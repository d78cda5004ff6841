/*
 * Holds one ad network's ids, keys and placement strings as plain private fields. Each setter
 * stores its argument as given, null included, and nothing here checks, converts or reads a value
 * back. So whoever fills an element decides which of the thirteen fields get set, and any field
 * never set stays null.
 */
package com.garsario.adunion.mix;

// One ad network's settings as read from default.properties
public class JoyAdCfgElement {
	private String appId, appKey, appSignature, adspace, appToken, appSecret, placement;
	private String zoneId, nonRewardedId, sectionId, publisherId, spotId, siteId;

	public void setAppId(String v) { appId = v; }
	public void setAppKey(String v) { appKey = v; }
	public void setAppSignature(String v) { appSignature = v; }
	public void setAdspace(String v) { adspace = v; }
	public void setAppToken(String v) { appToken = v; }
	public void setAppSecret(String v) { appSecret = v; }
	public void setPlacement(String v) { placement = v; }
	public void setZoneId(String v) { zoneId = v; }
	public void setNonRewardedId(String v) { nonRewardedId = v; }
	public void setSectionId(String v) { sectionId = v; }
	public void setPublisherId(String v) { publisherId = v; }
	public void setSpotId(String v) { spotId = v; }
	public void setSiteId(String v) { siteId = v; }
}
