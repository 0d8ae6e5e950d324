/*
 * Saves and restores a Weibo OAuth access token through a private preferences file, one string per
 * key. writeAccessToken stores the uid, token and expiry; readAccessToken packs the same three
 * keys into a Bundle and lets the SDK's parser rebuild the token from it.
 */
package zendefen.bike.bananacardvest.model.model.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the app's preferences.
 */
public class WeiboTokenKeeper {
    private static final String PREFS_NAME = "weibo_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token leaves the stored values unchanged.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putString(KEY_EXPIRES_IN, token.getExpiresIn());
        // commit writes synchronously, so the token is on disk when this method returns.
        editor.commit();
    }

    /**
     * Returns the stored token, or null when none is stored.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        // Missing keys read as empty strings, so the Bundle always holds all three keys.
        bundle.putString(KEY_UID, prefs.getString(KEY_UID, ""));
        bundle.putString(KEY_ACCESS_TOKEN, prefs.getString(KEY_ACCESS_TOKEN, ""));
        bundle.putString(KEY_EXPIRES_IN, prefs.getString(KEY_EXPIRES_IN, ""));
        return Oauth2AccessToken.parseAccessToken(bundle);
    }
}
