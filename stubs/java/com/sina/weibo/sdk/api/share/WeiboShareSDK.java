// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (not served). No Weibo app is
// reached: registering succeeds, a sent request is only kept in lastRequest (tests read it), and no intent is
// ever taken as Weibo's answer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    /** The last request sent through any IWeiboShareAPI. */
    public static volatile SendMultiMessageToWeiboRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                       String token, WeiboAuthListener listener) {
                lastRequest = request;
                return true;
            }
        };
    }
}
