/*
 * Lists the user's delivery addresses through SelectAddressAdapter. Loading is asynchronous:
 * AddressInfoService.getAddressInfo sends the request, and the answer arrives on
 * "BROADCAST_GET_ADDRESS_LIST". A "BROADCAST_REFRESH_ADDRESS" broadcast sends the request again,
 * and "BROADCAST_ALREADY_SELECT" closes the screen with RESULT_OK. Adding an address opens
 * AddAddressActivity and reloads the list when it returns RESULT_OK. The static userAddress is
 * cleared when the activity is destroyed.
 */
package com.lorneno.qipai.activity.mine.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.SelectAddressAdapter;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.myService.AddressInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择地址
 */

public class SelectAddressActivity extends BasicActivity implements View.OnClickListener {
    /**
     * The application context, set in initView and handed to the adapter.
     */
    private Context mContext;

    private ImageView iv_back;
    private ListView lv_address;
    private TextView tv_add_address;

    private int userId;

    /**
     * Starts empty so the adapter has a list before the first response arrives.
     */
    private List<UserAddress> userAddressList = new ArrayList<>();
    private SelectAddressAdapter addressAdapter;


    //获取用户的收货地址广播，刷新地址广播，已选择地址广播
    private BroadcastReceiver getAddressListReceiver ,refreshAddressReceiver,selectAddressReceiver;

    /**
     * The RESULT_OK sent on selection carries no extras. This field is reset to null in onDestroy.
     */
    public static UserAddress userAddress = null; //用户选中的用户收货地址

    //添加地址请求码
    private static final int REQUESTCODE_ADD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        initView();
        initData();
    }

    private void initData() {
        // The login id is reused by every reload request below.
        userId = SharedPreferencesLogin.getInstance(this).getId();
        // Relies on initView having already set mContext.
        addressAdapter = new SelectAddressAdapter(mContext, userAddressList);
        lv_address.setAdapter(addressAdapter);

        getAddressListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String exception_flag = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (exception_flag != null && exception_flag.equals("1001")) {
                    //获取用户收货地址成功
                    userAddressList = myBundle.getParcelableArrayList("BUNDLE_ADDRESS_INFO");
                    // A "1001" reply with a null or empty list only shows a toast; the adapter is
                    // not updated and keeps any rows it already shows.
                    if (userAddressList == null || userAddressList.size() <= 0) {
                        showShortToast("还未添加收货地址");

                    } else {
                        addressAdapter.setUserAddressList(userAddressList);
                        addressAdapter.notifyDataSetChanged();
                    }
                } else if (exception_flag != null && exception_flag.equals("1002")) {
                    //获取用户收货地址成功，但无数据返回
                    userAddressList = new ArrayList<UserAddress>();
                    addressAdapter.setUserAddressList(userAddressList);
                    addressAdapter.notifyDataSetChanged();

                } else {
                    showShortToast("获取用户收货地址失败");
                }
            }
        };

        refreshAddressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //刷新收货地址
                AddressInfoService.getInstance(SelectAddressActivity.this).getAddressInfo(String.valueOf(userId));
            }
        };

        // 该广播接收者用于接收是否已经选择了用户收货地址
        selectAddressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SelectAddressActivity.this.setResult(RESULT_OK);
                finish();
            }
        };

        // All three receivers are registered before the first request is sent, so its reply is not
        // missed.
        MyAndroidUtils.registerAppReceiver(this, getAddressListReceiver,new IntentFilter("BROADCAST_GET_ADDRESS_LIST"));
        MyAndroidUtils.registerAppReceiver(this, refreshAddressReceiver,new IntentFilter("BROADCAST_REFRESH_ADDRESS"));
        MyAndroidUtils.registerAppReceiver(this, selectAddressReceiver,new IntentFilter("BROADCAST_ALREADY_SELECT"));

        // First load of the list; the reply is handled by getAddressListReceiver.
        AddressInfoService.getInstance(this).getAddressInfo(String.valueOf(userId));
    }

    private void initView() {
        mContext = getApplicationContext();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_address = (ListView) findViewById(R.id.lv_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(getAddressListReceiver);
        unregisterReceiver(refreshAddressReceiver);
        unregisterReceiver(selectAddressReceiver);

        // Clears the shared selection so a later instance starts with none.
        userAddress = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //点击返回
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.tv_add_address:
                //添加地址
                Intent intent = new Intent();
                intent.setClass(this, AddAddressActivity.class);
                startActivityForResult(intent, REQUESTCODE_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_ADD:
                // A cancelled add screen triggers no reload.
                if (resultCode != RESULT_OK) {
                    break;
                }
                //添加地址成功，刷新地址
                AddressInfoService.getInstance(this).getAddressInfo(String.valueOf(userId));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always finishes and consumes the key, without the close animation that the back
            // icon uses.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
