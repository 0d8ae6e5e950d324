// Stand-in for the WeChat SDK interface com.tencent.mm.sdk.openapi.IWXAPI.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
