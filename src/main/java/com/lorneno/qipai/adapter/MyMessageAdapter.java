/*
 * Lists YYMessageInfo reminder entries, but most of each row is filled by broadcast receivers
 * rather than directly in getView. A freshly inflated row registers four receivers (item info,
 * remind result, max price, countdown), kept as view tags; when the row is reused they are pointed
 * at the new product instead of being registered again. getView then calls
 * todayInfoService.getPaiPinInfo, whose broadcast fills the image, name and either the start price
 * or a max-price request to auctionRecordService, whose own broadcast sets the price. Item info is
 * cached in map for the row click, and every receiver is kept in receiverList so that
 * unregisterMyReceiver can release them when the screen is destroyed.
 */
package com.lorneno.qipai.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.YYMessageInfo;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter{
	public final String myTag = this.getClass().getSimpleName();
	private ArrayList<YYMessageInfo> messageList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held as a field but reassigned on each getView call; the listeners capture their own product
	 * id, not this field.
	 */
	private ViewHolder viewHolder=null;
	private Resources resources;
	private AuctionRecordService auctionRecordService;
	private TodayInfoService todayInfoService;
	/**
	 * Product id to the PaiPinInfo delivered by the info broadcast; the first copy received is
	 * kept, and the row click reads it to choose a detail screen.
	 */
	private HashMap<Integer, PaiPinInfo> map = new HashMap<Integer, PaiPinInfo>();
	
	//用户保存动态注册的广播受器，便于销毁
	private List<BroadcastReceiver> receiverList;
	class ViewHolder{
		ImageView iv_good;
		TextView tv_paipinName;
		TextView tv_current_price;
		TextView list_item_time = null;//开始时间 结束时间
		TextView tv_count_down = null;//倒计时时间
		LinearLayout ll_count_down = null;
		TextView tv_hour_1 = null;
		TextView tv_minute_1 = null;
		TextView tv_second_1 = null;
		TextView tv_cancle;
		ColorStateList cancleColors;
	}
	public ArrayList<YYMessageInfo> getMessageList() {
		return messageList;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged.
	 */
	public void setMessageList(ArrayList<YYMessageInfo> mList) {
		this.messageList = mList;
	}

	public MyMessageAdapter(Context mContext, ArrayList<YYMessageInfo> mList) {
		super();
		this.mContext = mContext;
		// The list is stored as given, not copied; getCount and getItem dereference it, so it must
		// not be null.
		this.messageList = mList;
		this.mInflater = LayoutInflater.from(mContext);
		this.resources = mContext.getResources();
		auctionRecordService = AuctionRecordService.getInstance(mContext);
		todayInfoService = TodayInfoService.getInstance(mContext);
		receiverList = new ArrayList<>();
	}
	
	@Override
	public int getCount() {
		
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = mInflater.inflate(R.layout.fragment_my_message_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_good = (ImageView)convertView.findViewById(R.id.iv_good);
			viewHolder.tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);
			viewHolder.tv_current_price = (TextView)convertView.findViewById(R.id.tv_current_price);
			viewHolder.list_item_time = (TextView)convertView.findViewById(R.id.list_item_time);
			viewHolder.tv_count_down = (TextView)convertView.findViewById(R.id.tv_count_down);
			viewHolder.ll_count_down = (LinearLayout) convertView.findViewById(R.id.ll_count_down);
			viewHolder.tv_hour_1 = (TextView) convertView.findViewById(R.id.tv_hour_1);
			viewHolder.tv_minute_1 = (TextView) convertView.findViewById(R.id.tv_minute_1);
			viewHolder.tv_second_1 = (TextView) convertView.findViewById(R.id.tv_second_1);
			viewHolder.tv_cancle = (TextView)convertView.findViewById(R.id.tv_cancle);
			// The button's original colours are saved once at inflate time so each bind can
			// restore them after a remind result or an ended auction greyed it out.
			viewHolder.cancleColors = viewHolder.tv_cancle.getTextColors();
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		final YYMessageInfo messageInfo = messageList.get(position);
		if (messageInfo!=null) {
			final int paiPinId = messageInfo.getProductId();
			
			// A null tag means this view was just inflated, so it registers its receiver; a reused
			// view retargets the existing receiver, which then filters broadcasts for the new
			// product id.
			MyBroadcastReceiver infoTag = (MyBroadcastReceiver)viewHolder.iv_good.getTag();
			if (infoTag==null) {
				MyBroadcastReceiver receiverInfo = registerInfoReceiver(paiPinId, viewHolder.iv_good, viewHolder.tv_paipinName, viewHolder.tv_current_price,viewHolder.list_item_time, viewHolder.tv_count_down,viewHolder.ll_count_down,viewHolder.tv_cancle);
				viewHolder.iv_good.setTag(receiverInfo);
			}else {
				infoTag.setPaiPinId(paiPinId);
			}
			
			
			MyBroadcastReceiver remindTag = (MyBroadcastReceiver)viewHolder.tv_cancle.getTag();
			if (remindTag==null) {
				MyBroadcastReceiver receiverRemind = registerRemindReceiver(paiPinId, viewHolder.tv_cancle);
				viewHolder.tv_cancle.setTag(receiverRemind);
			}else {
				remindTag.setPaiPinId(paiPinId);
			}
			
			MyBroadcastReceiver priceTag = (MyBroadcastReceiver)viewHolder.tv_current_price.getTag();
			if (priceTag==null) {
				MyBroadcastReceiver receiverPrice = registerPriceReceiver(paiPinId, viewHolder.tv_current_price);
				viewHolder.tv_current_price.setTag(receiverPrice);
			}else{
				priceTag.setPaiPinId(paiPinId);
			}
			
			// The countdown receiver keeps the whole message, not just an id, because it reads the
			// start time, end time and status from it on every tick.
			MyBroadcastReceiver timeTag = (MyBroadcastReceiver)viewHolder.list_item_time.getTag();
			if (timeTag==null) {
				MyBroadcastReceiver receiverCountdown = countdownReceiver(messageInfo,viewHolder.list_item_time, viewHolder.tv_count_down,viewHolder.ll_count_down,viewHolder.tv_hour_1,viewHolder.tv_minute_1,viewHolder.tv_second_1,viewHolder.tv_cancle);
				viewHolder.list_item_time.setTag(receiverCountdown);
			}else {
				timeTag.setMessageInfo(messageInfo);
			}
			
			// Reset because a recycled row may have been disabled by a cancelled reminder or an
			// ended auction.
			viewHolder.tv_cancle.setEnabled(true);
			viewHolder.tv_cancle.setTextColor(viewHolder.cancleColors);
			//请求网络。获取广播
			todayInfoService.getPaiPinInfo(paiPinId);
			viewHolder.tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int uid = SharedPreferencesLogin.getInstance(mContext).getId();
					// The outcome arrives as BROADCAST_CANCEL_REMIND and is shown by this row's
					// remind receiver.
					todayInfoService.cancelRemind(uid, paiPinId);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// map is filled only after the info broadcast for this product arrives; a
					// click before that only logs.
					PaiPinInfo pinInfo = map.get(paiPinId);
					if (pinInfo!=null) {
						int position = pinInfo.getPosition();
						if (position==3) {
							Intent todayDetailIntent = new Intent();
							todayDetailIntent.setClass(mContext, TodayDetailActivity.class);
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is
							// not an Activity.
							todayDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							todayDetailIntent.putExtra("BUNDLE_PAIPIN_CONTENT", pinInfo);
							mContext.startActivity(todayDetailIntent);
						}else if (position==2) {
							Intent intent = new Intent();
							intent.setClass(mContext, TomorrowDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							intent.putExtra("BUNDLE_PAIPIN_CONTENT", pinInfo);
							mContext.startActivity(intent);
						}else{
							Toast.makeText(mContext, "不合法的数据", Toast.LENGTH_SHORT).show();
						}
					}else {
						Log.d(myTag, "拍品信息为空");
					}
				}
			});
		}
			return convertView;
	}
	
	private MyBroadcastReceiver registerInfoReceiver(final int pid,final ImageView iv_good,final TextView tv_paipinName,final TextView tv_current_price,final TextView list_item_time,final TextView tv_count_down,final LinearLayout ll_count_down,final TextView tv_cancle){
		// Success code "1001" with a matching id fills the row, "1002" is only logged, and any
		// other code shows a toast.
		MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
			@Override
			public void onReceive(Context context, Intent intent) {
				//注意：此时 intent不用判空
				int currentPaiPinId = this.getPaiPinId();
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code!=null&&code.equals("1001")) {
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
					if (currentPaiPinId==myPaipinId) {
						PaiPinInfo paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
						if (paiPinInfo!=null) {
							int pId = paiPinInfo.getId();
							// The first PaiPinInfo seen for an id is kept; later broadcasts update
							// the views but not the cache.
							if (!map.containsKey(pId)) {
								map.put(pId, paiPinInfo);
							}
							GlideUtils.loadStringRes(iv_good, AlimmdnUtil.modifyImagePath(paiPinInfo.getPicMainTomorrow(), 123, 123), null, null);
							tv_paipinName.setText(paiPinInfo.getPaipinName());
							tv_cancle.setText("取消预约");
							long s_price = paiPinInfo.getS_price();//起拍价
							
							// Status 2 shows the start price directly; status 3 asks for the
							// highest bid, which the price receiver displays when its broadcast
							// arrives.
							int isshenhe = paiPinInfo.getPosition();
							if (isshenhe==2) {//明日拍品
								tv_current_price.setText(s_price+"");
							}else if (isshenhe==3) {//今日拍品(去查询最高价)
								auctionRecordService.getMaxValue(paiPinInfo.getId(), String.valueOf(s_price));
							}else{
								Log.d(myTag, "错误数据");
							}
						}
					}
				}else if (code!=null&&code.equals("1002")) {
					Log.d(myTag, "获取拍品信息："+code+"--currentPaiPinId:"+currentPaiPinId);
				}else if (receiverList != null && !receiverList.isEmpty() && receiverList.get(0) == this) {
					Toast.makeText(mContext, "获取拍品信息失败"+code, Toast.LENGTH_SHORT).show();
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(mContext, remindReceiver, new IntentFilter("BROADCAST_GET_PAIPININFO"));
		receiverList.add(remindReceiver);
		return remindReceiver;
	}
	
	
	private MyBroadcastReceiver countdownReceiver(final YYMessageInfo messageInfo,final TextView timeTitle,final TextView tv_count_down,final LinearLayout ll_count_down,final TextView tv_hour_1,final TextView tv_minute_1,final TextView tv_second_1,final TextView tv_cancle){
		// Registered on BROADCAST_COUNTDOWN; each broadcast recomputes the row's time display from
		// the message times and SystemDateTimeService.CurrentSystemDateTime.
		MyBroadcastReceiver timeReceiver = new MyBroadcastReceiver(messageInfo) {
			@Override
			public void onReceive(Context context, Intent intent) {
				YYMessageInfo info = this.getMessageInfo();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTime = TimeUtil.Timestamp2Str(info.getStim());
				String endTime = TimeUtil.Timestamp2Str(info.getEtim());
			
				int isshenhe = info.getIsshenhe();
				if (isshenhe==2) {//明日拍品(只显示开始时间)
					timeTitle.setVisibility(View.VISIBLE);
					timeTitle.setText("开始时间：");
					tv_count_down.setVisibility(View.VISIBLE);
					// substring(11) keeps what follows the first 11 characters, which is the time
					// of day when the string has the same "yyyy-MM-dd HH:mm:ss" layout as df.
					tv_count_down.setText("明日"+startTime.substring(11));
					ll_count_down.setVisibility(View.GONE);
				}else if (isshenhe==3) {//今日拍品
					long startL = TimeUtil.getTimestamp(startTime);//初始拍品，目标点一
					long endL = TimeUtil.getTimestamp(endTime);//结束时间，目标点二
					long currentL = SystemDateTimeService.CurrentSystemDateTime;//当前系统时间戳
					// A start at or after the end is only logged; the branches below still run.
					if (startL>=endL) {//数据错误
						LogUtil.myD("错误数据，开始时间大于结束时间。paipInId="+info.getId());
					}

					// Before the start the start time is shown, during the auction a countdown is
					// shown, and after the end a finished message is shown. For example, with two
					// hours between start and end and the current time halfway, the middle branch
					// shows the remaining time.
					if (currentL<startL) {//未开始（开始时间：）
						timeTitle.setVisibility(View.VISIBLE);
						timeTitle.setText("开始时间：");
						tv_count_down.setVisibility(View.VISIBLE);
						tv_count_down.setText(startTime.substring(11));
						ll_count_down.setVisibility(View.GONE);
					}else if (currentL>=startL&&currentL<endL) {//进行中(距结束：)
						String times = TimeUtil.dateDiffDToSecond(endL-currentL);
						if (times!=null) {
							timeTitle.setVisibility(View.VISIBLE);
							timeTitle.setText("距结束：");
							tv_count_down.setVisibility(View.GONE);					
							ll_count_down.setVisibility(View.VISIBLE);
							// The remaining-time string is split on commas; fields 1, 2 and 3 fill
							// the hour, minute and second boxes, and field 0 is not shown.
							String[] strs = times.split(",");
							tv_hour_1.setText(""+strs[1]);
							tv_minute_1.setText(""+strs[2]);
							tv_second_1.setText(""+strs[3]);
						}	
					}else if (currentL>=endL) {//已结束(本拍品已结束)
						timeTitle.setVisibility(View.GONE);					
						tv_count_down.setVisibility(View.VISIBLE);
						tv_count_down.setText("本拍品已结束");
						ll_count_down.setVisibility(View.GONE);	
						// getView re-enables the button on rebind, and the next countdown tick
						// disables it again for an ended auction.
						tv_cancle.setEnabled(false);//不可操作
					}else {
						Log.d(myTag, "未知错误");
					}
				}else {
					Log.d(myTag, "错误的数据，isshenhe："+isshenhe+",paiPinId:"+info.getId());
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(mContext, timeReceiver, new IntentFilter("BROADCAST_COUNTDOWN"));
		receiverList.add(timeReceiver);
		return timeReceiver;
	}
	
	private MyBroadcastReceiver registerRemindReceiver(final int pid,final TextView remindText){
		// Unlike the info receiver, this one checks the product id before the code, so failure
		// toasts appear only for the matching row. "10002" marks the reminder as set and "10003"
		// greys out and disables the button.
		MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				//注意：此时 intent不用判空
				int currentPaiPinId = this.getPaiPinId();
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_REMIND_FLAG");
				int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
				if (currentPaiPinId==myPaipinId) {
					if (code!=null&&code.equals("10002")) {//预约回调
						remindText.setText(resources.getString(R.string.remind_ok));
						remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
					}else if (code!=null&&code.equals("10003")) {//取消预约
						remindText.setText("已取消");
						remindText.setTextColor(resources.getColor(R.color.tv_grey));
						remindText.setEnabled(false);
					}else if (code != null&&code.equals("1024")) {
						Toast.makeText(mContext, "预约失败,该拍品已经过期 或者离开拍时间太接近", Toast.LENGTH_SHORT).show();
					}else if (code != null&&code.equals("1025")) {//该拍品状态无法预约，只针对今日 明日拍品预约
						Toast.makeText(mContext, "该拍品状态无法预约，只针对今日 明日拍品预约", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, "提醒操作失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(mContext, remindReceiver, new IntentFilter("BROADCAST_CANCEL_REMIND"));
		receiverList.add(remindReceiver);
		return remindReceiver;
	}
	
	/**
	 * @Title: registerPriceReceiver
	 * @Description: 当前价
	 * @param pid
	 * @param priceText
	 */
	private MyBroadcastReceiver registerPriceReceiver(final int pid, final TextView priceText) {
		// Registered on BROADCAST_GET_MAXVALUE, which answers the getMaxValue request made by the
		// info receiver for status-3 items.
		MyBroadcastReceiver priceReceiver = new MyBroadcastReceiver(pid) {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				//注意：此时 intent不用判空
				int currentPaiPinId = this.getPaiPinId();
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code!=null&&code.equals("1001")) {
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
					if (currentPaiPinId==myPaipinId) {
						String currentPrice = myBundle.getString("BUNDLE_MAX_PRICE");
						String start_price = myBundle.getString("BUNDLE_START_PRICE");
						currentPrice = StringTool.formatPrice(currentPrice);
						// A formatted highest bid above zero is shown; otherwise nothing has been
						// bid yet, so the start price sent with the request is shown instead.
						if (Double.parseDouble(currentPrice)>0) {//设置当前价（为null 为0.0）
							priceText.setText(currentPrice);
						}else {//未出价的拍品的当前价等于起拍价
							priceText.setText(""+start_price);
							LogUtil.myD("当前价：已设置");
						}
					}
				}else {//获取当前价回调,若获取当前价 异常，则不用显示
					LogUtil.myD("最高价："+code+"--currentPaiPinId:"+currentPaiPinId);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(mContext, priceReceiver, new IntentFilter("BROADCAST_GET_MAXVALUE"));
		receiverList.add(priceReceiver);
		return priceReceiver;
	}
	
	/**
	 * 
	 * @Title: unregisterMyReceiver 
	 * @Description: 在界面销毁的时候，销毁动态注册的广播监听器
	 */
	public void unregisterMyReceiver() {
		if (this.receiverList!=null) {
			for (BroadcastReceiver receiver : receiverList) {
				if (receiver!=null) {
					// Each receiver in the list is unregistered once; after this the list is
					// dropped, so getView must not run on this adapter again.
					mContext.unregisterReceiver(receiver);
				}
			}
			this.receiverList = null;
		}
		if (this.map!=null) {
			this.map.clear();
			this.map = null;
		}
		if (this.auctionRecordService!=null) {
			this.auctionRecordService = null;
		}
		if (this.messageList!=null) {
			// Clearing empties the caller's list too, since the adapter holds the same reference
			// it was given.
			this.messageList.clear();
			this.messageList = null;
		}
		if (this.mInflater!=null) {
			this.mInflater = null;
		}
		if (this.todayInfoService!=null) {
			this.todayInfoService = null;
		}
	}
}
