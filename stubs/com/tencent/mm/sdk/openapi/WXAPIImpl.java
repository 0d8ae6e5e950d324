// Stand-in for the WeChat SDK's service behind IWXAPI: asks the package manager and records requests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class WXAPIImpl implements IWXAPI {
    public static final String WX_PACKAGE = "com.tencent.mm";

    /** Every request this instance sent, oldest first. */
    public final List<SendMessageToWX.Req> sentRequests = new ArrayList<>();
    private final Context context;
    private final String appId;

    WXAPIImpl(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(SendMessageToWX.Req req) {
        if (req == null || req.message == null || !isWXAppInstalled()) {
            return false;
        }
        sentRequests.add(req);
        return true;
    }
}
