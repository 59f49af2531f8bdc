/*
 * Binds a list of PaiPinInfo items to list rows that show each item's image, shortened name and
 * start time, plus praise, remind and share controls. getView inflates a row or reuses one through
 * its ViewHolder, fills it, and for a logged-in user asks the two services for the current remind
 * and praise state. Those answers, like the results of the toggle clicks, come back as
 * BROADCAST_REMIND and BROADCAST_LOVE broadcasts. Each row view has one receiver per broadcast,
 * kept in the tags of tv_remind and tv_love_title. Each receiver holds the id of the item its row
 * now shows and drops broadcasts for other ids, so a reused row never takes another item's state.
 * All receivers are collected in receiverList until unregisterMyReceiver removes them.
 */
package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.DensityUtil;
import com.lorneno.qipai.tools.FeiliyAlert;
import com.lorneno.qipai.tools.ImageLoaderUtil;
import com.lorneno.qipai.tools.StringTool;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "InflateParams", "ViewHolder" })
public class TomorrowItemAdapter extends BaseAdapter{
	
	public final String myTag = this.getClass().getSimpleName();
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<PaiPinInfo> paiPinInfoList ;
	private Activity mActivity;
	private TomorrowInfoService tomorrowInfoService;
	private TodayInfoService todayInfoService;
	private Resources resources;
	// Loading dialog shown by a remind click and dismissed by the remind receivers when the next
	// BROADCAST_REMIND arrives; one field shared by every row.
	private AlertDialog alert;
	// Every receiver this adapter registers, kept so unregisterMyReceiver can remove them all; it
	// is null once that has run.
	private List<BroadcastReceiver> receiverList;
	
	// Keeps the given list itself rather than a copy, fetches the two service singletons, and sets
	// up the shared image loader only if no other code has done so yet.
	public TomorrowItemAdapter(Context mContext, Activity mActivity ,List<PaiPinInfo> paiPinInfoList) {
		super();
		this.mContext = mContext;
		this.mActivity = mActivity;
		this.paiPinInfoList = paiPinInfoList;
		resources = mContext.getResources();
		mInflater = LayoutInflater.from(mContext);
		tomorrowInfoService = TomorrowInfoService.getInstance(mContext);
		todayInfoService = TodayInfoService.getInstance(mContext);
		receiverList = new ArrayList<BroadcastReceiver>();
		//初始化imageLoader
		if(ImageLoaderUtil.imageLoader==null){ImageLoaderUtil.initImageLoader(mContext);}
		 
	}

	public List<PaiPinInfo> getPaiPinInfoList() {
		return paiPinInfoList;
	}

	// Only swaps the reference; the list view shows the new data after the caller calls
	// notifyDataSetChanged.
	public void setPaiPinInfoList(List<PaiPinInfo> paiPinInfoList) {
		this.paiPinInfoList = paiPinInfoList;
	}

