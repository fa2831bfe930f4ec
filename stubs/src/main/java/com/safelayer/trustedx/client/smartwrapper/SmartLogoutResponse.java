/*
 * Sustituto simple (stubs/) de SmartLogoutResponse del SDK cliente de TrustedX.
 */
package com.safelayer.trustedx.client.smartwrapper;

public class SmartLogoutResponse {

	public String getResult() {
		// Fixed in this stub; the SDK returns the server's logout result.
		return "success";
	}
}
