// Stand-in for the Tencent Weibo SDK's OAuth 2 state (com.tencent.weibo.oauthv2.OAuthV2): only the
// access token and the status (0 means authorized) the app's wrapper uses.
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {

	private String accessToken = "";
	private int status = 1;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
