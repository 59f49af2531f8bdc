// Stand-in for ultra-ptr's in.srain.cube.views.ptr.PtrHandler (load-more variant, not served): pull-down callbacks.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
