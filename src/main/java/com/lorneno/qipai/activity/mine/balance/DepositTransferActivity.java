/*
 * Lets the user move an amount out of the deposit into the account balance. On start it reads the
 * stored payment code, the recommended bail and the rule text, asks MineInfoService about unpaid
 * orders, and registers two broadcast receivers for the replies. The order-check reply sets
 * limitMoney to either the full DepositActivity.balance or that balance less the recommended bail,
 * and the confirm button checks the entered amount against it. A valid amount leads to a prompt to
 * set a payment code, or to a confirmation dialog and then a grid password dialog whose full input
 * submits balanceTransferBond behind a loading dialog. The transfer reply closes that loading
 * dialog, finishing the activity on success or showing a password-error prompt, a toast or a
 * generic code prompt.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 *保证金转出Activity
 */
public class DepositTransferActivity extends BasicActivity implements View.OnClickListener {
    private EditText et_charge_count;
    private Button btn_confirmation_charge;
    /**
     * Loading dialog created by chargeOperator while the transfer request runs; the transfer
     * receiver dismisses it, so it is set only after chargeOperator has submitted once. The dialog
     * helpers below declare their own local alert, which shadows this field.
     */
    private AlertDialog alert;
    private BroadcastReceiver balanceSuccessReceiver;
    private ImageView iv_back;
    private TextView deposit_rule;
    private MineInfoService mineInfoService;
    /**
     * Static, so the last submitted amount outlives this activity instance; only chargeOperator
     * writes it.
     */
    private static String chargeMoney;//充值金额
    /**
     * True while the input is blank or whitespace; starting true means the confirm button begins
     * without a click listener.
     */
    private boolean isNoValue = true;
    private boolean isHasOrder;//是否有未完成的订单，true：有，false：无
    /**
     * Static, so it keeps the value from an earlier instance (0.0 on first use in the process)
     * until the order-check reply overwrites it; while it is 0, isOverflow rejects every amount.
     */
    private static double limitMoney;//可转出限额（根据是否有订单才有效）
    /**
     * Recommended bail read from SharedPreferencesRole; isOverLimit subtracts it from the balance.
     */
    private double ruleVaile;
    private BroadcastReceiver isNoPaymentOrderReceiver;
    private String rule;
    /**
     * Color and drawable resource ids for the enabled and disabled looks of the confirm button,
     * applied by setButtonColor.
     */
    private int checked;
    private int bg_checked;
    private int unchecked;
    private int bg_unchecked;
    private Resources resources;
    private SharedPreferencesRole sharedPreferencesRole;
    /**
     * Stored payment code; empty sends the confirm click to setPaycodeDialog instead of
     * putBailDialog. Re-read in onResume.
     */
    private String PayCode;
    /**
     * 启动页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_balance);
        // initView must run first: initData calls setButtonColor, which needs the button and the
        // resources fetched there.
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    public void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_charge_count = (EditText) findViewById(R.id.et_charge_count);
        btn_confirmation_charge = (Button) findViewById(R.id.btn_confirmation_charge);
        deposit_rule = (TextView) findViewById(R.id.deposit_rule);
        iv_back.setOnClickListener(this);
        resources = getResources();
        checked = R.color.transfer_tv_ok;
        bg_checked = R.drawable.btn_bg;
        unchecked = R.color.transfer_tv_no;
        bg_unchecked = R.drawable.shape_deposit_bottom;
        // All three callbacks feed setChangeStatus; beforeTextChanged sees the old text, but
        // afterTextChanged runs last, so the final state reflects the new text.
        et_charge_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setChangeStatus(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setChangeStatus(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeStatus(s.toString());
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData(){
        PayCode = SharedPreferencesLogin.getInstance(this).getString("PAYCODE","");
        // Applies the disabled look and removes the click listener before any input arrives.
        setButtonColor(isNoValue);
        MyAndroidUtils.setPricePoint(et_charge_count);
        mineInfoService = MineInfoService.getInstance(this);
        sharedPreferencesRole = SharedPreferencesRole.getInstance(this);
        ruleVaile =sharedPreferencesRole.getRecommendBail() ;
        // Asynchronous request; its answer comes back as the BROADCAST_IS_NO_PAYMENT_ORDER
        // broadcast handled below, which sets limitMoney.
        mineInfoService.isNoPaymentOrder(SharedPreferencesLogin.getInstance(this).getId());
        rule = sharedPreferencesRole.getString("DEPOSIT_OUT_RULE","");
        deposit_rule.setText(rule);
        //转出保证金
        balanceSuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Code 1001 goes to chargeSuccess, which dismisses the loading dialog itself;
                // every other branch dismisses it here.
                if(code.equals("1001")){
                    chargeSuccess();
                }else if(code.equals("1018")){
                    // Code 1018 opens the dialog that offers ForgetPaymentCodeActivity.
                    inputPaysPasswordStatus();
                    alert.dismiss();
                }else if(code.equals("1059")){
                    alert.dismiss();
                    showShortToast("您有掌柜推荐的订单未支付，请支付后再操作");
                }else{
                    MyAndroidUtils.returnCodePrompt(DepositTransferActivity.this,code,bundle);
                    LogUtil.myD("转出失败 code:" + code);
                    alert.dismiss();
                }
            }
        };
        //是否有未完成的掌柜推荐订单
        isNoPaymentOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                if("1001".equals(code)){
                    // Example: balance 300 and recommended bail 200 give a limit of 100.0, which
                    // the hint then shows.
                    limitMoney = isOverLimit();
                    et_charge_count.setHint("本次最多可转出" + limitMoney + "元");
                }else if("1002".equals(code)){
                    // With code 1002 the whole deposit balance may be transferred.
                    limitMoney = DepositActivity.balance;
                    et_charge_count.setHint("本次最多可转出" + limitMoney + "元");
                }else{
                    showShortToast("发生未知错误，请重试");
                    MyAndroidUtils.returnCodePrompt(DepositTransferActivity.this,code,bundle);
                    LogUtil.myD("是否有订单获取失败 code:" + code);
                }
            }
        };
        //转出
        MyAndroidUtils.registerAppReceiver(this, balanceSuccessReceiver, new IntentFilter("BROADCAST_DEPOSIT_CHARGE_BALANCE"));
        //是否有订单
        MyAndroidUtils.registerAppReceiver(this, isNoPaymentOrderReceiver,new IntentFilter("BROADCAST_IS_NO_PAYMENT_ORDER"));
    }

    /**
     * 计算可转出的最大金额（余额减去推荐保证金，不小于0）
     */
    public double isOverLimit(){
        // Example: balance 150 and bail 200 give -50, clamped to 0, after which isOverflow rejects
        // any amount.
        return ( DepositActivity.balance - ruleVaile)>0?(DepositActivity.balance - ruleVaile):0;
    }

