// Stand-in for the Weibo SDK class com.sina.weibo.sdk.api.WeiboMultiMessage (text plus image).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
