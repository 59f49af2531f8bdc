// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (not served): Weibo's answer.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
