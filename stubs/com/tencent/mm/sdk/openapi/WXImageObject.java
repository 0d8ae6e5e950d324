// Stand-in for the WeChat SDK class com.tencent.mm.sdk.openapi.WXImageObject (an image given by path).
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
