package com.lorneno.qipai.myInterface;

/**
 * 出价、秒杀按钮是否可用
 */
public interface SetButtonEnable {
    void setOfferBtn(boolean enable);

    void setSeckillBtn(boolean enable);
}
