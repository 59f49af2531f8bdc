/*
 * Edits or deletes one saved delivery address, handed in as the BUNDLE_ADDRESS_INFO extra.
 * initData copies the address into the form and registers three receivers. One takes the province
 * and city chosen on SelectProvinceActivity; the other two take the replies to update and delete,
 * closing the screen on flag 1001 and showing a toast otherwise. The save button checks each field
 * in order, splits the region text into province and city, and calls
 * AddressInfoService.updateUserAddress; the delete icon asks for confirmation first and refuses a
 * default address. isDefault is shared state: it is loaded from the address, changed by the
 * checkbox and sent with each update.
 */
package com.lorneno.qipai.activity.mine.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.join.SelectProvinceActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.myService.AddressInfoService;
import com.lorneno.qipai.tools.CommonTools;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

public class EditAddressActivity extends BasicActivity implements OnClickListener {

    private ImageView iv_back;
    private ImageView iv_delete;
    private Button btn_change_address;
    private CheckBox cb_default_address;
    private TextView tv_address;
    private TextView tv_province_city;
    private EditText et_contact_person;
    private EditText et_contact_way;
    private EditText et_address;
    private EditText et_postalcode;
    private UserAddress userAddress;
    /**
     * 1 when the address should be the default, otherwise 0; it is sent as a string with the
     * update.
     */
    private int isDefault;
    private BroadcastReceiver updateAddressReceiver;
    private BroadcastReceiver deleteAddressReceiver;
    private AddressInfoService addressInfoService;
    /**
     * Receives the region picked on SelectProvinceActivity. That activity is started without
     * asking for a result, so the choice comes back as a broadcast.
     */
    private BroadcastReceiver regionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        et_contact_person = (EditText) findViewById(R.id.et_contact_person);
        et_contact_way = (EditText) findViewById(R.id.et_contact_way);
        et_address = (EditText) findViewById(R.id.et_address);
        et_postalcode = (EditText) findViewById(R.id.et_postalcode);

