// Stand-in for the Weibo SDK interface com.sina.weibo.sdk.auth.WeiboAuthListener.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onWeiboException(WeiboException e);

    void onComplete(Bundle values);

    void onCancel();
}
