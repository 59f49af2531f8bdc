package com.lorneno.qipai.fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

/**
 * ScrollableLayout中的页面基类，getScrollableView()返回可滚动的View
 */
public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
}
