/*
 * Backs the comment list on the auction detail screens. getView binds each comment row, and a tap
 * on a row builds an action list through getRoleType, which operateHint turns into a popup of
 * delete, reply, cancel and audit buttons. Reply, edit, delete and audit requests go through
 * PaiPinCommentInfoService. Three receivers registered in the constructor check the result flag,
 * reset the static pageIndex of four detail activities to 1, and ask GetProductComment for page 1
 * of ProductID. Permissions come from the static superRole fields of three detail activities and
 * from the logged-in user id. unregisterMyReceiver ends the adapter's life, clearing its list,
 * inflater, receivers and activity.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.today.HistoryDetailActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity_ptr;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity_ptr;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.ui.ImageView.CircleImageView;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;
import com.lorneno.qipai.ui.MyPopupWindow.PhotoWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞拍详情页面的评论适配器
 */
@SuppressWarnings("deprecation")
public class DetailCommentAdapter extends BaseAdapter {
	public final String myTag = this.getClass().getSimpleName();
	private Activity mActivity;
	private Resources resources;

	private LayoutInflater mInflater;

	/**
	 * Backing rows. The constructor swaps a null argument for an empty list, but
	 * setPaiPinCommentInfoList stores whatever it is given, including null, which getCount then
	 * reports as zero rows.
	 */
	private List<PaiPinCommentInfo> allPaiPinCommentInfoList;

	private PaiPinCommentInfoService paiPinCommentInfoService;

	/**
	 * Actions allowed for the row tapped last, holding codes 1, 2 and 3. getRoleType rebuilds it
	 * on each tap, and operateHint's popup reads it to decide which items to show.
	 */
	private List<Integer> roleTypeList;

	/**
	 * Replaces the reference only. It neither copies the list nor calls notifyDataSetChanged, so
	 * the caller must trigger the redraw.
	 */
	public void setPaiPinCommentInfoList(List<PaiPinCommentInfo> paiPinCommentInfoList) {
		allPaiPinCommentInfoList = paiPinCommentInfoList;
	}

	/**
	 * Product whose comments the receivers reload. getView overwrites it with each bound row's
	 * product, so it holds the product of the last bound row, or 0 before any row is bound.
	 */
	private int ProductID = 0;

