// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (not served): the pay request. Sent
// through the IWXAPI stand-in it is only kept in WXAPIFactory.lastRequest; nothing ever pays it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
