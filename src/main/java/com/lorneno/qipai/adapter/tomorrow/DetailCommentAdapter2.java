/*
 * Shows a product's comments in a RecyclerView, one row per PaiPinCommentInfo, and lets the viewer
 * act on them through popups: delete, reply, approve, and edit an existing reply. Tapping a row
 * asks getRoleType which actions apply. operateHint then opens a popup whose rows follow that list
 * and whose buttons call PaiPinCommentInfoService. Three receivers registered in the constructor
 * each reset the paging of four detail activities and request the first page of comments again.
 * ProductID and roleTypeList are shared fields written during binding and clicks and read later by
 * the receivers and the popup. The receivers are unregistered only by memoryRecovery.
 */
package com.lorneno.qipai.adapter.tomorrow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.today.HistoryDetailActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.fragment.auction.tomorrow.DetailCommentFragment;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;
import com.lorneno.qipai.ui.MyPopupWindow.PhotoWindow;
import com.lorneno.qipai.viewholder.auction.tomorrow.TomorrowDetailVH;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose item count is never zero: an empty list still yields one row, which is rendered as
 * the no-comment placeholder.
 */
public class DetailCommentAdapter2 extends RecyclerView.Adapter<TomorrowDetailVH.CommentHolder> {
    public final String myTag = this.getClass().getSimpleName();
    private Activity mActivity;
    private Resources resources;
    private LayoutInflater mInflater;

    /**
     * Held by reference: the constructor and setPaiPinCommentInfoList store the caller's list
     * without copying it, so onBindViewHolder reads whatever that list holds at the moment a row
     * binds.
     */
    private List<PaiPinCommentInfo> allPaiPinCommentInfoList = new ArrayList<PaiPinCommentInfo>();

    /**
     * Replaces the list and rebinds every row; passing an empty list switches the adapter to its
     * single placeholder row.
     */
    public void setPaiPinCommentInfoList(List<PaiPinCommentInfo> list) {
        allPaiPinCommentInfoList = list;
        notifyDataSetChanged();
    }


    /**
     * Product whose comments the receivers refetch. It is overwritten on every bind, so it holds
     * the product of the most recently bound row, and it stays 0 until any real row binds.
     */
    private int ProductID = 0;
    private PaiPinCommentInfoService paiPinCommentInfoService;
    /**
     * Actions allowed for the last tapped comment; getRoleType computes it on click and
     * operateHint's popup reads it when it shows.
     */
    private List<Integer> roleTypeList;
    private BroadcastReceiver ProductExamineReceiver;
    private BroadcastReceiver EditCommentReceiver;
    private BroadcastReceiver DeleteCommentReceiver;

