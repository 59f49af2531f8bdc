package com.lorneno.qipai.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.MyMessageActivity;
import com.lorneno.qipai.activity.mine.MyQrCodeActivity;
import com.lorneno.qipai.activity.mine.balance.MyBalanceActivity;
import com.lorneno.qipai.activity.mine.join.JoinActivity;
import com.lorneno.qipai.activity.mine.order.MyOrderActivity;
import com.lorneno.qipai.activity.mine.self.MineInfoActivity;
import com.lorneno.qipai.activity.mine.setting.SettingActivity;
import com.lorneno.qipai.activity.mine.silver.MySilverActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.myService.SilverInfoService;
import com.lorneno.qipai.myService.SysNewsService;
import com.lorneno.qipai.tools.ImageLoaderUtil;
import com.lorneno.qipai.tools.ImageUtil;
import com.lorneno.qipai.tools.ThreadPoolManager;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.CircleImageView;

import java.io.File;
import java.io.IOException;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	
	public static final String FRAGMENT_TAG="MineFragment";
	/***********private member**********/
	private Context mContext;
	private int userId;
	private MineInfoService mineInfoService;
	private SysNewsService sysNewsService;
	private OrderInfoService orderInfoService;
	private SilverInfoService silverInfoService;
	
	private String silverCount;
	private UserInfo userInfo=new UserInfo();
	
	/***********view**********/
	
	private LinearLayout ll_my_balance;//我的余额
	
	private RelativeLayout rl_background;//背景
	private CircleImageView circleimg;//头像
	private TextView tv_name;//用户名称
	private LinearLayout ll_my_qrcode;//我的二维码
	
	private TextView tv_silver_count;//我的银子数量
	private TextView tv_balance_count;//我的余额
	
	private LinearLayout ll_my_silver;//我的银子
	private LinearLayout ll_order_all;//所有订单
	private LinearLayout ll_order_payment;//待付款
	private LinearLayout ll_order_receipt;//待收货
	private LinearLayout ll_order_return;//退货售后
	private TextView tv_payCount;//待付款数量
	private TextView tv_receiptCount;//待收货数量
	
	private TextView tv_message;//未读消息
	private LinearLayout ll_my_message;//我的消息
	private LinearLayout ll_my_join;//申请代理
	private LinearLayout ll_my_setting;//设置
	/************broadcastreceiver************/
	
	private BroadcastReceiver pictureReceiver;//重新设置头像
	private BroadcastReceiver getMineInfoReceiver;//获取个人信息
	private BroadcastReceiver mySilverReceiver;//获取我的银子
	
	//刷新我的信息,更新头像等
	private BroadcastReceiver refreshMineReceiver;
	//刷新我的信息
	private BroadcastReceiver refreshReceiver;
	private BroadcastReceiver unReadSysNewsReceiver;//获取未读系统新闻
	private BroadcastReceiver orderNumReceiver;//获取未处理订单数量
	
	public MineFragment(){
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mContext=this.getActivity().getApplicationContext();
		
		View view=inflater.inflate(R.layout.fragment_mine, container, false);
		
		/*******init logic*********/
		initView(view);
		initData();
		return view;
	}
	
	private void initData(){
		
		userId=SharedPreferencesLogin.getInstance(mContext).getId();
		
		
		sysNewsService=SysNewsService.getInstance(mContext);//获取系统新闻实例
		
		silverInfoService=SilverInfoService.getInstance(mContext);//我的银子
		
		mineInfoService=MineInfoService.getInstance(mContext);//获取个人信息实例
		
		orderInfoService=OrderInfoService.getInstance(mContext);//获取订单数量实例
		
		
	    //初始化imageloader配置类
		if(ImageLoaderUtil.imageLoader==null){
			ImageLoaderUtil.initImageLoader(mContext);
		}
		
		//视图重建时先反注册之前的广播接收器
		if(orderNumReceiver!=null){
			mContext.unregisterReceiver(getMineInfoReceiver);
			mContext.unregisterReceiver(pictureReceiver);
			mContext.unregisterReceiver(mySilverReceiver);
			mContext.unregisterReceiver(refreshReceiver);
			mContext.unregisterReceiver(refreshMineReceiver);
			mContext.unregisterReceiver(unReadSysNewsReceiver);
			mContext.unregisterReceiver(orderNumReceiver);
		}
		
		/**********define broadcastreceiver**************/
		
		//重新设置头像
		pictureReceiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				
				Bundle myBundle=intent.getExtras();
				String code=myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				
				if(code!=null&&code.equals("1001")){
					
					String byteStr=myBundle.getString("BUNDLE_PICTURE_BYTE");
					Bitmap bit=ImageUtil.base64ToBitmap(byteStr);
					circleimg.setImageBitmap(bit);
				}else{
					errorToast("修改头像失败", code);
				}
				
			}
			
		};
		
		//获取个人信息
		getMineInfoReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle=intent.getExtras();
				userInfo=myBundle.getParcelable("BUNDLE_MINE_INFO");
				if(userInfo!=null){
					initMine(userInfo);
					SharedPreferencesLogin spl=SharedPreferencesLogin.getInstance(mContext);
					spl.setInt("ISSHOP", userInfo.getIsshop());
				}else{
					showShortToast("获取用户信息失败");
				}
			}
		};
		
		
		//我的银子
		mySilverReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle=intent.getExtras();
				String code=myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if(code!=null&&code.equals("1001")){
					silverCount=myBundle.getString("BUNDLE_SILVER_COUNT");
					if(TextUtils.isEmpty(silverCount)){
						tv_silver_count.setText("0两");
					}else{
						tv_silver_count.setText(new StringBuilder(silverCount).append("两").toString());
					}
				}else{
					errorToast("获取我的银子失败", code);
					Log.d(myTag, "code:"+code);
				}
			}
		};
		
		//刷新我的信息
		refreshReceiver= new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				mineInfoService.getMineInfo(userId);
			}
		};
				
		//刷新我的信息,更新头像等
		refreshMineReceiver= new BroadcastReceiver(){
		    @Override
			public void onReceive(Context context, Intent intent) {
				userId=SharedPreferencesLogin.getInstance(mContext).getId();
				getMineInfo();
			}
		};
		
		//获取未读系统新闻
		unReadSysNewsReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle=intent.getExtras();
				String code=myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if(code!=null&&code.equals("1001")){
					
					String count = myBundle.getString("BUNDLE_OBJECT");
					Constants.UNREAD_SYSNEWS=Integer.parseInt(count);
					
					if(Constants.UNREAD_SYSNEWS>0){
						tv_message.setVisibility(View.VISIBLE);
						if(Constants.UNREAD_SYSNEWS<100){
							tv_message.setText(""+Constants.UNREAD_SYSNEWS);
						}else{
							tv_message.setText("99+");
						}
					}else{
						tv_message.setVisibility(View.GONE);
					}
					
				}else if(code!=null&&code.equals("1002")){
					
				}else{
					errorToast("获取未读站内信失败", code);
					
				}
			}
		};
		
		//获取订单数量
		orderNumReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle=intent.getExtras();
				String code=myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if(code!=null&&code.equals("1001")){
					
					int payCount = myBundle.getInt("BUNDLE_PAY_COUNT",0);
					int receiptCount = myBundle.getInt("BUNDLE_RECEIPT_COUNT",0);
					if(payCount>0){
						tv_payCount.setVisibility(View.VISIBLE);
						tv_payCount.setText(""+payCount);
					}else{
						tv_payCount.setVisibility(View.GONE);
					}
					
					if(receiptCount>0){
						tv_receiptCount.setVisibility(View.VISIBLE);
						tv_receiptCount.setText(""+receiptCount);
					}else{
						tv_receiptCount.setVisibility(View.GONE);
					}
					
					Log.d(myTag,"payCount:"+payCount+",receiptCount:"+receiptCount);
				}else if(code!=null&&code.equals("1002")){
					
				}else{
					errorToast("获取未处理订单失败", code);
				}
			}
		};
		
		
		registerAppReceiver(orderNumReceiver, "BROADCAST_ORDER_COUNT");
		registerAppReceiver(unReadSysNewsReceiver, "BROADCAST_UNREAD_COUNT");
		registerAppReceiver(refreshMineReceiver, "BROADCAST_LOGIN_SUCCESSED");
		registerAppReceiver(refreshReceiver, "BROADCAST_MINE_REFRESH");
		registerAppReceiver(pictureReceiver, "BROADCAST_MINE_FRAGMENT_PICTURE");
		registerAppReceiver(getMineInfoReceiver, "BROADCAST_GET_MINEINFO_RESULT");
		registerAppReceiver(mySilverReceiver, "BROADCAST_MY_SILVER");
		
		
		//调用服务
		getMineInfo();//获取我的信息,银子等
		sysNewsService.getUnreadCount(userId);//获取未读通知数量
		orderInfoService.getOrderCount(userId);//获取未处理订单数量
		
	}
	
	private void getMineInfo(){
		mineInfoService.getMineInfo(userId);
		silverInfoService.getSilverCount(userId);
	}
	
	//注册仅接收本应用广播的接收器
	private void registerAppReceiver(BroadcastReceiver receiver, String action){
		IntentFilter filter=new IntentFilter(action);
		if(Build.VERSION.SDK_INT>=33){
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			MyAndroidUtils.registerAppReceiver(mContext, receiver, filter);
		}
	}
	
	private void initMine(UserInfo userInfo){
		
		String url = userInfo.getUserPhoto();//头像
		if(!TextUtils.isEmpty(url)){
			//本地已缓存则直接读取,否则在线加载并后台保存
			String localImgUrl=ImageUtil.localImageUrl(url, Constants.APP_USER_PIC_URL)+".cwj";
			File f=new File(localImgUrl);
			if(f.exists()){
				Bitmap bitmap=ImageUtil.getSmallBitmap(localImgUrl);
				circleimg.setImageBitmap(bitmap);
				
			}else{
				ImageLoaderUtil.getImageLoader().displayImage(url,circleimg, ImageLoaderUtil.getFadeOptions());
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						try {
							ImageUtil.saveImageUrl(url,Constants.APP_USER_PIC_URL);
						} catch (IOException e) {
							e.printStackTrace();
						}		
					}
				});
			}
			
		}
		
		tv_name.setText(userInfo.getNickname());//用户名
		
		float remark4 = userInfo.getRemark4();//余额
		
		if(remark4<=0.0f){
			tv_balance_count.setText("0.0"+"元");
		}else{
			tv_balance_count.setText(new StringBuilder(String.valueOf(remark4)).append("元").toString());
		}
	}
	
	//初始化view
	private void initView(View view){
		
		rl_background=(RelativeLayout) view.findViewById(R.id.rl_background);//背景
		circleimg=(CircleImageView) view.findViewById(R.id.mine_circleimg);//头像
		ll_my_qrcode=(LinearLayout) view.findViewById(R.id.ll_my_qrcode);//我的二维码
		ll_my_balance=(LinearLayout) view.findViewById(R.id.ll_my_balance);//我的余额
		tv_name=(TextView) view.findViewById(R.id.tv_name);//姓名
		
		tv_silver_count=(TextView) view.findViewById(R.id.tv_silver_count);//我的银子数量
		tv_balance_count=(TextView) view.findViewById(R.id.tv_balance_count);//我的余额
		
		ll_my_silver=(LinearLayout) view.findViewById(R.id.ll_my_silver);//我的银子
		ll_order_all=(LinearLayout) view.findViewById(R.id.ll_order_all);//所有订单
		ll_order_payment=(LinearLayout) view.findViewById(R.id.ll_order_payment);//待付款
		ll_order_receipt=(LinearLayout) view.findViewById(R.id.ll_order_receipt);//待收货
		ll_order_return=(LinearLayout) view.findViewById(R.id.ll_order_return);//退货售后
		
		tv_message=(TextView) view.findViewById(R.id.tv_message);//未读消息
		ll_my_message=(LinearLayout) view.findViewById(R.id.ll_my_message);//我的消息
		ll_my_join=(LinearLayout) view.findViewById(R.id.ll_my_join);//申请代理
		ll_my_setting=(LinearLayout) view.findViewById(R.id.ll_my_setting);//设置
		
		tv_payCount=(TextView) view.findViewById(R.id.tv_payCount);//待付款数量
		tv_receiptCount=(TextView) view.findViewById(R.id.tv_receiptCount);//待收货数量
		
		
		//注册监听器
		ll_my_balance.setOnClickListener(this);
		rl_background.setOnClickListener(this);
		circleimg.setOnClickListener(this);
		ll_my_qrcode.setOnClickListener(this);
		ll_my_silver.setOnClickListener(this);
		ll_order_all.setOnClickListener(this);
		ll_order_payment.setOnClickListener(this);
		ll_order_receipt.setOnClickListener(this);
		ll_order_return.setOnClickListener(this);
		ll_my_message.setOnClickListener(this);
		ll_my_join.setOnClickListener(this);
		ll_my_setting.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.mine_circleimg://头像
			
			Intent intent_circle=new Intent();
			intent_circle.setClass(mContext, MineInfoActivity.class);
            startActivityForResult(intent_circle, 1);
			
            break;
		case R.id.ll_my_qrcode://我的二维码
			Intent intent_qrcode=new Intent();
			intent_qrcode.setClass(mContext, MyQrCodeActivity.class);
			
			Bundle bundle=new Bundle();
			bundle.putParcelable("BUNDLE_MINE_INFO", userInfo);
			
			intent_qrcode.putExtras(bundle);
			
			startActivity(intent_qrcode);
			break;
			
		case R.id.ll_my_balance://我的余额
			Intent intent_balance=new Intent();
			intent_balance.setClass(mContext, MyBalanceActivity.class);
			
			startActivity(intent_balance);
			break;
			
			
		case R.id.ll_my_silver://我的银子
			Intent intent_silver=new Intent();
			Bundle bundle_silver=new Bundle();
			bundle_silver.putString("BUNDLE_SILVER_COUNT", silverCount);//银子数量
			intent_silver.putExtras(bundle_silver);
			intent_silver.setClass(mContext, MySilverActivity.class);
			startActivity(intent_silver);
			break;
			
			
		case R.id.ll_order_all://所有订单
			Intent intent_all=new Intent();
			intent_all.setClass(mContext, MyOrderActivity.class);
			intent_all.putExtra("MYORDER_FLAG", 0);
			startActivity(intent_all);
			break;
			
		case R.id.ll_order_payment://待付款
			Intent intent_payment=new Intent();
			intent_payment.setClass(mContext, MyOrderActivity.class);
			intent_payment.putExtra("MYORDER_FLAG", 1);
			startActivity(intent_payment);
			break;
			
		case R.id.ll_order_receipt://待收货
			Intent intent_receipt=new Intent();
			intent_receipt.setClass(mContext, MyOrderActivity.class);
			intent_receipt.putExtra("MYORDER_FLAG", 2);
			startActivity(intent_receipt);
			break;
			
		case R.id.ll_order_return://退货/售后
			Intent intent_return=new Intent();
			intent_return.setClass(mContext, MyOrderActivity.class);
			intent_return.putExtra("MYORDER_FLAG", 3);
			startActivity(intent_return);
			break;
			
		case R.id.ll_my_message://我的消息
			Intent intent_message=new Intent();
			intent_message.setClass(mContext, MyMessageActivity.class);
			Bundle bundle_message=new Bundle();
			if(Constants.UNREAD_SYSNEWS>0){
				bundle_message.putInt("BUNDLE_OBJECT", 1);
			}else{
				bundle_message.putInt("BUNDLE_OBJECT", 0);
			}
			intent_message.putExtras(bundle_message);
			startActivity(intent_message);
			break;
			
		case R.id.ll_my_join://申请代理商
			Intent intent_join=new Intent();
			intent_join.setClass(mContext, JoinActivity.class);
			startActivity(intent_join);
			break;
			
		case R.id.ll_my_setting:
			Intent intent_setting=new Intent();
			intent_setting.setClass(mContext, SettingActivity.class);
			startActivity(intent_setting);
			break;
		
		
		}
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//走onCreateView()之后，当Fragment状态变为onResume
    @Override
	public void onResume(){
		
		super.onResume();
		if(Constants.UNREAD_SYSNEWS>0){
			tv_message.setVisibility(View.VISIBLE);
			if(Constants.UNREAD_SYSNEWS<100){
				tv_message.setText(""+Constants.UNREAD_SYSNEWS);
			}else{
				tv_message.setText("99+");
			}
		}else{
			tv_message.setVisibility(View.GONE);
		}
		
		orderInfoService.getOrderCount(userId);//获取未处理订单数量
		
		
	}
	
	//销毁Fragment时反注册广播并释放点击监听
	@Override
	public void onDestroy(){
		
		super.onDestroy();
		
		//反注册广播
		mContext.unregisterReceiver(getMineInfoReceiver);
		mContext.unregisterReceiver(pictureReceiver);
		mContext.unregisterReceiver(mySilverReceiver);
		mContext.unregisterReceiver(refreshReceiver);
		mContext.unregisterReceiver(refreshMineReceiver);
		mContext.unregisterReceiver(unReadSysNewsReceiver);
		mContext.unregisterReceiver(orderNumReceiver);
		
		//注销所有点击监听
		if(ll_my_balance!=null){
			ll_my_balance.setOnClickListener(null);
			ll_my_balance=null;
		}
		
		if(rl_background!=null){
			rl_background.setOnClickListener(null);
			rl_background=null;
		}
		
		if(circleimg!=null){
			circleimg.setOnClickListener(null);
			circleimg=null;
		}
		
		if(ll_my_qrcode!=null){
			ll_my_qrcode.setOnClickListener(null);
			ll_my_qrcode=null;
		}
		
		if(ll_my_silver!=null){
			ll_my_silver.setOnClickListener(null);
			ll_my_silver=null;
		}
		
		if(ll_order_all!=null){
			ll_order_all.setOnClickListener(null);
			ll_order_all=null;
		}
		
		if(ll_order_payment!=null){
			ll_order_payment.setOnClickListener(null);
			ll_order_payment=null;
		}
		
		if(ll_order_receipt!=null){
			ll_order_receipt.setOnClickListener(null);
			ll_order_receipt=null;
		}
		
		if(ll_order_return!=null){
			ll_order_return.setOnClickListener(null);
			ll_order_return=null;
		}
		
		if(ll_my_message!=null){
			ll_my_message.setOnClickListener(null);
			ll_my_message=null;
		}
		
		if(ll_my_join!=null){
			ll_my_join.setOnClickListener(null);
			ll_my_join=null;
		}
		
		if(ll_my_setting!=null){
			ll_my_setting.setOnClickListener(null);
			ll_my_setting=null;
		}
		
	}

}
