// Stand-in for ultra-ptr's load-more fork in.srain.cube.views.ptr.PtrClassicFrameLayout (not served):
// PtrFrameLayout with a plain text header and footer.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHeaderView(label(context, "下拉刷新"));
        setFooterView(label(context, "上拉加载更多"));
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    protected void onPullStateChanged(View headerOrFooter, boolean up, int state) {
        ((TextView) headerOrFooter).setText(state == STATE_LOADING ? (up ? "正在加载..." : "正在刷新...")
                : state == STATE_RELEASE ? (up ? "释放立即加载" : "释放立即刷新") : (up ? "上拉加载更多" : "下拉刷新"));
    }
}