    /**
     * Creates the three result receivers and registers them at once, so an instance listens for
     * broadcasts from construction until memoryRecovery unregisters them.
     */
    public DetailCommentAdapter2(Activity context, List<PaiPinCommentInfo> list) {
        this.mActivity = context;
        resources = mActivity.getResources();
        this.allPaiPinCommentInfoList = list;
        mInflater = LayoutInflater.from(mActivity);
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(mActivity);

        DeleteCommentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String ExceptionFlag = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // The null check comes first so a missing flag falls to the else branch instead of
                // throwing; only the exact string "1001" takes the refresh path.
                if (ExceptionFlag != null && ExceptionFlag.equals("1001")) {
                    MyAndroidUtils.showShortToast(mActivity, "删除评论成功");
                    // Each detail screen's static page index is reset to 1 to match the first-page
                    // request below; without this a later page load would start from the old
                    // index.
                    TodayDetailActivity.pageIndex = 1;
                    HistoryDetailActivity.pageIndex = 1;
                    TomorrowDetailActivity.pageIndex = 1;
                    FixedPriceDetailActivity_ptr.pageIndex = 1;
                    // Requests the first page of comments for ProductID with the standard page
                    // size, using the logged-in user's id.
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), ProductID, Constants.PAGESIZE, 1);
                } else {
                    // Any other flag, null included, is handed to returnCodePrompt together with
                    // the bundle.
                    MyAndroidUtils.returnCodePrompt(mActivity, ExceptionFlag, myBundle);
                }
            }
        };

        // Same flow as the delete receiver; only its toast text and the action it is registered
        // for differ.
        EditCommentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String ExceptionFlag = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (ExceptionFlag != null && ExceptionFlag.equals("1001")) {
                    MyAndroidUtils.showShortToast(mActivity, "编辑评论成功");
                    TodayDetailActivity.pageIndex = 1;
                    HistoryDetailActivity.pageIndex = 1;
                    TomorrowDetailActivity.pageIndex = 1;
                    FixedPriceDetailActivity_ptr.pageIndex = 1;
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), ProductID, Constants.PAGESIZE, 1);
                } else {
                    MyAndroidUtils.returnCodePrompt(mActivity, ExceptionFlag, myBundle);
                }
            }
        };

        // Same flow again, registered for the product examine action.
        ProductExamineReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String ExceptionFlag = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (ExceptionFlag != null && ExceptionFlag.equals("1001")) {
                    MyAndroidUtils.showShortToast(mActivity, "审核通过成功");
                    TodayDetailActivity.pageIndex = 1;
                    HistoryDetailActivity.pageIndex = 1;
                    TomorrowDetailActivity.pageIndex = 1;
                    FixedPriceDetailActivity_ptr.pageIndex = 1;
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), ProductID, Constants.PAGESIZE, 1);
                } else {
                    MyAndroidUtils.returnCodePrompt(mActivity, ExceptionFlag, myBundle);
                }
            }
        };

        // Registration goes through registerAppReceiver with the same activity that memoryRecovery
        // later passes to unregisterMyReceiver, so the two must stay paired.
        MyAndroidUtils.registerAppReceiver(mActivity, ProductExamineReceiver, new IntentFilter(" BROADCAST_PRODUCT_EXAMINE"));
        MyAndroidUtils.registerAppReceiver(mActivity, EditCommentReceiver, new IntentFilter(" BROADCAST_EDIT_COMMENT"));
        MyAndroidUtils.registerAppReceiver(mActivity, DeleteCommentReceiver, new IntentFilter(" BROADCAST_DELETE_COMMENT"));
    }


    @Override
    public TomorrowDetailVH.CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, the placeholder included, inflates the same detail_item_comment layout;
        // onBindViewHolder decides which parts are visible.
        return new TomorrowDetailVH.CommentHolder(mInflater.inflate(R.layout.detail_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final TomorrowDetailVH.CommentHolder viewHolder, final int position) {
        // An empty list means this is the placeholder row that getItemCount forces, so position 0
        // must not be looked up in the list.
        if (allPaiPinCommentInfoList.size() > 0) {
            final PaiPinCommentInfo paiPinCommentInfo = allPaiPinCommentInfoList.get(position);
            final TomorrowDetailVH.CommentHolder finalViewHolder = viewHolder;
            if (paiPinCommentInfo != null) {

                String imageUrl = paiPinCommentInfo.getUserPhoto();
                MyAndroidUtils.showUserPhoto(imageUrl, viewHolder.ivPhoto);
                // Visibility is set both ways on every bind because holders are recycled between
                // the placeholder and real rows.
                viewHolder.tvNoComment.setVisibility(View.GONE);
                viewHolder.rlMineInfoComment.setVisibility(View.VISIBLE);
                viewHolder.tvItemTitle.setText(paiPinCommentInfo.getFromNickName());
                // Formats the add timestamp with the pattern yyyy-MM-dd HH:mm through TimeUtil.
                viewHolder.tvItemTime.setText(TimeUtil.Timestamp2Str(paiPinCommentInfo.getTimeAdd(), "yyyy-MM-dd HH:mm"));
                viewHolder.tvItemContent.setText(paiPinCommentInfo.getCommentContent());
                ProductID = paiPinCommentInfo.getProductID();
                // The listener captures this item, so a tap acts on the comment bound now and not
                // on one that a recycled holder showed earlier.
                viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {//防止快速点击
                            roleTypeList = getRoleType(paiPinCommentInfo);
                            // An empty role list means no action is allowed, so no popup opens and
                            // only a log line is written.
                            if (roleTypeList != null && roleTypeList.size() > 0) {
                                operateHint(paiPinCommentInfo, finalViewHolder.tvItemContent);
                            } else {
                                LogUtil.myD("无权限，不显示操作弹窗");
                            }
                        }
                    }
                });

                // The approval badge shows only to admins, meaning either static superRole is
                // above 0, and only for comments whose isExamine is above 0.
                if (DetailCommentFragment.superRole > 0 || FixedPriceDetailActivity_ptr.superRole > 0) {//如果是管理员
                    if (paiPinCommentInfo.getIsExamine() > 0) {
                        viewHolder.ivExamineFlag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ivExamineFlag.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.ivExamineFlag.setVisibility(View.GONE);
                }


                // Hidden first so that a recycled holder never keeps the reply row of a previous
                // item when this one has no reply.
                viewHolder.rlReply.setVisibility(View.GONE);
                String replyContent = paiPinCommentInfo.getReplyContent();
                if (!TextUtils.isEmpty(replyContent)) {
                    viewHolder.rlReply.setVisibility(View.VISIBLE);
                    replyContent = "启拍回复：" + replyContent;
                    SpannableStringBuilder builder = new SpannableStringBuilder(replyContent);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.tv_checked_bg));
                    // Example: reply "ok" becomes the five-character prefix followed by "ok". The
                    // span runs from 0 to 5, so only the prefix takes the tv_checked_bg color.
                    builder.setSpan(redSpan, 0, ("启拍回复：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvItemReply.setText(builder);
                }

                // The listener is set even while the reply row is hidden. It only acts for admins,
                // checked at click time, and opens edit_comment for this comment.
                viewHolder.rlReply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick() && (DetailCommentFragment.superRole > 0 || FixedPriceDetailActivity_ptr.superRole > 0)) {//防止快速点击
                            edit_comment(viewHolder.rlReply, paiPinCommentInfo);
                        }
                    }
                });
            } else {
                LogUtil.myD(myTag + "paiPinCommentInfo is null");
            }
        } else {
            viewHolder.tvNoComment.setVisibility(View.VISIBLE);
            viewHolder.rlMineInfoComment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 0 comments gives 1 (the placeholder), and 3 comments gives 3.
        return allPaiPinCommentInfoList.size() > 0 ? allPaiPinCommentInfoList.size() : 1;
    }

    /**
     * 操作弹窗
     */
    private void operateHint(final PaiPinCommentInfo paiPinCommentInfo, final View parent) {
        // Popup height grows with the number of allowed actions plus one extra slot; for example,
        // two actions give (2 + 1) * 55 + 10 = 175.
        int mHeight = ((roleTypeList.size() + 1) * 55) + 10;
        PhotoWindow.popup(mActivity, parent, R.layout.item_popupwindows, 123, mHeight, new PhotoWindow.OnActionListener() {

            @Override
            public void onShow(final PopupWindow pop, long uid, View content) {
                LinearLayout ll_item_1 = (LinearLayout) content.findViewById(R.id.ll_item_1);
                LinearLayout ll_item_2 = (LinearLayout) content.findViewById(R.id.ll_item_2);
                LinearLayout ll_item_3 = (LinearLayout) content.findViewById(R.id.ll_item_3);
                Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
                Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
                Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
                Button btn_audit = (Button) content.findViewById(R.id.item_popupwindows_audit);

                // Labels come from code rather than from the layout's own button text.
                bt1.setText("删除");
                bt2.setText("回复");
                btn_audit.setText("审核通过");

                // Role codes 1, 2 and 3 toggle ll_item_1, ll_item_2 and ll_item_3. A code missing
                // from roleTypeList hides its row, which matches the height above counting only
                // the list's entries.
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

                // Each action dismisses the popup after starting its work; delete first asks for
                // confirmation through deleteDialog.
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog(paiPinCommentInfo.getID());
                        pop.dismiss();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reply opens a second popup, anchored to the same text view, before this
                        // one closes.
                        comment(parent, paiPinCommentInfo);
                        pop.dismiss();
                    }
                });
                bt3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                btn_audit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Approval is sent immediately with no confirmation step.
                        paiPinCommentInfoService.ProductExamine(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinCommentInfo.getID());
                        pop.dismiss();
                    }
                });
            }

            // Clearing the listeners on dismiss drops their references to this comment and to the
            // popup.
            @Override
            public void onDismiss(PopupWindow pop, long uid, View content) {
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
     * 回复评论窗口
     */
    private void comment(View parent, final PaiPinCommentInfo paiPinCommentInfo) {
        // Reply popup, anchored to the row's content text view that was passed in as parent.
        CommentWindow.popup(mActivity, parent, R.layout.comment_popupwindows, 123, 60, new CommentWindow.OnActionListener() {

            @Override
            public void onShow(final PopupWindow pop, long uid, View content) {
                final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
                Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                et_comment.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so the user can type into the reply field as the popup
                // opens.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                et_comment.setHint("启拍回复：" + paiPinCommentInfo.getFromNickName());
                BasicActivity.setEditTextCursorEnd(et_comment);

                btn_publish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String commentStr = et_comment.getText().toString().trim();
                        if (!TextUtils.isEmpty(commentStr)) {
                            // Posts the reply for this comment's product, from the logged-in user
                            // to the commenter, with this comment's ID as the one being answered.
                            // The text is trimmed first, so input of only whitespace counts as
                            // empty.
                            paiPinCommentInfoService.AddComment(paiPinCommentInfo.getProductID(), SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinCommentInfo.getFromUser(), paiPinCommentInfo.getID(), commentStr);
                        } else {
                            MyAndroidUtils.showShortToast(mActivity, "请输入评论的内容");
                        }
                        // The popup closes in both branches, so empty input shows the toast and
                        // then discards the popup instead of letting the user retry in place.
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
     * 编辑评论的窗口
     */
    private void edit_comment(View parent, final PaiPinCommentInfo paiPinCommentInfo) {
        // Edits the existing reply rather than the comment: the field is prefilled with
        // getReplyContent and the update targets getNewCommentID.
        CommentWindow.popup(mActivity, parent, R.layout.comment_edit_popupwindows, 123, 80, new CommentWindow.OnActionListener() {

            @Override
            public void onShow(final PopupWindow pop, long uid, View content) {
                final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
                Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                et_comment.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                et_comment.setText(paiPinCommentInfo.getReplyContent());
                BasicActivity.setEditTextCursorEnd(et_comment);

                btn_publish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String commentStr = et_comment.getText().toString().trim();
                        if (!TextUtils.isEmpty(commentStr)) {
                            // Sends the edit with the logged-in user's id; empty input only shows
                            // a toast and sends nothing.
                            paiPinCommentInfoService.EditProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinCommentInfo.getNewCommentID(), commentStr.trim());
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
     * 删除提示
     */
    private void deleteDialog(final int id) {
        // The delete runs only inside the last listener passed; the other listener is null, so
        // that button only closes the dialog.
        AlertDialogUtil.showDialog(mActivity, true, null, "确定删除？", "取消", "确定", null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        paiPinCommentInfoService.DeleteComment(id);
                    }
                });
    }

    /**
     * Builds the action codes for one comment. Admins (either superRole above 0) always get 1, get
     * 2 only while the comment has no reply, and get 3 only while isExamine equals 0. Everyone
     * else gets 1 only when getFromUser equals the logged-in id. Example: an admin tapping an
     * unapproved comment with no reply gets [1, 2, 3]; the same admin after a reply and approval
     * gets [1].
     */
    private List<Integer> getRoleType(PaiPinCommentInfo paiPinCommentInfo) {
        List<Integer> newRoleType = new ArrayList<Integer>();
        if (DetailCommentFragment.superRole > 0 || FixedPriceDetailActivity_ptr.superRole > 0) {//如果是管理员
            newRoleType.add(1);
            if (TextUtils.isEmpty(paiPinCommentInfo.getReplyContent())) {
                newRoleType.add(2);
            }
            if (paiPinCommentInfo.getIsExamine() == 0) {
                newRoleType.add(3);
            }
        } else {
            if (paiPinCommentInfo.getFromUser() == SharedPreferencesLogin.getInstance(mActivity).getId()) {//如果是自己发的评论
                newRoleType.add(1);
            }
        }
        return newRoleType;
    }

    /**
     * 内存回收
     */
    public void memoryRecovery() {
        // The comment list passed here is the caller's own list, because it was stored without
        // copying.
        MemoryRecoveryUtil.clearList(allPaiPinCommentInfoList);
        MemoryRecoveryUtil.clearList(roleTypeList);
        MemoryRecoveryUtil.setObjectNull(resources);
        MemoryRecoveryUtil.setObjectNull(mInflater);
        MemoryRecoveryUtil.setObjectNull(paiPinCommentInfoService);
        // The only place where the three receivers registered in the constructor are unregistered;
        // mActivity is released last because the unregister calls still use it.
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, DeleteCommentReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, ProductExamineReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, EditCommentReceiver);
        MemoryRecoveryUtil.setObjectNull(mActivity);
    }
}
