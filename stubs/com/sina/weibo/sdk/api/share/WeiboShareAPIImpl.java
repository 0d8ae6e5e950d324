// Stand-in for the Weibo SDK's share service behind IWeiboShareAPI: records the requests it is sent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareAPIImpl implements IWeiboShareAPI {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** Every request sent through any instance, oldest first. */
    public static final List<SendMultiMessageToWeiboRequest> sentRequests = new ArrayList<>();
    /** The listener of the latest request. */
    public static WeiboAuthListener lastListener;

    private final Context context;
    private final String appKey;

    WeiboShareAPIImpl(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    /** Takes a response intent from the Weibo client; only intents carrying extras are responses. */
    @Override
    public boolean handleWeiboResponse(Intent intent, Object handler) {
        return intent != null && handler != null && intent.getExtras() != null;
    }

    /** Setup call without a clear name: tells whether the Weibo client is installed. */
    @Override
    public boolean a() {
        return isInstalled();
    }

    /** Setup call without a clear name: tells whether the Weibo client is installed. */
    @Override
    public boolean b() {
        return isInstalled();
    }

    /** Setup call without a clear name: tells whether an app key was given. */
    @Override
    public boolean c() {
        return appKey != null && appKey.length() > 0;
    }

    @Override
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                               String token, WeiboAuthListener listener) {
        if (request == null) {
            return false;
        }
        sentRequests.add(request);
        lastListener = listener;
        return true;
    }

    private boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
