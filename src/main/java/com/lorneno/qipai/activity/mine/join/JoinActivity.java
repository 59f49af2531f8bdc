/*
 * Collects a merchant application (contact name, region, phone, goods type and goods images) and
 * submits it through MineInfoService. Name, phone, goods type and images come back from child
 * screens through onActivityResult, while the region arrives by broadcast. Submitting sends only
 * the first image with the application; the reply to that yields a picture name, and each further
 * image is uploaded with that name, one per upload reply, until the list is used up and the screen
 * closes. Receivers are registered in initData and unregistered in onDestroy, which also clears
 * the shared Constants.tempSelectMap selection.
 */
package com.lorneno.qipai.activity.mine.join;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.FeiliyAlert;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class JoinActivity extends BasicActivity implements View.OnClickListener {
	private final String myTag = getClass().getSimpleName();
	private LinearLayout ll_mine_contact;
	private TextView tv_mine_contact;
	private LinearLayout ll_join_my_goods;
	private TextView tv_join_my_goods;
	private LinearLayout ll_mine_select_region;
	private TextView tv_mine_select_region;
	private LinearLayout ll_mine_phone;
	private TextView tv_mine_phone;
	private LinearLayout ll_mine_good_img;
	private TextView tv_mine_good_img;
	private BroadcastReceiver regionReceiver;
	private BroadcastReceiver uploadImageReceiver;
	private Button btn_ok;
	private BroadcastReceiver wantJoinReceiver;
	/**
	 * These request codes tell onActivityResult which child screen is returning: images 1, contact
	 * 2, phone 3, goods type 4.
	 */
	private final int REQUESTCODE_GOODS_IMAGE = 1;
	private final int REQUESTCODE_CONTACT  = 2;
	private final int REQUESTCODE_PHONE  = 3;
	private final int REQUESTCODE_GOODS_TYPE  = 4;
	private String realname;
	private String region;
	private String phone;
	private String goodsType;
	/**
	 * Rebuilt from Constants.tempSelectMap each time the album returns a non-empty selection, in
	 * the map's iteration order.
	 */
	private ArrayList<ImageItem> imageList;
	private String[] checkedTypeId;//已应用的宝贝类型id
	private ImageView iv_back;
	/**
	 * Index in imageList of the image whose upload reply is expected next; 0 is the image sent
	 * with the application itself.
	 */
	private int imageIndex = 0;
	/**
	 * Name returned for the application, attached to every later image upload so they belong to
	 * the same picture set.
	 */
	private String picMain;
	/**
	 * Loading dialog shown on submission; each end of the upload chain, success or failure,
	 * dismisses it.
	 */
	private AlertDialog alert;
	private MineInfoService mineInfoService;
	private TextView tv_state;
	private Resources resources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_join);
		resources = getResources();
		initView();
		initData();
	}

	private void initData() {
		mineInfoService = MineInfoService.getInstance(this);
		regionReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Stored in the field as well as shown, because wantJoin validates the field, not
				// the label.
				region = intent.getStringExtra("PROVINCE_CITY");
				tv_mine_select_region.setText(region);
			}
		};
		
		wantJoinReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// Only code 1001 counts as success; a null or any other code shows the error and
				// dismisses the dialog, leaving the form open.
				if (code!=null && code.equals("1001")) {
					picMain = myBundle.getString("BUNDLE_OBJECT");//返回的图片名称
					//上传图片
					imageIndex = imageIndex+1;
					if (imageList!=null) {
						// With a single image nothing is left to upload, so the application is
						// complete.
						if (imageList.size()<=1) {//当图片只有一张的时候
							showLongToast("提交成功,请耐心等候");
							finish();
							FeiliyAlert.LoadingDismis(alert);
						}else {
							// With three images, image 1 is sent here; its reply reaches
							// uploadImageReceiver, which continues the chain.
							String imagePath = imageList.get(imageIndex).getImagePath();
							mineInfoService.uploadImage(ImageUtil.bitmapToString(imagePath), picMain);
						}
					}else {
						// Without a list there is nothing to upload, so only the dialog is closed
						// and the activity stays open.
						Log.d(myTag, "没有图片");
						FeiliyAlert.LoadingDismis(alert);
					}
				}else {
					errorToast("提交失败", code);
					FeiliyAlert.LoadingDismis(alert);
				}
			}
		};

		uploadImageReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				//获取错误码
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code!=null && code.equals("1001")) {
					imageIndex = imageIndex+1;
					// Trace for three images: after the application reply index is 1 and that
					// image is sent; the next reply makes it 2, still below 3, so image 2 is sent;
					// the last reply makes it 3 and the screen closes. A failure at any step stops
					// the chain with the remaining images unsent.
					if (imageIndex<imageList.size()) {
						String imagePath = imageList.get(imageIndex).getImagePath();
						mineInfoService.uploadImage(ImageUtil.bitmapToString(imagePath), picMain);
					}else {
						showLongToast("提交成功,请耐心等候");
						finish();
						FeiliyAlert.LoadingDismis(alert);
					}
				}else {
					errorToast("上传图片失败", code);
					FeiliyAlert.LoadingDismis(alert);
				}
				
			}
		};
		registerAppReceiver(uploadImageReceiver, new IntentFilter("BROADCAST_UPLOAD_IMAGE"));
		registerAppReceiver(regionReceiver, new IntentFilter("BROADCAST_PROVINCE_CITY"));
		registerAppReceiver(wantJoinReceiver, new IntentFilter("BROADCAST_WANT_JOIN"));
		// ISSHOP from the login preferences defaults to 0; only the value 1 disables the submit
		// button.
		int isShop = SharedPreferencesLogin.getInstance(this).getInt("ISSHOP", 0);
		if (isShop==1) {//当已经是商家时不允许再次申请
			btn_ok.setEnabled(false);
			btn_ok.setBackgroundResource(R.drawable.btn_bg_grey);
			tv_state.setText("您已是合作商家，不支持再次申请");
		}else {//当未申请时
			btn_ok.setEnabled(true);
			btn_ok.setBackgroundColor(Color.parseColor("#a40000"));
			tv_state.setText(getResources().getString(R.string.i_also_want_to_release_my_baby_items));
		}
	}
	
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From Android 13 the receivers are registered as not exported, so only this app's
		// broadcasts reach them; older versions go through MyAndroidUtils.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			MyAndroidUtils.registerAppReceiver(this, receiver, filter);
		}
	}
	
	private void initView() {
		// Must run before initData, which reads btn_ok and tv_state.
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_mine_contact = (LinearLayout) findViewById(R.id.ll_mine_contact);
		tv_mine_contact = (TextView) findViewById(R.id.tv_mine_contact);
		ll_join_my_goods = (LinearLayout) findViewById(R.id.ll_join_my_goods);
		tv_join_my_goods = (TextView) findViewById(R.id.tv_join_my_goods);
		ll_mine_select_region = (LinearLayout) findViewById(R.id.ll_mine_select_region);
		tv_mine_select_region = (TextView) findViewById(R.id.tv_mine_select_region);
		ll_mine_phone = (LinearLayout) findViewById(R.id.ll_mine_phone);
		tv_mine_phone = (TextView) findViewById(R.id.tv_mine_phone);
		ll_mine_good_img = (LinearLayout) findViewById(R.id.ll_mine_good_img);
		tv_mine_good_img = (TextView) findViewById(R.id.tv_mine_good_img);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_state = (TextView) findViewById(R.id.tv_state);
		ll_mine_phone.setOnClickListener(this);
		ll_mine_good_img.setOnClickListener(this);
		ll_mine_select_region.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		ll_mine_contact.setOnClickListener(this);
		ll_join_my_goods.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter,
					R.anim.h_scenecloseexit);
			break;
		case R.id.btn_ok:
			wantJoin();
			break;
		case R.id.ll_mine_contact:
			Intent intent = new Intent();
			// The label's current text is passed as the old value so the editor can start from it.
			String contact  = tv_mine_contact.getText().toString();
			intent.putExtra("OLD_CONTACT", contact);
			intent.setClass(this, EditRealnameActivity.class);
			startActivityForResult(intent, REQUESTCODE_CONTACT);
			break;
		case R.id.ll_mine_select_region:
			Intent intent1 = new Intent();
			intent1.setClass(this,SelectProvinceActivity.class);
			// Started without a result code: the chosen region comes back through the
			// BROADCAST_PROVINCE_CITY receiver.
			startActivity(intent1);
			break;
		case R.id.ll_mine_phone:
			Intent intent2 = new Intent();
			String phone = tv_mine_phone.getText().toString();
			intent2.putExtra("OLD_PHONE", phone);
			intent2.setClass(this, EditPhoneActivity.class);
			startActivityForResult(intent2, REQUESTCODE_PHONE);
			break;
		case R.id.ll_join_my_goods:
			Intent intent3 = new Intent();
			intent3.setClass(this, MyGoodsActivity.class);
			startActivityForResult(intent3, REQUESTCODE_GOODS_TYPE);
			break;
		case R.id.ll_mine_good_img:
			Intent intent4 = new Intent(this, AlbumActivity.class);
			intent4.putExtra("BUNDLE_MAX_IMAGE", 9);//最多上传9张
			startActivityForResult(intent4, REQUESTCODE_GOODS_IMAGE);
			break;
		}
		
	}

	private void wantJoin() {
		// Checks run in order and the first missing or invalid field shows its toast and stops the
		// submission.
		if (realname==null || "".equals(realname)) {
			showShortToast("请填写联系人");
		}else if (region==null || "".equals(region)) {
			showShortToast("请选择所在区域");
		}else if (region==null || "".equals(region)) {
			showShortToast("请选择所在区域");
		}else if (phone==null || "".equals(phone)){
			showShortToast("请填写联系方式");
		}else if (!StringTool.isMobileNO(phone)) {
			showShortToast("请输入正确格式的手机号");
		}else if (TextUtils.isEmpty(goodsType)) {
			showShortToast("请选择我的宝贝");
		}else if (imageList==null || imageList.size()<=0) {
			showShortToast("请选择宝贝图片");
		}else {
			// Only the first image travels with the application; the rest are uploaded after its
			// reply arrives.
			imageIndex = 0;//重置已上传图片序号
			String imagePath = imageList.get(0).getImagePath();
			int userId = SharedPreferencesLogin.getInstance(this).getId();
			mineInfoService.wantJoin(userId, realname, phone, region, goodsType, ImageUtil.bitmapToString(imagePath));
			// Created after the service call; the broadcast receivers are what dismiss it.
			alert = FeiliyAlert.Loading(this, "提交中···",300,300);
			alert.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch requires RESULT_OK, so a cancelled child screen leaves the stored value and
		// label unchanged.
		if (requestCode == REQUESTCODE_CONTACT&& resultCode==RESULT_OK) {//修改联系人
			realname = data.getStringExtra("NEW_CONTACT");
			tv_mine_contact.setText(realname);
		}else if (requestCode == REQUESTCODE_PHONE&& resultCode==RESULT_OK) {//修改联系电话
			phone = data.getStringExtra("NEW_PHONE");
			tv_mine_phone.setText(phone);
		}else if (requestCode == REQUESTCODE_GOODS_TYPE&& resultCode==RESULT_OK) {//修改我的宝贝
			goodsType = data.getStringExtra("NEW_GOODS_TYPE");
			checkedTypeId = data.getStringArrayExtra("NEW_GOODS_TYPE_ID");
			tv_join_my_goods.setText(goodsType);
		}else if (requestCode == REQUESTCODE_GOODS_IMAGE && resultCode == RESULT_OK && Constants.tempSelectMap!=null && Constants.tempSelectMap.size()>0) {//上传宝贝图片
			tv_mine_good_img.setText(resources.getString(R.string.mine_info_check));
			// A new list replaces any earlier selection instead of adding to it.
			imageList = new ArrayList<ImageItem>();
			Iterator<Map.Entry<Integer, ImageItem>>  iter = Constants.tempSelectMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, ImageItem> entry = iter.next();
				imageList.add(entry.getValue());
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a fresh non-empty selection keeps its label;
		// only an empty map resets it to the not-uploaded text.
		if (Constants.tempSelectMap == null || Constants.tempSelectMap.size()==0) {
			tv_mine_good_img.setText(resources.getString(R.string.mine_info_unupload));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadImageReceiver);//取消注册receiver
		unregisterReceiver(regionReceiver);//取消注册receiver
		unregisterReceiver(wantJoinReceiver);//取消注册receiver
		imageIndex = 0;//重置已上传图片序号
		// Clearing the shared map means the next opening of this screen starts with no images
		// selected.
		if (Constants.tempSelectMap!=null) {
			Constants.tempSelectMap.clear();//清空图片信息
		}
	}
}
