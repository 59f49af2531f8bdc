// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuthListener (not served).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onWeiboException(WeiboException e);

    void onComplete(Bundle values);

    void onCancel();
}
