/*
 * Binds a post's comment entries to rows that show one of two layouts, chosen by currentColumn: 0
 * shows comments with avatar, text and time, and 1 shows only the avatar and name of people who
 * praised the post. In comment mode, a tapped row sends logged-out users to login, or shows the
 * freeze dialog while thawTime is positive, or otherwise opens a reply/delete menu. Reply opens a
 * text popup and sends the text through FriendCircleService.AddPF_Comment. Delete asks for
 * confirmation and then calls DelPF_Comment. Neither action edits the list here, so new rows
 * arrive only through setPaiPinCommentInfoList.
 */
package com.lorneno.qipai.adapter.friendCircle.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.friend.FriendCircleCommunionActivity2;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;
import com.lorneno.qipai.ui.MyPopupWindow.PhotoWindow;

import java.util.ArrayList;
import java.util.List;

/**拍拍评论和点赞Adapter
 *
 */

public class FriendDetailCommentAdapter extends BaseAdapter {

	/**
	 * Used only to tag the log line written for an unknown column value.
	 */
	private final String myTag = getClass().getSimpleName();
	private Activity mActivity;
	private Resources resources;
	private List<FriendCommentInfo> allPaiPinCommentInfoList;
	private LayoutInflater mInflater;
	/**
	 * Any value other than 0 or 1 makes getView log it and leave both sections as inflated or
	 * recycled.
	 */
	private int currentColumn = 0 ;//0.评论列表;1.点赞列表;
	private FriendCircleService friendCircleService;
	//拍拍信息
	private FriendCircleInfo friendCircleInfo;

	public FriendDetailCommentAdapter(Activity context, List<FriendCommentInfo> objects, FriendCircleInfo friendCircleInfo) {
		super();
		this.mActivity = context;
		this.resources = mActivity.getResources();
		this.allPaiPinCommentInfoList = objects;
		this.friendCircleInfo =  friendCircleInfo;
		// A null list from the caller becomes an empty one. setPaiPinCommentInfoList can still set
		// null, which getCount treats as zero rows.
		if (allPaiPinCommentInfoList == null) {
			allPaiPinCommentInfoList = new ArrayList<FriendCommentInfo>();
		}
		mInflater = LayoutInflater.from(mActivity);
		friendCircleService=FriendCircleService.getInstance(mActivity);
	}

	public FriendCircleInfo getFriendCircleInfo() {
		return friendCircleInfo;
	}

	public void setFriendCircleInfo(FriendCircleInfo friendCircleInfo) {
		this.friendCircleInfo = friendCircleInfo;
	}

	public void setCurrentColumn(int currentColumn) {
		this.currentColumn = currentColumn;
	}

	public void setPaiPinCommentInfoList(List<FriendCommentInfo> allPaiPinCommentInfoList) {
		this.allPaiPinCommentInfoList = allPaiPinCommentInfoList;
	}

	public int getCount() {
		int count = 0;
		// A null list means no rows, so the list never asks getView for any.
		if (allPaiPinCommentInfoList != null) {
			count = allPaiPinCommentInfoList.size();
		}
		return count;
	}

