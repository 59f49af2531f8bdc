/*
 * Shows a product's comments in a RecyclerView and lets the viewer act on a tapped comment through
 * popups: delete it, reply to it, mark it as examined, or edit the existing reply. Which actions
 * are offered comes from getRoleType, which reads the static superRole values of three detail
 * activities and the logged-in user ID. The constructor registers three broadcast receivers for
 * the delete, edit and examine actions. On code "1001" each receiver resets the paging index of
 * four detail activities to 1 and reloads the first page of comments for the product ID bound
 * last. unregisterMyReceiver releases the receivers and all held references, so it has to be the
 * last call made on the adapter.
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
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.lorneno.qipai.adapter.basic.BasicAdapter;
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
 * 固定价格拍品信息评论详情适配器类
 * 
 */
public class FixedCommentAdapter extends BasicAdapter {
	
	/**
	 * The constructor replaces a null list with an empty one, so reads right after construction
	 * need no null check.
	 */
	private List<PaiPinCommentInfo> allPaiPinCommentInfoList;//所有产品评论集合
	private BroadcastReceiver DeleteCommentReceiver;
	private BroadcastReceiver EditCommentReceiver;
	private BroadcastReceiver ProductExamineReceiver;
	private PaiPinCommentInfoService paiPinCommentInfoService;//文章评论Service
	/**
	 * Overwritten with the comment's product ID each time a comment row binds; the receivers
	 * reload comments for this value, and it stays 0 until a row has bound.
	 */
	private int ProductID=0;
	private Activity mActivity;
	/**
	 * Written when a row is tapped and read later by operateHint, both for the popup height and
	 * for which action rows are visible.
	 */
	private List<Integer> roleTypeList;//用户拥有的评论权限
	private Resources resources;
	
