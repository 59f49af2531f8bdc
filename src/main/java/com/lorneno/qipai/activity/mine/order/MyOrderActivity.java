/*
 * Shows the user's orders as four fragments in a pager, with four tab labels whose underline and
 * text colour follow the selected page. The starting page comes from the launching intent:
 * MYORDER_FLAG, changed to 1 by NOTIFICATION_TAG "201", and replaced by page 2 when
 * BUNDLE_PAY_SUCCESS is set, which also schedules a rules request for the order number. Four
 * broadcast receivers connect this screen to outside events. One stores tip title and content in
 * SharedPreferences, and hintPop later shows them. Another refreshes the order number and asks for
 * rules again, and a third offers to share an item through hintPop2. onCreate must run
 * initReceiver, initView and initFragmentData in that order, and onDestroy unregisters every
 * receiver.
 */
package com.lorneno.qipai.activity.mine.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.friend.FriendPublishActivity;
import com.lorneno.qipai.adapter.FragmentViewPagerAdapter;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.CertificateInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.fragment.order.OrderAllFragment_copy;
import com.lorneno.qipai.fragment.order.OrderPaymentFragment_new;
import com.lorneno.qipai.fragment.order.OrderReceiptFragment_new;
import com.lorneno.qipai.fragment.order.OrderReturnFragment_new;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;
import com.lorneno.qipai.ui.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Tab and back clicks arrive through onClick. The broadcast receivers are anonymous fields built
 * in initReceiver.
 */
