// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served): WeChat's answer
// (errCode 0 ok, -1 error, -2 cancelled; getType() 5 = pay result).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
