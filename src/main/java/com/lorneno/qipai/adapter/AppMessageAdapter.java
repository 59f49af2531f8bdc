package com.lorneno.qipai.adapter;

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
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.SysNewsInfo;
import com.lorneno.qipai.myService.SysNewsService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists system messages. Long text is cut with a show/hide toggle, unread rows are marked, and
 * each row view owns one broadcast receiver that clears its unread mark.
 */
public class AppMessageAdapter extends BaseAdapter{
	public final String myTag = this.getClass().getSimpleName();

	/**
	 * Characters kept before "..." is appended. A 45-character message shows its first 30
	 * characters plus "...", 33 in all.
	 */
	private int limitCount = 30;
	private boolean openFlag = false;
	
	private List<SysNewsInfo> sysNewsInfoList;
	private Context mContext;
	private Resources mResources;
	private LayoutInflater mInflater;
	private List<BroadcastReceiver> receiverList;
	
	//服务
	private SysNewsService sysNewsService;
	
	public AppMessageAdapter(Context context, List<SysNewsInfo> sysNewsInfoList) {
		this.mContext = context;		
		this.sysNewsInfoList = sysNewsInfoList;
		this.mInflater = LayoutInflater.from(mContext);
		this.mResources = mContext.getResources();
		this.sysNewsService = SysNewsService.getInstance(mContext);
		this.receiverList = new ArrayList<BroadcastReceiver>();
	}

	public List<SysNewsInfo> getSysNewsInfoList() {
		return sysNewsInfoList;
	}

	public void setSysNewsInfoList(List<SysNewsInfo> sysNewsInfoList) {
		this.sysNewsInfoList = sysNewsInfoList;
	}

	@Override
	public int getCount() {
		return sysNewsInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return sysNewsInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_app_message_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			viewHolder.iv_unread = (ImageView) convertView.findViewById(R.id.iv_unread);
			viewHolder.tv_app_message_title = (TextView) convertView.findViewById(R.id.tv_app_message_title);
			viewHolder.tv_app_message_content = (TextView) convertView.findViewById(R.id.tv_app_message_content);
			viewHolder.tv_dateTime = (TextView) convertView.findViewById(R.id.tv_dateTime);
			viewHolder.tv_showDetail = (TextView) convertView.findViewById(R.id.tv_showDetail);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}//if[END]