        cb_default_address = (CheckBox) findViewById(R.id.cb_default_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_change_address = (Button) findViewById(R.id.btn_change_address);

        tv_province_city = (TextView) findViewById(R.id.tv_province_city);
        tv_province_city.setOnClickListener(this);
        btn_change_address.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        // Keeps the label colour and isDefault in step with the checkbox. It also fires when
        // initData calls setChecked and the state actually changes.
        cb_default_address.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_address.setTextColor(getResources().getColor(R.color.tv_checked_bg));
                    isDefault = 1;

                } else {
                    tv_address.setTextColor(getResources().getColor(R.color.tv_grey));
                    isDefault = 0;
                }
            }
        });
    }

    private void initData() {
        addressInfoService = AddressInfoService.getInstance(this);
        // The caller must supply extras. changeAddress and the delete confirmation both read
        // userAddress, so they rely on it being present.
        userAddress = (UserAddress) getIntent().getExtras().get("BUNDLE_ADDRESS_INFO");
        if (userAddress != null) {
            et_contact_person.setText(userAddress.getUname());
            setEditTextCursorEnd(et_contact_person);
            et_contact_way.setText(userAddress.getUMoblie());
            // The region line is built by CommonTools from the address rather than read from a
            // single stored field.
            tv_province_city.setText(CommonTools.getAddress(userAddress));
            et_address.setText(userAddress.getAddressInfo());
            et_postalcode.setText(userAddress.getPostId());

            // Loaded here so that, if the checkbox is left alone, the update still sends the
            // stored default flag.
            isDefault = userAddress.getIsDefaultAds();
            if (isDefault == 1) {
                cb_default_address.setChecked(true);
                tv_address.setTextColor(getResources().getColor(R.color.tv_checked_bg));
            } else {
                cb_default_address.setChecked(false);
                tv_address.setTextColor(getResources().getColor(R.color.tv_grey));
            }
        }
        updateAddressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Flag 1001 closes the screen; any other or missing flag keeps it open and shows a
                // toast.
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // 说明修改成功
                    EditAddressActivity.this.finish();
                } else {
                    showShortToast("修改收货地址失败");
                }
            }
        };
        deleteAddressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // 说明删除成功
                    EditAddressActivity.this.finish();
                } else {
                    showShortToast("删除收货地址失败");
                }
            }
        };
        regionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A full-width comma in the picked region becomes a space, so "A，B" becomes "A B".
                // Other separators are only logged, and the text is shown as received.
                String region = intent.getStringExtra("PROVINCE_CITY");
                if (!TextUtils.isEmpty(region)) {
                    if (region.contains("，")) {
                        region = region.replace("，", " ");
                    } else {
                        LogUtil.myD("选择的省市使用的是其他分隔符");
                    }
                }
                // Also runs for a null or empty region, which leaves the label empty.
                tv_province_city.setText(region);
            }
        };
        // All three receivers are unregistered together in onDestroy.
        MyAndroidUtils.registerAppReceiver(this, regionReceiver, new IntentFilter("BROADCAST_PROVINCE_CITY"));
        MyAndroidUtils.registerAppReceiver(this, updateAddressReceiver, new IntentFilter("BROADCAST_UPDATE_ADDRESS"));
        MyAndroidUtils.registerAppReceiver(this, deleteAddressReceiver, new IntentFilter("BROADCAST_DELETE_ADDRESS"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateAddressReceiver);
        unregisterReceiver(deleteAddressReceiver);
        unregisterReceiver(regionReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.tv_province_city:
                // 选择城市
                Intent intent = new Intent();
                intent.setClass(this, SelectProvinceActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_delete:
                if (!StringTool.isFastClick()) {
                    deleteAddressDialog();
                }
                break;
            case R.id.btn_change_address:
                changeAddress();
                break;
        }

    }

    private void deleteAddressDialog() {
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        // Not cancelable, so only the two buttons close it.
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("删除收货地址");
        tv_content.setText("客官，您确定删除收货地址吗？");
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the check, so refusing a default address leaves
                // only a toast on screen.
                alert.cancel();
                // The check uses the flag loaded from the address, not the current checkbox state;
                // unticking the box does not make a default address deletable.
                if (userAddress.getIsDefaultAds() == 1) {
                    showShortToast("默认收货地址不可以删除");
                } else {
                    // The outcome arrives on deleteAddressReceiver, which finishes the screen on
                    // flag 1001.
                    addressInfoService.deleteAddress(SharedPreferencesLogin.getInstance(EditAddressActivity.this).getId(), userAddress.getId());
                }

            }
        });
    }


    private void changeAddress() {
        // The ids come from the original address; only the form fields and isDefault are taken
        // from the screen.
        int addId = userAddress.getId();
        int userId = userAddress.getUserId();
        String userName = et_contact_person.getText().toString();
        String mobile = et_contact_way.getText().toString();
        String detail = et_address.getText().toString();
        String postId = et_postalcode.getText().toString();
        String province_city = tv_province_city.getText().toString();
        // Checks run in screen order and stop at the first empty field, each showing its own hint:
        // contact, phone, region, detail, postcode, then postcode format.
        if (userName != null && !"".equals(userName)) {
            if (mobile != null && !"".equals(mobile)) {
                if (province_city != null && !"".equals(province_city)) {
                    if (detail != null && !"".equals(detail)) {
                        if (postId != null && !"".equals(postId)) {
                            if (!StringTool.isPostcode(postId)) {
                                showShortToast("请输入正确邮政编码");
                            } else {
                                String[] pc = null;
                                String province = "";
                                String city = "";

                                // A full-width comma takes priority over a space, so "A，B C" gives
                                // province "A" and city "B C". With neither separator, pc stays
                                // null and both stay empty strings. Only the first two parts are
                                // used, so "A B C" gives province "A" and city "B".
                                if (province_city != null) {
                                    if (province_city.contains("，")) {
                                        pc = province_city.split("，");

                                    } else if (province_city.contains(" ")) {
                                        pc = province_city.split(" ");

                                    } else {
                                        LogUtil.myD("使用了未知的分隔符");
                                    }
                                    if (pc != null) {
                                        for (int i = 0; i < pc.length; i++) {
                                            if (i == 0) {
                                                province = pc[i];
                                            } else if (i == 1) {
                                                city = pc[i];
                                            }
                                        }
                                    }
                                }

                                // An empty string fills the argument after city; the reply comes
                                // back on updateAddressReceiver.
                                addressInfoService.updateUserAddress(addId, userId, userName, mobile, province, city, "", detail, postId, String.valueOf(isDefault));
                            }

                        } else {
                            showShortToast(getResources().getString(R.string.postalcode_hint));
                        }
                    } else {
                        showShortToast(getResources().getString(R.string.address_hint));
                    }
                } else {
                    showShortToast(getResources().getString(R.string.select_region_hint));
                }

            } else {
                showShortToast(getResources().getString(R.string.login_phone_hint));
            }
        } else {
            showShortToast(getResources().getString(R.string.contact_person_hint));
        }

    }
}
