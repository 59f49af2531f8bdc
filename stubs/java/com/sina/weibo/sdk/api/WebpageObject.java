// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.WebpageObject (not served): a shared web page.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