		final ViewHolder holder = viewHolder; 
		final SysNewsInfo newsInfo = sysNewsInfoList.get(position);	//取得当前消息对象
		if(newsInfo != null){
			final int newsId = newsInfo.getId();
			//消息标题
			viewHolder.tv_app_message_title.setText(newsInfo.getNewsCate());
			//消息日期时间
			viewHolder.tv_dateTime.setText(TimeUtil.getFormatDate(newsInfo.getAddtime(), "yyyy-MM-dd HH:mm"));
			//消息内容
			String newsContent = newsInfo.getNewsContent();
			// getNewsContent must not return null here.
			int contentLength = newsContent.length();
			if(contentLength > limitCount ) {
				newsContent = newsContent.substring(0, limitCount) + "...";
				viewHolder.tv_app_message_content.setText(newsContent);
				viewHolder.tv_showDetail.setVisibility(View.VISIBLE);
				viewHolder.tv_showDetail.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(openFlag) {
							String allNewsContent = newsInfo.getNewsContent();
							holder.tv_app_message_content.setText(allNewsContent);
							holder.tv_showDetail.setText(mResources.getString(R.string.sys_news_close));
							openFlag = false;
						} else {
							String allNewsContent = newsInfo.getNewsContent();
							allNewsContent = allNewsContent.substring(0, limitCount) + "...";
							holder.tv_app_message_content.setText(allNewsContent);
							holder.tv_showDetail.setText(mResources.getString(R.string.sys_news_open));
							openFlag = true;
						}
					}
					
				});
				
			} else {
				viewHolder.tv_app_message_content.setText(newsContent);
				// Short messages hide the toggle. A listener left from an earlier bind stays
				// attached but can't be tapped.
				viewHolder.tv_showDetail.setVisibility(View.GONE);
			}
			
			//消息是否已读
			int newsState = newsInfo.getNewsState();
			// Any nonzero state counts as read.
			if(newsState == 0){	//未读
				viewHolder.ll_container.setEnabled(true);
				viewHolder.iv_unread.setVisibility(View.VISIBLE);
			} else {	//已读
				viewHolder.ll_container.setEnabled(false);
				viewHolder.iv_unread.setVisibility(View.GONE);
			}			
			//注册广播
			MyBroadcastReceiver readTag = (MyBroadcastReceiver) viewHolder.tv_app_message_content.getTag();
			if(readTag == null) {
				readTag = registerReadReceiver(newsId, viewHolder.ll_container, viewHolder.iv_unread);
				viewHolder.tv_app_message_content.setTag(readTag);
			} else {
				readTag.setPaiPinId(newsId);
			}
			
			//点击该消息，修改它
			viewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int userId = SharedPreferencesLogin.getInstance(mContext).getId();
					// The row isn't changed here. Its receiver clears the unread mark once a
					// state-change broadcast names this id.
					sysNewsService.changeState(userId, newsId);
					
				}
			});
		}//if[END]
		return convertView;
	}

	private MyBroadcastReceiver registerReadReceiver(int pid, final LinearLayout ll_container, final ImageView iv_unread) {
		MyBroadcastReceiver stateReceiver = new MyBroadcastReceiver(pid) {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				// This is read at delivery time, so it is the id set by the latest bind of this
				// row view.
				int currentNewsId = this.getPaiPinId();//期望改变的系统消息
				
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// A missing code goes to the final log branch.
				if(code != null && code.equals("1001")) {	//改成功才改变图标，1001=成功！
					int myNewsId = myBundle.getInt("BUNDLE_OBJECT", -1);
					if(currentNewsId == myNewsId){	//消息id一致
						//已读。改变图标。
						ll_container.setEnabled(false);
						iv_unread.setVisibility(View.GONE);
						// Decremented only for a matching id and never below zero.
						if(Constants.UNREAD_SYSNEWS > 0){
							Constants.UNREAD_SYSNEWS--;
						}
					} else {
						Log.d(myTag, "管我了事");
					}
				} else if(code != null && code.equals("1034")) {
					//已经是已读，改变图标
					ll_container.setEnabled(false);
					iv_unread.setVisibility(View.GONE);
				} else {
					Log.d(myTag, "code:"+code);
				}

			}//onReceive()[END]
		};
		//接受广播，消息中心状态的改变，由未读变成已读！
		MyAndroidUtils.registerAppReceiver(mContext, stateReceiver, new IntentFilter("BROADCAST_CHANGE_SYSNEWS_STATE"));
		// Tracked so unregisterMyReceiver can release every receiver; otherwise they stay
		// registered on mContext.
		receiverList.add(stateReceiver);
		return stateReceiver;
	}
	
	/**
	 * Unregisters all row receivers, clears the caller's message list and drops references. Don't
	 * bind rows afterwards, because receiverList is null and registerReadReceiver would fail on
	 * add.
	 */
	public void unregisterMyReceiver() {
		if(receiverList != null) {
			for(BroadcastReceiver receiver : receiverList) {
				if(receiver != null) {
					mContext.unregisterReceiver(receiver);					
				}
			}
			receiverList = null;
		}
		
		if(sysNewsInfoList != null) {
			sysNewsInfoList.clear();
			sysNewsInfoList = null;
		}

		if(sysNewsService != null) {
			sysNewsService = null;
		}

	}
	
	class ViewHolder {
		LinearLayout ll_container;		
		ImageView iv_unread;
		TextView tv_app_message_title;
		TextView tv_app_message_content;
		TextView tv_dateTime;
		TextView tv_showDetail;
	}//class ViewHolder

}//class AppMessageAdapter[END]
