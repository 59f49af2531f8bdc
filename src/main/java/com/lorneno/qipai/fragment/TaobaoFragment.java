package com.lorneno.qipai.fragment;

/**
 * 上下两页（仿淘宝详情）的页面基类
 */
public abstract class TaobaoFragment extends BaseFragment {

    /** 回到顶部 */
    public abstract void goTop();
}