	@Override
	public int getCount() {
		return paiPinInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return paiPinInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView ,ViewGroup parent) {
		
		// 1.得到list_item数据
		final PaiPinInfo paipinInfo = paiPinInfoList.get(position);
		
		ViewHolder viewHolder = null;
		// The findViewById lookups run only for a newly inflated row; reused rows get their cached
		// holder back from the view tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tomorrow_listview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.parentView = convertView.findViewById(R.id.ll_container);
			viewHolder.iv_good = (ImageView) convertView
					.findViewById(R.id.iv_good);
			viewHolder.list_item_title = (TextView) convertView
					.findViewById(R.id.list_item_title);
			
			viewHolder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
			viewHolder.ll_tag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
			viewHolder.iv_love_image = (ImageView) convertView.findViewById(R.id.iv_love_image);
			viewHolder.tv_love_title = (TextView) convertView.findViewById(R.id.tv_love_title);
			viewHolder.tv_love_count = (TextView) convertView.findViewById(R.id.tv_love_count);
			viewHolder.list_item_remind = (LinearLayout) convertView.findViewById(R.id.list_item_remind);
			viewHolder.iv_remind = (ImageView) convertView.findViewById(R.id.iv_remind);
			viewHolder.tv_remind = (TextView) convertView.findViewById(R.id.tv_remind);
			viewHolder.list_item_share = (LinearLayout) convertView.findViewById(R.id.list_item_share);
			
			viewHolder.list_item_time = (TextView) convertView
					.findViewById(R.id.list_item_time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry leaves the row as it was inflated or last bound, including its old click
		// listeners.
		if (paipinInfo != null) {

			//拍品图片
			int height = StringTool.getHeightByScale(mContext, 10, 10, 2, 1);
			ViewGroup.LayoutParams params = viewHolder.iv_good.getLayoutParams();
			params.height = height;
			viewHolder.iv_good.setLayoutParams(params);
			ImageLoaderUtil.getImageLoader().displayImage(paipinInfo.getPicMain(), viewHolder.iv_good);
			
			//点赞提醒框位置
			int iv_paddingTop = DensityUtil.dip2px(mContext, 14);
			// Puts the praise/remind/share bar 7dp above the image bottom (14dp - 21dp). For
			// example, at density 2 with a 600px image: 600 + 28 - 42 = 586px top margin.
			int ll_top = height + iv_paddingTop - DensityUtil.dip2px(mContext, 21);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, ll_top, DensityUtil.dip2px(mContext, 20), 0);
			// Overrides the WRAP_CONTENT width set in the constructor call just above, so the bar
			// spans the row and its right margin of 20dp applies.
			lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			viewHolder.ll_praise.setLayoutParams(lp);
			
			final int paipinId = paipinInfo.getId();
			String paipinName = paipinInfo.getPaipinName();
			
			//名称
			viewHolder.list_item_title.setText(StringTool.sub(paipinName, 18));
			//时间
			String sTim = paipinInfo.getStim().substring(11, 16);
			// Characters 11 to 15 of the start time: for a value shaped like yyyy-MM-dd HH:mm:ss
			// this is HH:mm. A string shorter than 16 characters throws here.
			viewHolder.list_item_time.setText("明日： " + sTim + "开始");
			
			
			//状态加载
			if(SharedPreferencesLogin.getInstance(mContext).getId()!=0){
				// An id of 0 is treated as logged out. The return values aren't used; the icons
				// change only when the matching receiver gets the service's reply broadcast,
				// marked with receiver tag "0".
				todayInfoService.remindOrNot(SharedPreferencesLogin.getInstance(mContext).getId(), paipinId);
				tomorrowInfoService.loveOrNot(SharedPreferencesLogin.getInstance(mContext).getId(), paipinId);
			}else{
            	// Logged-out rows are reset to the unselected look, because a reused row may still
            	// show the previous user state. The praise count text is not reset here.
            	viewHolder.iv_remind.setBackgroundResource(R.drawable.remind_nor);
            	viewHolder.tv_remind.setText(resources.getString(R.string.remind_no));
            	viewHolder.tv_remind.setTextColor(resources.getColor(R.color.tv_grey));
            	
            	viewHolder.iv_love_image.setBackgroundResource(R.drawable.praise_nor);
            	viewHolder.tv_love_title.setText(resources.getString(R.string.praise_no));
			}
			
			//注册广播,在 .setTag(viewHolder)后不能重复注册
			MyBroadcastReceiver remindTag = (MyBroadcastReceiver) viewHolder.tv_remind.getTag();
			// A receiver is made only for a new row view; a reused view keeps its receiver, so the
			// number of receivers grows with the row views created, not with the items.
			if(remindTag==null){
				remindTag = registerRemindReceiver(paipinId,viewHolder.iv_remind,viewHolder.tv_remind);
				viewHolder.tv_remind.setTag(remindTag);
			}else{
				// Retargets the reused receiver so replies about the item this view showed before
				// now fail its id check.
				remindTag.setPaiPinId(paipinId);
			}
			
			//注册点赞广播
			MyBroadcastReceiver loveTag = (MyBroadcastReceiver) viewHolder.tv_love_title.getTag();
			if(loveTag==null){
				loveTag = registerLoveReceiver(paipinId, viewHolder.iv_love_image,viewHolder.tv_love_title,viewHolder.tv_love_count);
				viewHolder.tv_love_title.setTag(loveTag);
			}else{
				loveTag.setPaiPinId(paipinId);
			}
			
			
			//给拍品layout加监听
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent detailIntent = new Intent(mContext ,TomorrowDetailActivity.class);
					Bundle myBundle = new Bundle();
					myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paipinInfo);
					myBundle.putInt("BUNDLE_PAIPIN_ID",  paipinInfo.getId());
					myBundle.putString("BUNDLE_DETAIL_FLAG", "tomorrow");
					
					detailIntent.putExtras(myBundle);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
					// Activity context.
					detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					mContext.startActivity(detailIntent);
				}
			});
			
			//给点赞layout加监听
			viewHolder.ll_tag.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Repeated taps within the fast-click window are ignored, so one tap sends one
					// toggle request.
					if (!StringTool.isFastClick()) {
						if(!SharedPreferencesLogin.getInstance(mContext).alreadLogin()){
							Intent loginintent = new Intent(mContext, LoginActivity.class);
							loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							mContext.startActivity(loginintent);
						}else{
							// Toggles the praise state; the result arrives on BROADCAST_LOVE with
							// receiver tag "1".
							tomorrowInfoService.love(SharedPreferencesLogin.getInstance(mContext).getId(), paipinId);
						}
					}
				}
			});
				
			//给提醒layout加监听
			viewHolder.list_item_remind.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!StringTool.isFastClick()) {
						if(!SharedPreferencesLogin.getInstance(mContext).alreadLogin()){
							Intent loginintent = new Intent(mContext, LoginActivity.class);
							loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							mContext.startActivity(loginintent);
						}else{
							todayInfoService.remind(SharedPreferencesLogin.getInstance(mContext).getId(),paipinId);
							// The dialog stays up until a remind receiver dismisses it on the next
							// BROADCAST_REMIND.
							alert = FeiliyAlert.Loading(mActivity, "提交中···",300,300);
						    alert.show();
						}
					}
				}
			});
			
			// Final copy of the holder so the share listener can capture it.
			final ViewHolder holder = viewHolder;
			//给分享layout加监听
			viewHolder.list_item_share.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Passes the row container to the share call; the user id is 0 when nobody is
					// logged in.
					CommonService.getInstance(mContext, mActivity).shareTo(SharedPreferencesLogin.getInstance(mContext).getId(), holder.parentView, 0 , paipinInfo ,null);
				}
			});
			
		}
		return convertView;
	}
	
	
	// Every remind receiver from every row gets every BROADCAST_REMIND, so the id check picks out
	// the one row whose item the broadcast is about. Receiver tag "0" carries a state-query reply
	// (1001 reminded, 1002 not); tag "1" carries a toggle reply (10002 set, 10003 cleared, 1024
	// and 1025 refused).
	private MyBroadcastReceiver registerRemindReceiver(int pid ,final ImageView remindImage ,final TextView remindText){
		MyBroadcastReceiver remindReceiver  = new MyBroadcastReceiver(pid) {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				// Runs before the id check, so the first remind receiver to get any remind
				// broadcast dismisses the dialog, and the later ones see alert as null.
				FeiliyAlert.LoadingDismis(alert);
				alert = null;
				
				//当前的拍品id
				int currentPaiPinId = this.getPaiPinId();
				Log.d(myTag, "currentPaipinId:"+String.valueOf(currentPaiPinId));
				Bundle myBundle = intent.getExtras();
				String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
				//接收接口1001是否提醒，1002取消提醒,0
				if(receiverTag!=null && receiverTag.equals("0")){
					String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
					// A missing id extra gives -1, so such a broadcast is dropped unless this
					// receiver's own id is -1.
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
					
					//接口返回的拍品id识别是否是之前同一个拍品
					if(currentPaiPinId!=myPaipinId){
						return ;
					}
					
					//提醒
					if(isCode!=null && isCode.equals("1001")){
						remindImage.setBackgroundResource(R.drawable.remind_select);
						remindText.setText(resources.getString(R.string.remind_ok));
						remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
					}else
					//取消提醒
					if(isCode!=null && isCode.equals("1002")){
						remindImage.setBackgroundResource(R.drawable.remind_nor);
						remindText.setText(resources.getString(R.string.remind_no));
						remindText.setTextColor(resources.getColor(R.color.tv_grey));
					}else{
						Log.d(myTag, "提醒失败0："+isCode);
						Toast.makeText(mContext, "是否提醒失败", Toast.LENGTH_SHORT).show();
					}
				}else
				//接收接口0,提交接口1
				if(receiverTag!=null && receiverTag.equals("1")){
					//接口code
					String code = myBundle.getString("BUNDLE_REMIND_FLAG");
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
					
					//接口返回的拍品id识别是否是之前同一个拍品
					if(currentPaiPinId!=myPaipinId){
						return ;
					}
					
					//提醒
					if(code!=null&&code.equals("10002")){
						remindImage.setBackgroundResource(R.drawable.remind_select);
						remindText.setText(resources.getString(R.string.remind_ok));
						remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
					}else 
					//取消提醒
					if(code!=null&&code.equals("10003")){
						remindImage.setBackgroundResource(R.drawable.remind_nor);
						remindText.setText(resources.getString(R.string.remind_no));
						remindText.setTextColor(resources.getColor(R.color.tv_grey));
					}else 
					//拍品过期
					if(code!=null&&code.equals("1024")){
						Toast.makeText(mContext, "预约失败,该拍品已经过期 或者离开拍时间太接近", Toast.LENGTH_SHORT).show();
					}else
					if(code!=null&&code.equals("1025")){
						Toast.makeText(mContext, "该拍品状态无法预约，只针对今日 明日拍品预约", Toast.LENGTH_SHORT).show();
					}else{
						Log.d(myTag, "提醒失败1："+code);
						Toast.makeText(mContext, "提醒操作失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Log.d(myTag, "未知的提醒广播类型,receiverTag="+receiverTag);
				}
			}
		};
		
		MyAndroidUtils.registerAppReceiver(mContext, remindReceiver, new IntentFilter("BROADCAST_REMIND"));
		receiverList.add(remindReceiver);
		return remindReceiver;
	}
	
	
	// Works like the remind receiver but listens on BROADCAST_LOVE and reads the same extra keys.
	// Tag "0" carries a query reply (1001 praised, 1002 not); tag "1" carries a toggle reply
	// (10002, 10003). On success it also writes BUNDLE_LOVE_COUNT into the count view.
	private MyBroadcastReceiver registerLoveReceiver(int pid ,final ImageView remindImage ,final TextView remindText,final TextView priseCount){
		MyBroadcastReceiver loveReceiver  = new MyBroadcastReceiver(pid) {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				//当前的拍品id
				int currentPaiPinId = this.getPaiPinId();
				Log.d(myTag, "currentPaipinId:"+String.valueOf(currentPaiPinId));
				Bundle myBundle = intent.getExtras();
				String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
				// Read before the tag and id checks; a missing extra gives 0, which a success
				// branch would show as the count.
				int loveCount = myBundle.getInt("BUNDLE_LOVE_COUNT");
				if(receiverTag!=null && receiverTag.equals("0")){
					String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
					
					//接口返回的拍品id识别是否是之前同一个拍品
					if(currentPaiPinId!=myPaipinId){
						return ;
					}
					
					//点赞
					if(isCode!=null && isCode.equals("1001")){
						remindImage.setBackgroundResource(R.drawable.praise_select);
						remindText.setText(resources.getString(R.string.praise_ok));
						remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
						
						priseCount.setText(String.valueOf(loveCount));
					}else
					//取消点赞
					if(isCode!=null && isCode.equals("1002")){
						remindImage.setBackgroundResource(R.drawable.praise_nor);
						remindText.setText(resources.getString(R.string.praise_no));
						remindText.setTextColor(resources.getColor(R.color.tv_grey));
						
						priseCount.setText(String.valueOf(loveCount));
					}else{
						Log.d(myTag, "点赞失败0："+isCode);
						Toast.makeText(mContext, "是否点赞失败", Toast.LENGTH_SHORT).show();
					}
				}else
				//接收接口0,提交接口1
				if(receiverTag!=null && receiverTag.equals("1")){
					//接口的状态码10002 or 10003
					String code = myBundle.getString("BUNDLE_REMIND_FLAG");
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
					
					//接口返回的拍品id识别是否是之前同一个拍品
					if(currentPaiPinId!=myPaipinId){
						return ;
					}
					
					//点赞
					if(code!=null&&code.equals("10002")){
						remindImage.setBackgroundResource(R.drawable.praise_select);
						remindText.setText(resources.getString(R.string.praise_ok));
						remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
						
						priseCount.setText(String.valueOf(loveCount));
					}else 
					//取消点赞
					if(code!=null&&code.equals("10003")){
						remindImage.setBackgroundResource(R.drawable.praise_nor);
						remindText.setText(resources.getString(R.string.praise_no));
						remindText.setTextColor(resources.getColor(R.color.tv_grey));
						
						priseCount.setText(String.valueOf(loveCount));
					}else{
						Log.d(myTag, "点赞失败1："+code);
						Toast.makeText(mContext, "点赞操作失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Log.d(myTag, "未知的点赞广播类型,receiverTag="+receiverTag);
				}
			}
		};
		
		MyAndroidUtils.registerAppReceiver(mContext, loveReceiver, new IntentFilter("BROADCAST_LOVE"));
		receiverList.add(loveReceiver);
		return loveReceiver;
	}
	
	
	// Uses mContext to unregister, then nulls the list so a second call does nothing. After this,
	// receiverList.add would fail for a newly created row view, so call it only once the list no
	// longer binds rows.
	public void unregisterMyReceiver(){
		if(receiverList!=null){
			for(BroadcastReceiver receiver:receiverList){
				if(receiver!=null){
					mContext.unregisterReceiver(receiver);
				}
			}
			receiverList = null;
		}
	}
	
	
	
	// Static so it holds no reference to the adapter. The tags of tv_remind and tv_love_title also
	// carry each row's receivers.
	private static class ViewHolder {
		View parentView;
		
		TextView list_item_title;
		TextView list_item_time;
		
		ImageView iv_good;
		
		LinearLayout ll_praise; //点赞， 提醒，分享 layout
		
		LinearLayout ll_tag;
		ImageView iv_love_image;
		TextView  tv_love_title;
		TextView  tv_love_count;
		
		LinearLayout list_item_remind;
		ImageView iv_remind;
		TextView  tv_remind;
		
		LinearLayout list_item_share;
	}

}
