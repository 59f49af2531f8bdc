package com.lorneno.qipai.fragment;

import android.support.v4.app.Fragment;

import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

    /** 日志标签，也用作本页广播的action */
    protected final String myTag = getClass().getSimpleName();

    public void showShortToast(String text) {
        if (getActivity() != null) {
            MyAndroidUtils.showShortToast(getActivity(), text);
        }
    }

    /** 服务调用失败的提示，code为返回码 */
    public void errorToast(String msg, String code) {
        if (getActivity() != null) {
            MyAndroidUtils.errorToast(getActivity(), msg, code);
        }
    }
}