    /**
     * 保证金转出成功
     */
    public void chargeSuccess(){
        showShortToast("转出成功");
        alert.dismiss();
        // Requests fresh customer info after the transfer, before this screen closes.
        mineInfoService.GetCustomerInfoByUserID(SharedPreferencesLogin.getInstance(this).getId());
        finish();
    }

    /**
     * 编辑框内容改变判断
     */
    public void setChangeStatus(String content) {
        // Null input leaves the flag and the button unchanged; whitespace-only text counts as
        // empty, so "  " sets isNoValue to true.
        if(content != null){
            if (content.trim().length() > 0){
                isNoValue = false;
            }else{
                isNoValue = true;
            }
            setButtonColor(isNoValue);
        }
    }

    /**
     * 确定按钮颜色设置
     */
    public void setButtonColor(boolean flag){
        // The listener is attached and removed here, so a button with the disabled look also
        // ignores clicks, and onClick reaches the confirm case only while the text is non-blank.
        if(!flag){
            btn_confirmation_charge.setOnClickListener(this);
            btn_confirmation_charge.setBackgroundResource(bg_checked);
            btn_confirmation_charge.setTextColor(resources.getColor(checked));
        }else{
            btn_confirmation_charge.setOnClickListener(null);
            btn_confirmation_charge.setBackgroundResource(bg_unchecked);
            btn_confirmation_charge.setTextColor(resources.getColor(unchecked));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                this.overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.btn_confirmation_charge:
                // When StringTool.isFastClick returns true the tap is ignored.
                if(!StringTool.isFastClick()){
                    // Checks run in order: zero-like text, then the limit, then whether a payment
                    // code exists. Example: with a limit of 100 and a stored code, input 60 opens
                    // putBailDialog, while input 120 shows the insufficient-balance toast.
                    if(isNoValue(et_charge_count.getText().toString())){
                        showShortToast("转出金额应大于0");
                    }else if(!isOverflow(et_charge_count.getText().toString(),limitMoney)){//如果没有超过限制
                        if (TextUtils.isEmpty(PayCode)){
                            setPaycodeDialog();
                        }else{
                            putBailDialog();
                        }
                    }else{
                        showShortToast("保证金余额不足，无法完成转出");
                    }
                }
                break;
        }
    }