	public Object getItem(int position) {
		Object item = null;
		if (allPaiPinCommentInfoList != null) {
			item = allPaiPinCommentInfoList.get(position);
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both the comment section and the praise section live in one inflated layout. Each bind shows
	 * one and hides the other, so a recycled view never keeps the wrong section visible.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.friend_item_comment_praise, null);
			viewHolder = new MyViewHolder();
			viewHolder.rl_mine_info_comment=(RelativeLayout)convertView.findViewById(R.id.rl_mine_info_comment);
			viewHolder.rl_mine_info_praise=(RelativeLayout)convertView.findViewById(R.id.rl_mine_info_praise);

			viewHolder.iv_photo=(ImageView)convertView.findViewById(R.id.iv_photo);
			viewHolder.iv_photo2=(ImageView)convertView.findViewById(R.id.iv_photo2);

			viewHolder.tv_item_title=(TextView)convertView.findViewById(R.id.tv_item_title);
			viewHolder.tv_item_title2=(TextView)convertView.findViewById(R.id.tv_item_title2);
			viewHolder.tv_item_time=(TextView)convertView.findViewById(R.id.tv_item_time);

			viewHolder.tv_item_content=(TextView)convertView.findViewById(R.id.tv_item_content);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		// getView is only called for positions below getCount, so the list is non-null and in
		// range here.
		final FriendCommentInfo friendCommentInfo = allPaiPinCommentInfoList.get(position);

		if (friendCommentInfo != null) {
			if (this.currentColumn==0){
				viewHolder.rl_mine_info_comment.setVisibility(View.VISIBLE);
				viewHolder.rl_mine_info_praise.setVisibility(View.GONE);
				// Avatar requested as a 43×43 variant of the user's photo.
				GlideUtils.loadStringRes(viewHolder.iv_photo, AlimmdnUtil.modifyImagePath(friendCommentInfo.getUserPhoto(),43,43), null, null);
				viewHolder.tv_item_title.setText(friendCommentInfo.getNickName());
				viewHolder.tv_item_content.setText(getCommentSpanStr(friendCommentInfo));
				viewHolder.tv_item_time.setText(TimeUtil.Timestamp2Str(friendCommentInfo.getTimeAdd()));

				// A final copy so the anonymous listener can capture the holder.
				final MyViewHolder holder = viewHolder;
				viewHolder.rl_mine_info_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rapid repeat taps are dropped, so only one popup opens.
						if (!StringTool.isFastClick()){
							if(SharedPreferencesLogin.getInstance(mActivity).alreadLogin()){
								// While the static thawTime on FriendCircleCommunionActivity2 is
								// above zero, the reply menu is replaced by its freeze dialog.
								if(FriendCircleCommunionActivity2.thawTime>0){
									FriendCircleCommunionActivity2.freezeDialog(mActivity);
								}else{
									replyDialog(holder, friendCommentInfo, position);
								}
							}else{
								Intent mIntent = new Intent();
								mIntent.setClass(mActivity,LoginActivity.class);
								// Starts login in a new task that is kept out of the recent-apps
								// list.
								mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								mActivity.startActivity(mIntent);
							}
						}
					}
				});
			}else if (this.currentColumn==1){
				viewHolder.rl_mine_info_comment.setVisibility(View.GONE);
				viewHolder.rl_mine_info_praise.setVisibility(View.VISIBLE);
				// Praise rows show only avatar and nickname; content and time stay in the hidden
				// comment section.
				GlideUtils.loadStringRes(viewHolder.iv_photo2, AlimmdnUtil.modifyImagePath(friendCommentInfo.getUserPhoto(),43,43), null, null);
				viewHolder.tv_item_title2.setText(friendCommentInfo.getNickName());
			}else{
				LogUtil.myD(myTag+"，未知的属性值。");
			}
		}
		return convertView;
	}

	/**
	 * The popup height depends on whether the delete row is shown. For example, if the current
	 * user is 5 and owns the post while the comment is by user 9, the height is 175 and delete
	 * stays visible. If the user is 7 and owns neither, the height is 120 and the delete row is
	 * hidden in onShow.
	 */
	private void replyDialog(final MyViewHolder holder, final FriendCommentInfo friendCommentInfo, final int position) {
		int mHeight = 175;
		final int userId=SharedPreferencesLogin.getInstance(mActivity).getId();

		// 自己的评论，以及自己的圈子，才可以删除。
		if (friendCircleInfo.getUserID() == userId || friendCommentInfo.getUserID()==userId){
			mHeight = 175;
		}else{
			mHeight = 120;
		}
		// Anchored on the tapped row's comment section, and inflated from the shared popup layout
		// whose buttons are relabelled below.
		PhotoWindow.popup(mActivity, holder.rl_mine_info_comment, R.layout.item_popupwindows, 123, mHeight, new PhotoWindow.OnActionListener() {
			@Override
			public void onShow(final PopupWindow pop, long uid, final View content) {
				Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
				Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
				LinearLayout ll_item_2 = (LinearLayout) content.findViewById(R.id.ll_item_2);
				Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
				bt1.setText("回复");
				bt2.setText("删除");

				// 自己的评论，以及自己的圈子，才可以删除。
				if (friendCommentInfo.getUserID()!=userId&&friendCircleInfo.getUserID()!=userId){
					ll_item_2.setVisibility(View.GONE);
				}
				bt1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the reply input popup, then closes this menu.
						comment(holder, friendCommentInfo);
						pop.dismiss();

					}
				});

				bt2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the post id and the comment's own id to the confirmation dialog.
						delEditDialog(friendCommentInfo.getCOFID(),friendCommentInfo.getId(),position);
						pop.dismiss();
					}
				});
				//添加取消按钮的监听器
				bt3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
			}

			// Drops the button listeners when the menu closes, so the popup content stops holding
			// the captured comment and holder.
			@Override
			public void onDismiss(PopupWindow pop, long uid, View content) {
				Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
				Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
				Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
				bt1.setOnClickListener(null);
				bt2.setOnClickListener(null);
				bt3.setOnClickListener(null);
			}
		});
	}

	/*** 删除弹框 **/
	private void delEditDialog(final int COFID, final int CommentID, final int positon) {
		// Only the confirm button has a listener; cancel just closes the dialog. The delete
		// request is sent only after confirmation.
		AlertDialogUtil.showDialog(mActivity,true,null,"确定删除？","取消","确定",null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				friendCircleService.DelPF_Comment(COFID, CommentID);
				// Logs the id of the post, not the deleted comment.
				LogUtil.myD("删除拍友圈：" + friendCircleInfo.getId());
			}
		});
	}

	/**
	 * Builds the text shown in a comment row. For a top-level comment it is "nick：content", for
	 * example "Ann：hi". For a reply it is "nick 回复 replyName：content", for example "Ann 回复
	 * Bob：hi". It returns null when the entry is null.
	 */
	private StringBuffer getCommentSpanStr(FriendCommentInfo friendCommentInfo){
		StringBuffer builder = null;
		if(friendCommentInfo==null){
			return builder;
		}else{
			builder = new StringBuffer();
			String nickName = friendCommentInfo.getNickName(); // 用户名
			String replyName=friendCommentInfo.getReplyUserName();//评论用户
			String content=friendCommentInfo.getContent();//评论内容
			int userId=SharedPreferencesLogin.getInstance(mActivity).getId();
			// commentID 0 marks a top-level comment; any other value is a reply to another
			// comment, so the replied-to user's name is inserted.
			if(friendCommentInfo.getCommentID()==0){
				builder.append(nickName);
				builder.append("：");
				builder.append(content);
			}else{
				builder.append(nickName);
				builder.append(" 回复 ");
				builder.append(replyName);
				builder.append("："+content);
			}
		}
		return  builder;
	}

	private void comment(final MyViewHolder holder, final FriendCommentInfo friendCommentInfo) {
		int mHeight = 60;
		// A 60-high input popup anchored on the same comment row as the menu it replaces.
		CommentWindow.popup(mActivity, holder.rl_mine_info_comment, R.layout.comment_popupwindows, 123, mHeight, new CommentWindow.OnActionListener() {
			@Override
			public void onShow(final PopupWindow pop, long uid, View content) {
				final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
				Button btn_publish= (Button) content.findViewById(R.id.btn_publish);
				et_comment.setFocusable(true);
				InputMethodManager inputManager =
						(InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard, which brings it up when it is hidden, so the user can
				// type at once.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				final int loginId = SharedPreferencesLogin.getInstance(mActivity).getId();
				// The hint names the author of the comment being replied to.
				final String textHint = " 回复 "+friendCommentInfo.getNickName();
				et_comment.setHint(textHint);
				BasicActivity.setEditTextCursorEnd(et_comment);
				btn_publish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String commentStr = et_comment.getText().toString().trim();
						// Empty or whitespace-only text is not sent, but the popup still closes.
						if (!TextUtils.isEmpty(commentStr)) {
							// Arguments in order: the post id, the logged-in user, the author of
							// the comment replied to, that comment's id as the parent, and the
							// trimmed text.
							friendCircleService.AddPF_Comment(friendCircleInfo.getId(), loginId, friendCommentInfo.getUserID(), friendCommentInfo.getId(), commentStr);
						}
						pop.dismiss();
					}
				});
			}
			@Override
			public void onDismiss(PopupWindow pop, long uid, View content) {
			}
		});
	}

	/**
	 * Holds the views of both sections, because each row inflates both and toggles which one is
	 * visible.
	 */
	class MyViewHolder {
		RelativeLayout rl_mine_info_comment,rl_mine_info_praise;
		ImageView iv_photo,iv_photo2;
		TextView tv_item_title,tv_item_title2,tv_item_time,tv_item_content;
	}

	/**释放列表和引用**/
	public void unregisterMyReceiver() {
		MemoryRecoveryUtil.clearList(this.allPaiPinCommentInfoList);
		MemoryRecoveryUtil.setObjectNull(this.resources);
		MemoryRecoveryUtil.setObjectNull(this.mInflater);
		MemoryRecoveryUtil.setObjectNull(this.mActivity);
		MemoryRecoveryUtil.setObjectNull(this.friendCircleInfo);
	}
}
