// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler (not served).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
