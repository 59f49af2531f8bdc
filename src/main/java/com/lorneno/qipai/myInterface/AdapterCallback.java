package com.lorneno.qipai.myInterface;

/**
 * 适配器把选中的值交回给页面
 */
public interface AdapterCallback {
    void getReturn(Object obj);
}
