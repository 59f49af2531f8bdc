package com.lorneno.qipai.myInterface;

/**
 * 回到顶部
 */
public interface CanScrollToTop {
    void scrollToTop();
}
