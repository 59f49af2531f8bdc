/*
 * Lets the user report a circle item by picking one reason from a single-choice list and
 * optionally typing another reason. initView must run before initData, because initData fills the
 * list and sizes it through the listView field. Submitting passes the id from the "BUNDLE_OBJECT"
 * extra, the logged-in user's id, the checked row index as a string and the typed text to
 * FriendCircleService.AddPF_Report. A receiver registered in initData and unregistered in
 * onDestroy listens for "BROADCAST_FRIEND_REPORT" and handles the code it carries.
 */
package com.lorneno.qipai.activity.mine.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.ChoiceView;

/**
 * 功能：FriendReportActivity
 * 作用：圈子详情-举报
 */
public class FriendReportActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_operate;
    private EditText et_other_reason;
    private ListView listView;
    private BroadcastReceiver friendReportReceiver;

    private FriendCircleService friendCircleService;
    /**
     * Stays 0 when the launching intent carries no "BUNDLE_OBJECT" extra, and 0 is then what gets
     * submitted.
     */
    private int fId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_report);
        initView();
        initData();
    }


    private void initData() {
        friendCircleService = FriendCircleService.getInstance(this);
        fId = getIntent().getIntExtra("BUNDLE_OBJECT", 0);

        String[] reason = getResources().getStringArray(R.array.friend_report_reason);
        // Single-choice mode makes getCheckedItemPosition in onClick return the one highlighted
        // row.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.item_single_choice, reason) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only ChoiceView rows are ever created here, so casting a recycled convertView is
                // consistent. The item_single_choice layout passed to the superclass is not used
                // by this getView.
                ChoiceView view = null;
                if (convertView == null) {
                    view = new ChoiceView(FriendReportActivity.this);
                } else {
                    view = (ChoiceView) convertView;
                }
                view.setText(getItem(position));
                return view;
            }

        };
        listView.setAdapter(adapter);
        // Pre-checking row 0 means a submit without any tap sends "0" as the reason index.
        listView.setItemChecked(0, true);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // The list height is fixed to row count times dip2px(48), so every reason shows at once.
        // For example, if dip2px returns 96, five reasons give 480 pixels.
        lp.height = reason.length * DensityUtil.dip2px(this, 48);
        listView.setLayoutParams(lp);

        friendReportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                // The code may be null. Both equality checks guard against that, so a null code
                // falls through to returnCodePrompt.
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Only 1001 closes the screen. On 1002 the screen stays open with the user's
                // choice intact, so the report can be sent again.
                if (code != null && code.equals("1001")) {//1001 投诉成功
                    showShortToast("投诉成功");
                    finish();
                } else if (code != null && code.equals("1002")) {//1002 投诉失败
                    showShortToast("投诉失败");
                } else {//其他返回码
                    // Any other code, including null, is handled by BasicActivity.returnCodePrompt
                    // together with the full bundle.
                    returnCodePrompt(code, myBundle);
                }
            }
        };

        MyAndroidUtils.registerAppReceiver(this, friendReportReceiver, new IntentFilter("BROADCAST_FRIEND_REPORT"));

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        et_other_reason = (EditText) findViewById(R.id.et_other_reason);
        listView = (ListView) findViewById(R.id.list_view);
        tv_operate.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.tv_operate:
                // isFastClick drops rapid repeat taps, so a double tap does not send two reports.
                if (!StringTool.isFastClick()) {
                    // 提交所选原因的序号和其他原因
                    friendCircleService.AddPF_Report(fId, SharedPreferencesLogin.getInstance(this).getId(), listView.getCheckedItemPosition() + "", et_other_reason.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (iv_back != null) {
            iv_back.setOnClickListener(null);
            iv_back = null;
        }

        // This is the matching removal of the receiver registered in initData.
        unregisterReceiver(friendReportReceiver);
    }
}