	public DetailCommentAdapter(Activity activity, List<PaiPinCommentInfo> paiPinCommentInfoList) {
		mActivity = activity;
		resources = mActivity.getResources();
		allPaiPinCommentInfoList = paiPinCommentInfoList;
		if (allPaiPinCommentInfoList == null) {
			allPaiPinCommentInfoList = new ArrayList<PaiPinCommentInfo>();
		}
		mInflater = LayoutInflater.from(mActivity);

		paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(mActivity);


		// When the flag equals "1001", it shows a toast, resets all four pageIndex fields to 1 so
		// paging restarts, and requests page 1 of ProductID's comments as the logged-in user. Any
		// other flag, including a missing one, goes to returnCodePrompt together with the whole
		// bundle.
		DeleteCommentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String state = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if ((null != state) && state.equals("1001")) {
					MyAndroidUtils.showShortToast(mActivity, "删除评论成功");

					TodayDetailActivity_ptr.pageIndex = 1;
					HistoryDetailActivity.pageIndex = 1;
					TomorrowDetailActivity_ptr.pageIndex = 1;
					FixedPriceDetailActivity_ptr.pageIndex = 1;

					paiPinCommentInfoService.GetProductComment(
							SharedPreferencesLogin.getInstance(mActivity).getId(),
							ProductID, Constants.PAGESIZE, 1);

				} else {
					MyAndroidUtils.returnCodePrompt(mActivity, state, myBundle);
				}
			}
		};
		// Same flow as the delete receiver; only the toast text differs.
		EditCommentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String state = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if ((null != state) && state.equals("1001")) {
					MyAndroidUtils.showShortToast(mActivity, "编辑评论成功");

					TodayDetailActivity_ptr.pageIndex = 1;
					HistoryDetailActivity.pageIndex = 1;
					TomorrowDetailActivity_ptr.pageIndex = 1;
					FixedPriceDetailActivity_ptr.pageIndex = 1;

					paiPinCommentInfoService.GetProductComment(
							SharedPreferencesLogin.getInstance(mActivity).getId(),
							ProductID, Constants.PAGESIZE, 1);
				} else {
					MyAndroidUtils.returnCodePrompt(mActivity, state, myBundle);
				}
			}
		};

		// Same reload flow again, run after an audit request reports back.
		ProductExamineReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String state = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (state != null && state.equals("1001")) {
					MyAndroidUtils.showShortToast(mActivity, "审核通过成功");
					TodayDetailActivity_ptr.pageIndex = 1;
					HistoryDetailActivity.pageIndex = 1;
					TomorrowDetailActivity_ptr.pageIndex = 1;
					FixedPriceDetailActivity_ptr.pageIndex = 1;


					paiPinCommentInfoService.GetProductComment(
							SharedPreferencesLogin.getInstance(mActivity).getId(),
							ProductID, Constants.PAGESIZE, 1);
				} else {
					MyAndroidUtils.returnCodePrompt(mActivity, state, myBundle);
				}

			}
		};

		// Registration happens in the constructor, so each adapter instance listens until its
		// unregisterMyReceiver runs. Two live instances would both react to the same broadcast.
		MyAndroidUtils.registerAppReceiver(mActivity, ProductExamineReceiver, new IntentFilter(" BROADCAST_PRODUCT_EXAMINE"));
		MyAndroidUtils.registerAppReceiver(mActivity, EditCommentReceiver, new IntentFilter(" BROADCAST_EDIT_COMMENT"));
		MyAndroidUtils.registerAppReceiver(mActivity, DeleteCommentReceiver, new IntentFilter(" BROADCAST_DELETE_COMMENT"));

	}

	@Override
	public int getCount() {
		// Reports zero rows once unregisterMyReceiver has set the list to null.
		int size = 0;
		if (null != allPaiPinCommentInfoList) {
			size = allPaiPinCommentInfoList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (allPaiPinCommentInfoList != null) {
			obj = allPaiPinCommentInfoList.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Returns the position as the id, so an id follows the slot, not the comment, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only newly inflated rows look up their child views. Recycled rows reuse the holder kept
		// in the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detail_item_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_photo = (CircleImageView) convertView.findViewById(R.id.iv_photo);
			viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			viewHolder.tv_item_content = (TextView) convertView.findViewById(R.id.tv_item_content);
			viewHolder.rl_reply = (RelativeLayout) convertView.findViewById(R.id.rl_reply);
			viewHolder.tv_item_reply = (TextView) convertView.findViewById(R.id.tv_item_reply);
			viewHolder.iv_examine_flag = (ImageView) convertView.findViewById(R.id.iv_examine_flag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a recycled view keeps whatever the previous row
		// showed.
		final PaiPinCommentInfo paiPinCommentInfo = allPaiPinCommentInfoList.get(position);
		if (null != paiPinCommentInfo) {
			String imageUrl = paiPinCommentInfo.getUserPhoto();
			MyAndroidUtils.showUserPhoto(imageUrl, viewHolder.iv_photo);
			viewHolder.tv_item_title.setText(paiPinCommentInfo.getFromNickName());
			// Formats the add time as, for example, 2-digit month and day with hours and minutes,
			// year first.
			viewHolder.tv_item_time.setText(TimeUtil.Timestamp2Str(paiPinCommentInfo.getTimeAdd(), "yyyy-MM-dd HH:mm"));
			viewHolder.tv_item_content.setText(paiPinCommentInfo.getCommentContent());
			// Binding has a side effect on ProductID, the product the receivers reload later.
			ProductID = paiPinCommentInfo.getProductID();
			final ViewHolder holder = viewHolder;
			// The listener is reattached on every bind so it captures this row's comment, not the
			// one the recycled view held before. isFastClick drops rapid repeat taps before roles
			// are computed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringTool.isFastClick()) {
						roleTypeList = getRoleType(paiPinCommentInfo);
						if (null != roleTypeList && roleTypeList.size() > 0) {
							operateHint(paiPinCommentInfo, holder.tv_item_content);
						} else {
							LogUtil.myD("无权限，不显示操作弹窗");
						}
					}
				}
			});

			// The audit badge shows only when at least one detail activity has superRole above
			// zero and the comment's isExamine is positive. Otherwise it stays hidden, always so
			// for ordinary users.
			if (TodayDetailActivity_ptr.superRole <= 0
					&& TomorrowDetailActivity_ptr.superRole <= 0
					&& FixedPriceDetailActivity_ptr.superRole <= 0) {
				viewHolder.iv_examine_flag.setVisibility(View.GONE);
			} else {
				if (paiPinCommentInfo.getIsExamine() > 0) {
					viewHolder.iv_examine_flag.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_examine_flag.setVisibility(View.GONE);
				}

			}

			// Hidden first because a recycled view may still show the previous row's reply.
			viewHolder.rl_reply.setVisibility(View.GONE);
			String replyContent = paiPinCommentInfo.getReplyContent();
			if (!TextUtils.isEmpty(replyContent)) {
				viewHolder.rl_reply.setVisibility(View.VISIBLE);
				// Adds a fixed label in front of the reply. The span below colors only that
				// five-character label, from index 0 to 5. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
				// inserted at either edge from taking the color.
				replyContent = "启拍回复：" + replyContent;

				SpannableStringBuilder builder = new SpannableStringBuilder(replyContent);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.tv_checked_bg));
				builder.setSpan(redSpan, 0, "启拍回复：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tv_item_reply.setText(builder);
			}
			// A tap on the reply opens the edit popup only for super roles. For other users the
			// tap does nothing.
			viewHolder.rl_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringTool.isFastClick()) {
						if (TodayDetailActivity_ptr.superRole > 0
								|| TomorrowDetailActivity_ptr.superRole > 0
								|| FixedPriceDetailActivity_ptr.superRole > 0) {
							edit_comment(holder.rl_reply,
									paiPinCommentInfo);
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Child views cached per inflated row through setTag, so findViewById runs once per view
	 * rather than on every bind.
	 */
	class ViewHolder {
		CircleImageView iv_photo;
		TextView tv_item_title;
		TextView tv_item_time;
		TextView tv_item_content;
		RelativeLayout rl_reply;
		TextView tv_item_reply;
		ImageView iv_examine_flag;

	}

	/**
	 * Popup height grows with the number of actions, plus one extra slot. With roles [1,2,3] it is
	 * (3+1)*55+10 = 230; with only [1] it is (1+1)*55+10 = 120.
	 */
	private void operateHint(final PaiPinCommentInfo paiPinCommentInfo, final View parent) {
		int mHeight = (roleTypeList.size() + 1) * 55 + 10;
		PhotoWindow.popup(mActivity, parent, R.layout.item_popupwindows, 123, mHeight,
				new PhotoWindow.OnActionListener() {
					@Override
					public void onShow(final PopupWindow pop, long uid, View content) {

						LinearLayout ll_item_1 = (LinearLayout) content.findViewById(R.id.ll_item_1);
						LinearLayout ll_item_2 = (LinearLayout) content.findViewById(R.id.ll_item_2);
						LinearLayout ll_item_3 = (LinearLayout) content.findViewById(R.id.ll_item_3);

						Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);// 删除
						Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);// 回复
						Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);// 取消
						Button btn_audit = (Button) content.findViewById(R.id.item_popupwindows_audit);// 审核通过

						bt1.setText("删除");
						bt2.setText("回复");
						btn_audit.setText("审核通过");

						// Each role code toggles one container: 1 shows ll_item_1, 2 shows
						// ll_item_2 and 3 shows ll_item_3. A code missing from roleTypeList hides
						// its container.
						if (roleTypeList.contains(1)) {
							ll_item_1.setVisibility(View.VISIBLE);
						} else {
							ll_item_1.setVisibility(View.GONE);
						}

						if (roleTypeList.contains(2)) {
							ll_item_2.setVisibility(View.VISIBLE);
						} else {
							ll_item_2.setVisibility(View.GONE);
						}

						if (roleTypeList.contains(3)) {
							ll_item_3.setVisibility(View.VISIBLE);
						} else {
							ll_item_3.setVisibility(View.GONE);
						}

						// Delete first opens a confirmation dialog. The popup is dismissed at once
						// either way.
						bt1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog(paiPinCommentInfo.getID());
								pop.dismiss();
							}
						});
						// The reply popup anchors to the same content text view that anchored this
						// popup.
						bt2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								comment(parent, paiPinCommentInfo);
								pop.dismiss();
							}
						});
						bt3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 取消
								pop.dismiss();
							}
						});

						// Audit sends the request right away with no confirmation, passing the
						// logged-in user id and this comment's ID.
						btn_audit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 审核通过
								paiPinCommentInfoService.ProductExamine(
										SharedPreferencesLogin.getInstance(mActivity).getId(),
										paiPinCommentInfo.getID());
								pop.dismiss();
							}
						});
					}

					@Override
					public void onDismiss(PopupWindow pop, long uid, View content) {
						// Clears every listener on dismiss, so the popup content no longer
						// references the captured comment or the adapter.
						Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);// 删除
						Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);// 回复
						Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);// 取消
						Button btn_audit = (Button) content.findViewById(R.id.item_popupwindows_audit);// 审核通过

						bt1.setOnClickListener(null);
						bt2.setOnClickListener(null);
						bt3.setOnClickListener(null);
						btn_audit.setOnClickListener(null);
					}

				});
	}


	/**
	 * Posts a reply to the given comment. AddComment receives the comment's product ID, the
	 * logged-in user, the comment's author, the comment's ID and the trimmed text. Whitespace-only
	 * input only shows a toast. The popup closes in both cases, so typed text is lost after an
	 * empty send.
	 */
	private void comment(View parent, final PaiPinCommentInfo paiPinCommentInfo) {
		CommentWindow.popup(mActivity, parent, R.layout.comment_popupwindows, 123, 60,
				new CommentWindow.OnActionListener() {
					@Override
					public void onShow(final PopupWindow pop, long uid, View content) {
						final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);// 发送内容
						Button btn_publish = (Button) content.findViewById(R.id.btn_publish);// 发送

						et_comment.setFocusable(true);
						InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						// toggleSoftInput flips the keyboard state rather than forcing it open, so
						// the keyboard appears only if it was hidden when the popup opened.
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

						// The hint names the author being replied to, and the field itself starts
						// empty.
						et_comment.setHint("启拍回复：" + paiPinCommentInfo.getFromNickName());
						BasicActivity.setEditTextCursorEnd(et_comment);

						btn_publish.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 发送
								String commentStr = et_comment.getText().toString().trim();
								if (!TextUtils.isEmpty(commentStr)) {
									paiPinCommentInfoService.AddComment(paiPinCommentInfo.getProductID(),
											SharedPreferencesLogin.getInstance(mActivity).getId(),
											paiPinCommentInfo.getFromUser(),
											paiPinCommentInfo.getID(),
											commentStr);
								} else {
									MyAndroidUtils.showShortToast(mActivity, "请输入评论的内容");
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
	 * Edits an existing reply. The field is prefilled with the current reply text, and the trimmed
	 * result is sent with the logged-in user id and the comment's getNewCommentID value. Empty
	 * input shows a toast instead, and the popup closes either way.
	 */
	private void edit_comment(View parent, final PaiPinCommentInfo paiPinCommentInfo) {
		CommentWindow.popup(mActivity, parent, R.layout.comment_edit_popupwindows, 123, 80,
				new CommentWindow.OnActionListener() {
					@Override
					public void onShow(final PopupWindow pop, long uid, View content) {
						final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);// 发送内容
						Button btn_publish = (Button) content.findViewById(R.id.btn_publish);// 发送

						et_comment.setFocusable(true);
						InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

						// Prefilling, then moving the cursor to the end, lets the user append to
						// the old reply rather than retype it.
						et_comment.setText(paiPinCommentInfo.getReplyContent());
						BasicActivity.setEditTextCursorEnd(et_comment);

						btn_publish.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 发送
								String commentStr = et_comment.getText().toString().trim();
								if (!TextUtils.isEmpty(commentStr)) {
									paiPinCommentInfoService.EditProductComment(
											SharedPreferencesLogin.getInstance(mActivity).getId(),
											paiPinCommentInfo.getNewCommentID(),
											commentStr);

								} else {
									MyAndroidUtils.showShortToast(mActivity, "请输入编辑的内容");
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
	 * Only the neutral button calls DeleteComment; the negative button does nothing else and lets
	 * the dialog close. Unlike the other requests, only the comment ID is sent, with no user id.
	 */
	private void deleteDialog(final int commentID) {
		// 删除评论弹窗
		AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
		ab.setMessage("确定删除?");
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		ab.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 确定删除评论
				paiPinCommentInfoService.DeleteComment(commentID);
			}
		});

		ab.show();
	}

	/**
	 * Any superRole above zero grants 1 always, 2 only while the comment has no reply, and 3 only
	 * while isExamine is 0. For example, an unreplied, already audited comment yields [1,2]. Other
	 * users get [1] only on comments whose fromUser equals their id; otherwise the list is empty
	 * and the tap just logs.
	 */
	private List<Integer> getRoleType(PaiPinCommentInfo paiPinCommentInfo) {
		List<Integer> newRoleType = new ArrayList<Integer>();
		if (TodayDetailActivity_ptr.superRole > 0
				|| TomorrowDetailActivity_ptr.superRole > 0
				|| FixedPriceDetailActivity_ptr.superRole > 0) {
			newRoleType.add(1);
			if (TextUtils.isEmpty(paiPinCommentInfo.getReplyContent())) {
				newRoleType.add(2);
			}
			if (paiPinCommentInfo.getIsExamine() == 0) {
				newRoleType.add(3);
			}
		} else {
			if (paiPinCommentInfo.getFromUser() == SharedPreferencesLogin.getInstance(mActivity).getId()) {
				newRoleType.add(1);
			}
		}
		return newRoleType;

	}

	/**
	 * 描述：取消所有的自定义广播的注册
	 */
	public void unregisterMyReceiver() {
		//清除适配器里的资源
		if (allPaiPinCommentInfoList != null) {
			// Clears the list before dropping it. The constructor and setter store the caller's
			// own list object, so the caller's list is emptied too.
			allPaiPinCommentInfoList.clear();
			allPaiPinCommentInfoList = null;
		}
		if (resources != null) {
			resources = null;
		}
		if (mInflater != null) {
			mInflater = null;
		}
		//注销所有的广播接收器
		if (null != DeleteCommentReceiver) {
			// The receivers are unregistered before mActivity is cleared, because unregistering
			// needs the activity. A second call to this method skips every step, since each field
			// is already null.
			mActivity.unregisterReceiver(DeleteCommentReceiver);
			DeleteCommentReceiver = null;
		}
		if (null != EditCommentReceiver) {
			mActivity.unregisterReceiver(EditCommentReceiver);
			EditCommentReceiver = null;
		}
		if (null != ProductExamineReceiver) {
			mActivity.unregisterReceiver(ProductExamineReceiver);
			ProductExamineReceiver = null;
		}
		if (mActivity != null) {
			mActivity = null;
		}
	}


	/**
	 * Declared after the constructor, yet their null initializers run before the constructor body,
	 * so the receivers assigned there are kept.
	 */
	private BroadcastReceiver DeleteCommentReceiver = null;     //删除评论
	private BroadcastReceiver EditCommentReceiver = null;     //编辑评论
	private BroadcastReceiver ProductExamineReceiver = null;     //审核评论
}