    /**
     * 判断数值是否为0,true为0，false不为0
     */
    public boolean isNoValue(String value){
        // Matches only these exact strings: "0.00" and "" return true, "0.5" returns false.
        return "0".equals(value)||"0.".equals(value)||"0.0".equals(value)||"0.00".equals(value) ||"".equals(value);
    }
    /**
     * 保证金转出操作
     */
    public void chargeOperator(String pwd){
        // Reads the field again at submit time, after the password was entered, so the amount sent
        // is whatever the field holds then.
        chargeMoney = et_charge_count.getText().toString();
        if(TextUtils.isEmpty(chargeMoney)){
            showShortToast("请输入充值金额");
        }else{
            // The result comes back as the BROADCAST_DEPOSIT_CHARGE_BALANCE broadcast; the loading
            // dialog goes into the field so that receiver can dismiss it.
            mineInfoService.balanceTransferBond(1,SharedPreferencesLogin.getInstance(this).getId(), chargeMoney,pwd);
            alert = AlertDialogUtil.LoadingDefault(this,"提交中···");
            alert.show();
        }
    }

    /**
     * 判断转出的金额是否超过上限
     */
    public boolean isOverflow(String money1,double money2){
        double one = Double.parseDouble(money1);
        // A limit of exactly 0 counts as overflow for any amount; an amount equal to the limit
        // passes, e.g. 100 against 100 returns false.
        return one>money2 || money2 == 0 ;
    }

    /**
     * 提示框-判断是否进行操作
     */
    private void putBailDialog() {
        // Confirmation step: OK opens the password dialog, then closes this one.
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();
        alert.setCancelable(false);
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("提示");
        // Empty text would be shown as 0 in the message.
        tv_content.setText("客官，将转出保证金：" + ((et_charge_count.getText().toString().length()==0)?"0":et_charge_count.getText().toString()) + "元到账户余额");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPaysPassword();
                alert.cancel();
            }
        });
    }

    /**
     * 提示框-支付密码状态类型
     */
    public void inputPaysPasswordStatus() {
        // Shown when the transfer reply carries code 1018; OK opens ForgetPaymentCodeActivity.
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();
        alert.setCancelable(false);
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("支付密码错误");
        tv_content.setText("客观，您的支付密码有误，是否现在去找回？");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DepositTransferActivity.this,ForgetPaymentCodeActivity.class);
                startActivity(intent);
                alert.cancel();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the code on each return, so after the user sets one in PaymentCodeActivity the
        // next confirm goes to putBailDialog instead of setPaycodeDialog.
        PayCode = SharedPreferencesLogin.getInstance(DepositTransferActivity.this).getString("PAYCODE","");
    }

    /**
     * 支付转出保证金密码
     */
    public void inputPaysPassword(){
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_payview, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        // Back presses and outside touches do not close it; tv_close or a completed password
        // cancels it.
        final AlertDialog alertPay = bd.show();
        TextView tv_close = (TextView) pop.findViewById(R.id.tv_close);
        TextView tv_money = (TextView) pop.findViewById(R.id.tv_money);
        TextView tv_remark = (TextView) pop.findViewById(R.id.tv_remark);
        tv_remark.setText("转出金额：");
        tv_money.setText(((et_charge_count.getText().toString().length()==0)?"0":et_charge_count.getText().toString()) + "元");
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertPay.cancel();
            }
        });
        GridPasswordView gpv_payView = (GridPasswordView) pop.findViewById(R.id.gpv_payView);
        gpv_payView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                Log.d(myTag,"psw1 changed");
            }
            @Override
            public void onMaxLength(String password) {
                Log.d(myTag,"psw2 complete");
                chargeOperator(password);
                alertPay.cancel();
            }
        });
    }

    /**
     * 设置支付密码提示框-是否设置支付密码
     */
    private void setPaycodeDialog() {
        // Shown when PayCode is empty; OK opens PaymentCodeActivity, and onResume picks up the new
        // code afterwards.
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("支付密码提示");
        tv_content.setText("客官，您还未设置支付密码，现在设置吗？");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DepositTransferActivity.this,PaymentCodeActivity.class);
                startActivity(intent);
                alert.cancel();
            }
        });

    }

    /**
     * 页面关闭
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers and drops the view listeners, so broadcasts arriving after
        // destruction no longer reach this activity.
        if(balanceSuccessReceiver != null){
            unregisterReceiver(balanceSuccessReceiver);
            balanceSuccessReceiver = null;
        }
        if(isNoPaymentOrderReceiver != null){
            unregisterReceiver(isNoPaymentOrderReceiver);
            isNoPaymentOrderReceiver = null;
        }
        if(iv_back != null){
            iv_back.setOnClickListener(null);
            iv_back = null;
        }
        if(btn_confirmation_charge != null){
            btn_confirmation_charge.setOnClickListener(null);
            btn_confirmation_charge = null;
        }
    }
}
