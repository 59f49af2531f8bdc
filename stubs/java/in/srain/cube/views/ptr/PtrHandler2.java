// Stand-in for ultra-ptr's load-more fork in.srain.cube.views.ptr.PtrHandler2 (not served): pull-up callbacks.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
