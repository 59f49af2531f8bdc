// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.TextObject (not served): shared text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
