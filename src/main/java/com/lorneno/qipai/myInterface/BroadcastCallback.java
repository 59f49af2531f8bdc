package com.lorneno.qipai.myInterface;

/**
 * 广播返回码回调：1001、1002，其余返回码交给 returnOther
 */
public interface BroadcastCallback {
    void return1001();

    void return1002();

    void returnOther(String code);
}
