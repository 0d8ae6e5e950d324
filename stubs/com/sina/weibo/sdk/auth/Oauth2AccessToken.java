// Stand-in for the Weibo SDK class com.sina.weibo.sdk.auth.Oauth2AccessToken (an OAuth2 token).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    private final String expiresIn;

    public Oauth2AccessToken(String uid, String token, String expiresIn) {
        this.uid = uid;
        this.token = token;
        this.expiresIn = expiresIn;
    }

    /** Builds the token from the bundle the sign-in returns; null when it holds no access_token. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString("access_token"))) {
            return null;
        }
        return new Oauth2AccessToken(bundle.getString("uid"), bundle.getString("access_token"),
                bundle.getString("expires_in"));
    }

    public String getUid() {
        return uid;
    }

    /** The access token. */
    public String getToken() {
        return token;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