	/**
	 * 构造函数
	 * @param context 上下文对象
	 * @param allPaiPinCommentInfoList 文章评论集合
	 */
	public FixedCommentAdapter(Context context,List<PaiPinCommentInfo> allPaiPinCommentInfoList) {
		super(context);
		// The cast requires the adapter to be created with an Activity; any other Context throws
		// ClassCastException here.
		mActivity=(Activity) context;
		resources=context.getResources();
		this.allPaiPinCommentInfoList = allPaiPinCommentInfoList==null?new ArrayList<PaiPinCommentInfo>():allPaiPinCommentInfoList;
		paiPinCommentInfoService=PaiPinCommentInfoService.getInstance(context);
		// Registration happens once per adapter instance, so every instance needs its own
		// unregisterMyReceiver call.
		initReceiver();
	}

	
    /**
     * 初始化广播接收者
     */
    private void initReceiver(){
    	DeleteCommentReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				   Bundle myBundle = intent.getExtras();
				   // Only the code "1001" takes the success branch; every other value, null
				   // included, goes to returnCodePrompt together with the whole bundle.
				   String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				   if (code != null&&code.equals("1001")) {
					   MyAndroidUtils.showShortToast(context, "删除评论成功");
					    // The four static page indexes go back to 1 so the detail screens restart
					    // paging at the same page that the reload below fetches.
					    TodayDetailActivity_ptr.pageIndex=1;
					    HistoryDetailActivity.pageIndex=1;
					    TomorrowDetailActivity_ptr.pageIndex=1;
					    FixedPriceDetailActivity_ptr.pageIndex=1;
					    // Requests page 1, Constants.PAGESIZE items, of the comments for ProductID
					    // on behalf of the logged-in user ID.
					    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(context).getId(),ProductID,Constants.PAGESIZE,1);
				  }else{
					  MyAndroidUtils.returnCodePrompt(context,code,myBundle);
				   }
				
			}
		};
		
		// Same success and failure flow as the delete receiver; only the toast text differs.
		EditCommentReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				   Bundle myBundle = intent.getExtras();
				   String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				   if (code != null&&code.equals("1001")) {
					   MyAndroidUtils.showShortToast(context, "编辑评论成功");
					   TodayDetailActivity_ptr.pageIndex=1;
					   HistoryDetailActivity.pageIndex=1;
					   TomorrowDetailActivity_ptr.pageIndex=1;
					   FixedPriceDetailActivity_ptr.pageIndex=1;
					    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(context).getId(),ProductID,Constants.PAGESIZE,1);
				  }else{
					  MyAndroidUtils.returnCodePrompt(context,code,myBundle);
				   }
			}
		};
		
		// Same flow again, answering the examine action sent from the operation popup.
		ProductExamineReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				   Bundle myBundle = intent.getExtras();
				   String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				   if (code != null&&code.equals("1001")) {
					   MyAndroidUtils.showShortToast(context, "审核通过成功");
					   TodayDetailActivity_ptr.pageIndex=1;
					   HistoryDetailActivity.pageIndex=1;
					   TomorrowDetailActivity_ptr.pageIndex=1;
					   FixedPriceDetailActivity_ptr.pageIndex=1;
					    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(context).getId(),ProductID,Constants.PAGESIZE,1);
				  }else{
					  MyAndroidUtils.returnCodePrompt(context,code,myBundle);
				   }
			}
		};
		//注册广播
        MyAndroidUtils.registerAppReceiver(context, ProductExamineReceiver, new IntentFilter(" BROADCAST_PRODUCT_EXAMINE"));
        MyAndroidUtils.registerAppReceiver(context, EditCommentReceiver, new IntentFilter(" BROADCAST_EDIT_COMMENT"));
        MyAndroidUtils.registerAppReceiver(context, DeleteCommentReceiver, new IntentFilter(" BROADCAST_DELETE_COMMENT"));
    }
    
	/**
	 * 设置文章评论集合
	 * @param allPaiPinCommentInfoList
	 */
	public void setPaiPinCommentInfoList(List<PaiPinCommentInfo> allPaiPinCommentInfoList) {
		// Stores the given reference as is, with no null replacement. This method does not redraw
		// the rows; they change only once the adapter is notified.
		this.allPaiPinCommentInfoList=allPaiPinCommentInfoList;
		
	}

	@Override
	public int getCount() {
		int count=allPaiPinCommentInfoList.size();
		// An empty list still reports one row, so the placeholder holder can be shown: 0 comments
		// gives count 1, while 3 comments gives count 3.
		if(count==0){
			//无评论时显示一项占位
			count=+1;
		}
		return count;
	}
	

	/**
	 * 根据数据源的position返回需要显示的的layout的type
	 */
	@Override
	public int getItemViewType(int position) {
		// The position is ignored: with any comments every row is type 0, and with none the single
		// placeholder row is type -1.
		int type=-1;
		if(allPaiPinCommentInfoList!=null&&!allPaiPinCommentInfoList.isEmpty()){
			type=0;
		}
		return type;
	}
	
	
	@Override
	public RecyclerView.ViewHolder setViewHolder(ViewGroup parent,int viewType) {
		
		RecyclerView.ViewHolder holder =null;
		// Type 0 inflates the comment layout; -1, or any other value, inflates the empty-state
		// layout.
		switch (viewType) {
			case 0:
				holder = new CommentViewHolder(getLayoutInflater(R.layout.detail_item_comment));
				break;
			default:
//				暂无评论的界面显示
				holder=new NoneViewHolder(getLayoutInflater(R.layout.fixed_comment_none_item_layout));
				break;
		}
		return holder;
	}

	@Override
	public void  getViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		
		if (holder instanceof NoneViewHolder) {
				LogUtil.d(TAG, "暂无评论");
		}else if(holder instanceof CommentViewHolder){
			// Guards against a comment holder being bound after the list has become empty.
			if (allPaiPinCommentInfoList != null&&!allPaiPinCommentInfoList.isEmpty()) {
				final PaiPinCommentInfo paiPinCommentInfo=allPaiPinCommentInfoList.get(position);
			//用户头像
			String imageUrl=paiPinCommentInfo.getUserPhoto();
			//显示图片
			MyAndroidUtils.showUserPhoto(imageUrl, ((CommentViewHolder)holder).iv_photo);
		    //显示标题
			((CommentViewHolder)holder).tv_item_title.setText(paiPinCommentInfo.getFromNickName());		
			//评论时间
			((CommentViewHolder)holder).tv_item_time.setText(TimeUtil.Timestamp2Str(paiPinCommentInfo.getTimeAdd(), "yyyy-MM-dd HH:mm"));
			//评论内容
			((CommentViewHolder)holder).tv_item_content.setText(paiPinCommentInfo.getCommentContent());
			// Each bind overwrites ProductID, so the receivers reload for whichever comment was
			// bound last.
			ProductID=paiPinCommentInfo.getProductID();
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps are ignored when StringTool.isFastClick reports true.
					if(!StringTool.isFastClick()){
						// The role list is recomputed on each tap and stored in the field, because
						// operateHint reads the field and not a parameter.
						roleTypeList=getRoleType(paiPinCommentInfo);
						if(roleTypeList!=null&&roleTypeList.size()>0){
							//操作弹窗
							operateHint(paiPinCommentInfo,((CommentViewHolder)holder).tv_item_content);
						}else{
							LogUtil.myD("无权限，不显示操作弹窗");
						}
					}
				}
			});
			
			// The examine flag is visible only to a viewer with superRole in one of the three
			// activities, and only for an examined comment. Every branch sets the visibility
			// because holders are reused across rows.
			if(TodayDetailActivity_ptr.superRole>0||TomorrowDetailActivity_ptr.superRole>0||FixedPriceDetailActivity_ptr.superRole>0){
				if(paiPinCommentInfo.getIsExamine()>0){
					//审核通过
					((CommentViewHolder)holder).iv_examine_flag.setVisibility(View.VISIBLE);
				}else{
					//未审核
					((CommentViewHolder)holder).iv_examine_flag.setVisibility(View.GONE);
				}

			}else{
				//无审核权限时不显示审核标志
				((CommentViewHolder)holder).iv_examine_flag.setVisibility(View.GONE);
			}
			((CommentViewHolder)holder).rl_reply.setVisibility(View.GONE);
			// The reply row was hidden just above so a reused holder does not keep the previous
			// comment's reply. It is shown only for a non-empty reply. The five-character prefix
			// is coloured from index 0 to 5, exclusive at both ends, and the reply text keeps the
			// default colour.
			String replyContent=paiPinCommentInfo.getReplyContent();
			if(!TextUtils.isEmpty(replyContent)){
				((CommentViewHolder)holder).rl_reply.setVisibility(View.VISIBLE);
				//指定字符串
				replyContent="启拍回复："+replyContent;
			    //创建一个 SpannableString对象
		        SpannableStringBuilder style=new SpannableStringBuilder(replyContent);
		        //设置字体颜色
		        ForegroundColorSpan redSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.tv_checked_bg));
		        //from 为起始下标  to 为结束下标 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 为不包头不包尾
		        style.setSpan(redSpan, 0,"启拍回复：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        ((CommentViewHolder)holder).tv_item_reply.setText(style);
			}
			
			
			((CommentViewHolder)holder).rl_reply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!StringTool.isFastClick()){
						// Only a viewer with superRole in one of the three activities can open the
						// reply editor; for anyone else the tap does nothing.
						if(TodayDetailActivity_ptr.superRole>0
								||TomorrowDetailActivity_ptr.superRole>0
								||FixedPriceDetailActivity_ptr.superRole>0){
							//修改启拍人回复
							edit_comment(((CommentViewHolder)holder).rl_reply,paiPinCommentInfo);
						}

					}
				}
			});
		} else {
			LogUtil.d(TAG, "暂无数据");
		}
	}else {
		LogUtil.d(TAG, "未知的ViewHolder");
	}
	}
	
	 /**
	  * 编辑启拍回复
	  * @param parent
	  * @param paiPinCommentInfo
	  */
    private void edit_comment(View parent,final PaiPinCommentInfo paiPinCommentInfo) {
		CommentWindow.popup(mActivity, parent, R.layout.comment_edit_popupwindows, 123, Gravity.BOTTOM,
				new CommentWindow.OnActionListener() {

					@Override
					public void onShow(final PopupWindow pop, long uid, View content) {
						final EditText et_comment=(EditText) content.findViewById(R.id.et_comment);
						Button btn_publish=(Button) content.findViewById(R.id.btn_publish);
						
						et_comment.setFocusable(true);
						InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Forces the soft keyboard open so the prefilled reply can be edited
						// straight away.
						imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
						//显示之前的启拍回复内容
						et_comment.setText(paiPinCommentInfo.getReplyContent());
						//获得光标，设置位置
						BasicActivity.setEditTextCursorEnd(et_comment);
						btn_publish.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String commentStr= et_comment.getText().toString().trim();
								if(!TextUtils.isEmpty(commentStr)){
									// The edit request uses getNewCommentID rather than getID.
									// Text that is empty after trimming sends nothing and shows a
									// toast instead, and the popup closes in both cases.
									paiPinCommentInfoService.EditProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), 
												paiPinCommentInfo.getNewCommentID(), commentStr);
								}else{
									MyAndroidUtils.showShortToast(mActivity, "请输入编辑的内容");
								}
							
								pop.dismiss();
							}
						});

						
					}

					@Override
					public void onDismiss(final PopupWindow pop, long uid, View content) {
						
					}
				});
    	
    }
    /**
     * 选项提示对话框
     * @param paiPinCommentInfo
     */
    private void operateHint(final PaiPinCommentInfo paiPinCommentInfo,final View parent){
    	
    	// The height grows with the number of permitted actions plus one row for cancel: three
    	// roles give 55*4+10 = 230, and a single role gives 120.
    	int mHeight=(55*(roleTypeList.size()+1))+10;
    	
		PhotoWindow.popup(mActivity, parent, R.layout.item_popupwindows, 123, mHeight,
				new PhotoWindow.OnActionListener() {
					@Override
					public void onShow(final PopupWindow pop, long uid, View content) {
						LinearLayout ll_item_1=(LinearLayout) content.findViewById(R.id.ll_item_1);
						LinearLayout ll_item_2=(LinearLayout) content.findViewById(R.id.ll_item_2);
						LinearLayout ll_item_3=(LinearLayout) content.findViewById(R.id.ll_item_3);
					    Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
					    Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
					    Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
					    Button btn_audit = (Button) content.findViewById(R.id.item_popupwindows_audit);
						bt1.setText("删除");
					    bt2.setText("回复");
					    btn_audit.setText("审核通过");
					    
					    // Roles 1, 2 and 3 control the visibility of ll_item_1, ll_item_2 and
					    // ll_item_3, so a missing role hides its container.
					    if(roleTypeList.contains(1)){
					    	ll_item_1.setVisibility(View.VISIBLE);
					    }else{
					    	ll_item_1.setVisibility(View.GONE);
					    }
					    if(roleTypeList.contains(2)){
					    	ll_item_2.setVisibility(View.VISIBLE);
					    }else{
					    	ll_item_2.setVisibility(View.GONE);
					    }
					    if(roleTypeList.contains(3)){
					    	ll_item_3.setVisibility(View.VISIBLE);
					    }else{
					    	ll_item_3.setVisibility(View.GONE);
					    }
					    
					    //删除
						bt1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Delete goes through a confirmation dialog keyed by getID, while
								// the popup closes right away.
								deleteDialog(paiPinCommentInfo.getID());
								pop.dismiss();
							}
						});
						//回复该评论
						bt2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								comment(parent, paiPinCommentInfo);
								pop.dismiss();
							}
						});
						//取消
						bt3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								pop.dismiss();
							}
						});
						//审核通过
						btn_audit.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Examine is sent at once, with no confirmation; the examine
								// receiver handles the result.
								paiPinCommentInfoService.ProductExamine(SharedPreferencesLogin.getInstance(mActivity).getId(),paiPinCommentInfo.getID());
								pop.dismiss();
							}
						});
					}
					
					@Override
					public void onDismiss(PopupWindow pop, long uid, View content) {
						
					    // Dropping the listeners on dismiss releases their references to the
					    // comment and the popup.
					    Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
					    Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
					    Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
					    Button btn_audit = (Button) content.findViewById(R.id.item_popupwindows_audit);
					    bt1.setOnClickListener(null);
					    bt2.setOnClickListener(null);
					    bt3.setOnClickListener(null);
					    btn_audit.setOnClickListener(null);
						
					}
				});

    }
    /**
     * 回复该评论
     * @param parent
     * @param paiPinCommentInfo
     */
    private void comment(View parent,final PaiPinCommentInfo paiPinCommentInfo) {
		CommentWindow.popup(mActivity, parent, R.layout.comment_popupwindows, 123, 60,
				new CommentWindow.OnActionListener() {

					@Override
					public void onShow(final PopupWindow pop, long uid, View content) {
						
						final EditText et_comment=(EditText) content.findViewById(R.id.et_comment);
						Button btn_publish=(Button) content.findViewById(R.id.btn_publish);
						et_comment.setFocusable(true);
						
						InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
						
						// The hint names the commenter being answered, and the field starts empty.
						et_comment.setHint("启拍回复："+paiPinCommentInfo.getFromNickName());
						BasicActivity.setEditTextCursorEnd(et_comment);
						btn_publish.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String commentStr= et_comment.getText().toString().trim();
								if(!TextUtils.isEmpty(commentStr)){
									
									// Sends the product ID, the current user as author, the
									// original commenter as recipient, the comment's ID as parent,
									// and the trimmed text; an empty text sends nothing.
									paiPinCommentInfoService.AddComment(paiPinCommentInfo.getProductID(),
											SharedPreferencesLogin.getInstance(mActivity).getId(), 
											paiPinCommentInfo.getFromUser(), paiPinCommentInfo.getID(), commentStr);
								}else{
									MyAndroidUtils.showShortToast(mActivity, "请输入评论的内容");
								}
								pop.dismiss();
							}
						});

						
					}

					@Override
					public void onDismiss(final PopupWindow pop, long uid, View content) {
						
					}
				});
    }
    /**
     * 确认删除该评论
     */
    private void deleteDialog(final int commentID){
    	//删除发表的评论
    	AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
       	ab.setMessage("确定删除?");
       	ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
		 				
			}
		});
       	// Only the neutral button deletes; the negative button just closes the dialog.
       	ab.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				paiPinCommentInfoService.DeleteComment(commentID);
			}
		});
		ab.show();

    }
    /**
     * 获取用户评论权限：空集合代表没权限，1代表删除评论，2代表回复评论，3代表审核评论
     * @param paiPinCommentInfo 该评论数据
     */
    private  List<Integer> getRoleType(PaiPinCommentInfo paiPinCommentInfo){
    	// A viewer with superRole in any of the three activities always gets 1, gets 2 only while
    	// the reply is empty, and gets 3 only while getIsExamine is 0. For example, a replied,
    	// unexamined comment gives [1, 3]. Any other viewer gets [1] only on their own comment and
    	// an empty list otherwise, which leaves the popup unshown.
    	List<Integer> newRoleType=new ArrayList<Integer>();
        if(TodayDetailActivity_ptr.superRole>0||TomorrowDetailActivity_ptr.superRole>0||FixedPriceDetailActivity_ptr.superRole>0){
        	//1删除权限
        	newRoleType.add(1);
        	//2回复权限,若启拍人尚未回复,可以回复
        	if(TextUtils.isEmpty(paiPinCommentInfo.getReplyContent())){
        		newRoleType.add(2);
        	}
        	//3审核权限,
        	if(paiPinCommentInfo.getIsExamine()==0){
        		newRoleType.add(3);
        	}
        	
        }else{
        	// 1删除权限
        	if(paiPinCommentInfo.getFromUser() == SharedPreferencesLogin
					.getInstance(context).getId()){
        		newRoleType.add(1);
        	}
        }
        
        return newRoleType;
    }
	/**
	 * 释放内存
	 */
	public void unregisterMyReceiver(){
		
		// After this the list, inflater, activity and context are all null, so the adapter cannot
		// bind rows again.
		if(allPaiPinCommentInfoList!=null){
			allPaiPinCommentInfoList.clear();
			allPaiPinCommentInfoList=null;
		}
		if (resources!=null) {
			resources=null;
		}
		if (layoutInflater!=null) {
			layoutInflater=null;
		}

		// Each receiver is unregistered and then set to null, so a second call skips the
		// unregister.
		if(DeleteCommentReceiver!=null){
			mActivity.unregisterReceiver(DeleteCommentReceiver);
			DeleteCommentReceiver=null;
		}
		if(EditCommentReceiver!=null){
			mActivity.unregisterReceiver(EditCommentReceiver);
			EditCommentReceiver=null;
			
		}
		if(ProductExamineReceiver!=null){
			mActivity.unregisterReceiver(ProductExamineReceiver);
			ProductExamineReceiver=null;
		}
		
		if (mActivity!=null) {
			mActivity=null;
		}
		if(context!=null){
			context=null;
		}
	}
	/**
	 * Caches the views of one comment row so that binding does not search the layout again.
	 */
	private class CommentViewHolder extends RecyclerView.ViewHolder{
		CircleImageView iv_photo;//用户头像
		TextView tv_item_title;//标题
        TextView tv_item_time;//评论时间
        TextView tv_item_content;//评论内容
        RelativeLayout rl_reply;//启拍人回复
        TextView tv_item_reply;//启拍回复
        ImageView iv_examine_flag;//审核标志
		public CommentViewHolder(View convertView) {
			super(convertView);
			iv_photo=(CircleImageView) convertView.findViewById(R.id.iv_photo);
			tv_item_title=(TextView) convertView.findViewById(R.id.tv_item_title);
			tv_item_time=(TextView) convertView.findViewById(R.id.tv_item_time);
			tv_item_content=(TextView) convertView.findViewById(R.id.tv_item_content);
			rl_reply=(RelativeLayout) convertView.findViewById(R.id.rl_reply);
			tv_item_reply=(TextView) convertView.findViewById(R.id.tv_item_reply);
	        iv_examine_flag=(ImageView) convertView.findViewById(R.id.iv_examine_flag);

		}
	}
	/**
	 * Holder for the single placeholder row shown when there are no comments.
	 */
	private class NoneViewHolder extends RecyclerView.ViewHolder{
		TextView tv_no_comment;
		public NoneViewHolder(View itemView) {
			super(itemView);
			tv_no_comment=(TextView) itemView.findViewById(R.id.tv_no_comment);
			
		}
	}
}