public class MyOrderActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Each of these is created in initReceiver and unregistered in onDestroy.
     * GetTiShiGuiZeReceiver listens on TISHIGUIZE, and the other two listen on fixed action
     * strings.
     */
    private BroadcastReceiver GetTiShiGuiZeReceiver, sharePaiPinToFriendReceiver, joinQiPaiTipsReceiver;
    private Activity mActivity;
    /**
     * Comes from MYORDER_FLAG (default 0) and is forced to 1 when NOTIFICATION_TAG is "201"; it is
     * ignored when paySuccess is true.
     */
    private int orderIndex;// 0-3分别进入不同的页面
    /**
     * The same string is both the tag passed to GetTiShiGuiZe in handler and the IntentFilter
     * action of GetTiShiGuiZeReceiver, so the two must stay equal.
     */
    private final String TISHIGUIZE = myTag + "tishiguize";
    TextView text_one, text_two, text_three, text_four;
    private ImageView iv_back;
    /**
     * Read in onCreate before initFragmentData, because the first setBackground call there already
     * uses both colours.
     */
    private int default_color, checked_color;
    ImageView image_one, image_two, image_three, image_four;
    private CertificateInfo certificateInfo;
    private OrderInfoService orderInfoService;
    private NoScrollViewPager mPager = null;// 页卡内容
    private ArrayList<Fragment> fragmentList;// Tab页面列表
    private Resources resources;
    private BroadcastReceiver joinQiPaiReceiver;
    /**
     * Set only by getOrderNum when an intent carries a CertificateInfo; an intent without one
     * leaves the previous value in place.
     */
    private String orderNum;
    private RelativeLayout ll_mine_title;
    /**
     * When true, initFragmentData opens page 2 instead of orderIndex and posts the delayed rules
     * request.
     */
    private boolean paySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        mActivity = this;
        Intent intent = getIntent();
        orderIndex = intent.getIntExtra("MYORDER_FLAG", 0);
        String order_type = intent.getStringExtra("NOTIFICATION_TAG");
        // Example: NOTIFICATION_TAG "201" with MYORDER_FLAG 3 opens index 1, while any other
        // non-empty tag is only logged and the flag value is kept.
        if (!TextUtils.isEmpty(order_type)) {// 从云端消息跳转
            if (order_type.equals("201")) {
                orderIndex = 1;
            } else {
                Log.d(myTag, "未知的外来orderType:" + order_type);
            }
        }
        paySuccess = intent.getBooleanExtra("BUNDLE_PAY_SUCCESS", false);
        // Runs before initFragmentData so that orderNum is already set when the delayed paySuccess
        // message reaches handler.
        getOrderNum(intent);
        resources = this.getResources();
        default_color = resources.getColor(R.color.tv_grey);
        checked_color = resources.getColor(R.color.tv_checked_bg);

        // Receivers are registered before initFragmentData makes its service calls. initView must
        // come before initFragmentData because setBackground and the adapter use the bound views.
        initReceiver();
        initView();
        initFragmentData();
    }
    /**
     * Every message triggers the rules request whatever its what value. Both callers post message
     * 0 after 500 ms: initFragmentData on paySuccess and joinQiPaiTipsReceiver.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The orderNum value is read when the message runs, not when it was posted, so a newer
            // value from joinQiPaiTipsReceiver wins.
            if (!TextUtils.isEmpty(orderNum)) {
                orderInfoService.GetTiShiGuiZe(orderNum, TISHIGUIZE);
            } else {
                LogUtil.myE(myTag + "orderNum is null");
            }
        }
    };

    private void initReceiver() {
        // 加群提示内容的广播，保存提示标题和内容
        joinQiPaiReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Only code "1001" saves the title and content. hintPop reads them back with "--"
                // as the fallback, so if nothing was ever saved the window shows "--".
                if (code != null && "1001".equals(code)) {
                    String title = myBundle.getString("title");
                    String content = myBundle.getString("content");
                    SharedPreferencesRole.getInstance(mActivity).setString("JOIN_QIPAI_GROUP_TIPS_TITLE", title);
                    SharedPreferencesRole.getInstance(mActivity).setString("JOIN_QIPAI_GROUP_TIPS_CONTENT", content);
                    LogUtil.d(myTag, "title:" + title + "\ncontent:" + content);
                } else {
                    LogUtil.d(myTag, "获取加群提示 code:" + code);
                }
            }
        };
        // Updates orderNum from the broadcast's CertificateInfo, then asks for rules after 500 ms.
        // If the broadcast has no CertificateInfo, the earlier orderNum is requested again.
        joinQiPaiTipsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getOrderNum(intent);
                handler.sendEmptyMessageDelayed(0, 500);
            }
        };
        // The prompt is shown only when the broadcast carries a PaiPinInfo under
        // BUNDLE_PAIPIN_CONTENT. hintPop2 passes it on to FriendPublishActivity under the same
        // key.
        sharePaiPinToFriendReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                PaiPinInfo paipinInfo = intent.getParcelableExtra("BUNDLE_PAIPIN_CONTENT");
                if (null == paipinInfo) {
                    LogUtil.myD(myTag + "paipinInfo is null,无法分享至拍友圈");
                } else {
                    hintPop2(paipinInfo);
                }
            }
        };
        // 获取提示规则
        GetTiShiGuiZeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                // The tip window opens when the code is missing or is anything other than "1001";
                // a "1001" reply shows nothing.
                if (code == null || !"1001".equals(code)) {
                    hintPop();
                }
            }
        };

        MyAndroidUtils.registerAppReceiver(this, GetTiShiGuiZeReceiver, new IntentFilter(TISHIGUIZE));
        MyAndroidUtils.registerAppReceiver(this, sharePaiPinToFriendReceiver, new IntentFilter("BROADCAST_SHARE_PAINPIN_FRIEND"));
        MyAndroidUtils.registerAppReceiver(this, joinQiPaiReceiver, new IntentFilter("BROADCAST_JOIN_QIPAI_GROUP"));
        MyAndroidUtils.registerAppReceiver(this, joinQiPaiTipsReceiver,
                new IntentFilter("BROADCAST_JOIN_QIPAI_GROUP_PAYMENT_ORDER"));
    }

    /**
     * Also replaces certificateInfo, which becomes null when the extra is missing, while orderNum
     * keeps its old value.
     */
    private void getOrderNum(Intent intent) {
        certificateInfo = (CertificateInfo) intent.getParcelableExtra("BUNDLE_OBJECT");
        if (certificateInfo != null) {
            orderNum = certificateInfo.getOrderNum();
        } else {
            LogUtil.myW(myTag + "certificateInfo is null");
        }
    }

    /**
     * Binds views only. The four tab texts and the back icon send clicks to onClick, and the four
     * image views are only recoloured by setBackground.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        text_one = (TextView) findViewById(R.id.text_one);
        text_two = (TextView) findViewById(R.id.text_two);
        text_three = (TextView) findViewById(R.id.text_three);
        text_four = (TextView) findViewById(R.id.text_four);
        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        image_three = (ImageView) findViewById(R.id.image_three);
        image_four = (ImageView) findViewById(R.id.image_four);
        mPager = (NoScrollViewPager) findViewById(R.id.vPager_myapps);
        ll_mine_title = (RelativeLayout) findViewById(R.id.ll_mine_title);

        text_one.setOnClickListener(this);
        text_two.setOnClickListener(this);
        text_three.setOnClickListener(this);
        text_four.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initFragmentData() {
        orderInfoService = OrderInfoService.getInstance(this);
        orderInfoService.getShouHuoRemin();// 获取收货期限
        fragmentList = new ArrayList<>();
        OrderAllFragment_copy oneFragment = new OrderAllFragment_copy();
        OrderPaymentFragment_new twoFragment = new OrderPaymentFragment_new();
        OrderReceiptFragment_new threeFragment = new OrderReceiptFragment_new();
        OrderReturnFragment_new fourFragment = new OrderReturnFragment_new();
        // Indices 0 to 3 must match the tab texts, the cases in setBackground and the pager
        // indices used in onClick.
        fragmentList.add(0, oneFragment);
        fragmentList.add(1, twoFragment);
        fragmentList.add(2, threeFragment);
        fragmentList.add(3, fourFragment);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mPager,
                fragmentList);
        // Keeps the tab highlight in step with whatever page the adapter reports as selected,
        // including pages chosen through onClick.
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                setBackground(i);
            }
        });

        // After a payment, index 2 wins over orderIndex, and the delayed message asks for the
        // rules once the 500 ms have passed.
        if (paySuccess) {
            setBackground(2);
            mPager.setCurrentItem(2);
            handler.sendEmptyMessageDelayed(0, 500);
        } else {
            setBackground(orderIndex);
            mPager.setCurrentItem(orderIndex);
        }
    }

    /**
     * First sets every underline to transparent and every text to default_color, then colours one
     * tab with checked_color. For example, position 2 colours image_three and text_three, and a
     * position outside 0 to 3 leaves all four tabs unhighlighted.
     */
    private void setBackground(int position) {
        image_one.setBackgroundColor(Color.parseColor("#00000000"));
        image_two.setBackgroundColor(Color.parseColor("#00000000"));
        image_three.setBackgroundColor(Color.parseColor("#00000000"));
        image_four.setBackgroundColor(Color.parseColor("#00000000"));
        text_one.setTextColor(default_color);
        text_two.setTextColor(default_color);
        text_three.setTextColor(default_color);
        text_four.setTextColor(default_color);
        switch (position) {
            case 0:
                image_one.setBackgroundColor(checked_color);
                text_one.setTextColor(checked_color);
                break;
            case 1:
                image_two.setBackgroundColor(checked_color);
                text_two.setTextColor(checked_color);
                break;
            case 2:
                image_three.setBackgroundColor(checked_color);
                text_three.setTextColor(checked_color);
                break;
            case 3:
                image_four.setBackgroundColor(checked_color);
                text_four.setTextColor(checked_color);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; the colours change through the adapter's page listener,
        // not here.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.text_one:
                mPager.setCurrentItem(0);
                break;
            case R.id.text_two:
                mPager.setCurrentItem(1);
                break;
            case R.id.text_three:
                mPager.setCurrentItem(2);
                break;
            case R.id.text_four:
                mPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
    }

    /**
     * 弹出窗口框
     */
    private void hintPop() {
        // Builds the tip window from joinqipaigroup_tips_layout with ll_mine_title passed as the
        // anchor, filled with the texts saved by joinQiPaiReceiver. Both the close icon and the
        // confirm area only dismiss it.
        CommentWindow.hintPop(mActivity,ll_mine_title,R.layout.joinqipaigroup_tips_layout,new CommentWindow.OnActionListener() {
            @Override
            public void onShow(final PopupWindow pop,long uid, View content) {
                TextView tv_title = (TextView)content.findViewById(R.id.tv_title);
                TextView tv_content =(TextView) content.findViewById(R.id.tv_content);
                ImageView close = (ImageView) content.findViewById(R.id.iv_close);
                RelativeLayout known = (RelativeLayout) content.findViewById(R.id.rl_gift);

                String mTitle = SharedPreferencesRole.getInstance(mActivity).getString("JOIN_QIPAI_GROUP_TIPS_TITLE",
                        "--");

                String mContent = SharedPreferencesRole.getInstance(mActivity).getString(
                        "JOIN_QIPAI_GROUP_TIPS_CONTENT", "--");

                tv_title.setText(mTitle);
                tv_content.setText(mContent);

                known.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss(PopupWindow pop,long uid, View content) {
                pop.dismiss();
            }
        });
    }


    private void hintPop2(final PaiPinInfo paiPinInfo) {
        // Uses the same layout as hintPop but with fixed prompt text asking whether to share the
        // item.
        CommentWindow.hintPop(mActivity,ll_mine_title,R.layout.joinqipaigroup_tips_layout,new CommentWindow.OnActionListener() {
            @Override
            public void onShow(final PopupWindow pop,long uid, View content) {
                TextView tv_title = (TextView)content.findViewById(R.id.tv_title);
                TextView tv_content =(TextView) content.findViewById(R.id.tv_content);
                ImageView close = (ImageView) content.findViewById(R.id.iv_close);
                RelativeLayout known = (RelativeLayout) content.findViewById(R.id.rl_gift);
                
                tv_title.setText("提示");
                tv_content.setText("分享拍品至拍友圈吗？");

                known.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm area opens FriendPublishActivity with the PaiPinInfo under
                        // BUNDLE_PAIPIN_CONTENT and then dismisses the window; the close icon only
                        // dismisses.
                        Intent intent = new Intent(mActivity, FriendPublishActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                        pop.dismiss();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss(PopupWindow pop,long uid, View content) {
                pop.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters all four receivers registered in initReceiver, so none of their callbacks
        // can reach this activity's views or preferences after it is destroyed.
        MemoryRecoveryUtil.setObjectNull(orderInfoService);
        MemoryRecoveryUtil.unregisterMyReceiver(this, joinQiPaiReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, joinQiPaiTipsReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, sharePaiPinToFriendReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, GetTiShiGuiZeReceiver);
    }
}
