/*
 * Lists the banks from the bankList string array and returns the chosen one to the caller.
 * SelectBankAdapter calls getReturn with the picked item. getReturn passes it back as the
 * "NEW_BANK" extra with RESULT_OK and closes the screen.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.SelectBankAdapter;
import com.lorneno.qipai.myInterface.AdapterCallback;

/**
 * 选择银行
 *
 */
public class SelectBankActivity extends BasicActivity implements View.OnClickListener, AdapterCallback {
    private ImageView iv_back; 
    private ListView lv_myGoods;// 显示银行列表的ListView 
    private SelectBankAdapter myGoodsAdapter;// 显示银行列表的适配器
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back); 
        lv_myGoods = (ListView) findViewById(R.id.lv_myGoods); 
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        String[] bank = getResources().getStringArray(R.array.bankList);
        myGoodsAdapter = new SelectBankAdapter(this, bank, this);
        lv_myGoods.setAdapter(myGoodsAdapter);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;  
            default:
                break;
        }

    }

    /**
     * The picked item is turned into the bank name with toString, so a null item would throw here.
     */
    @Override public void getReturn(Object obj) {
        String bank = obj.toString();

        Intent intent = new Intent();
        intent.putExtra("NEW_BANK", bank);
        // The result is set before finish so the caller receives the bank in onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (myGoodsAdapter != null) {
            myGoodsAdapter = null;
        }
        if (lv_myGoods != null) {
            // Detaching the adapter drops the list's reference to it before the view field is
            // cleared.
            lv_myGoods.setAdapter(null);
            lv_myGoods = null;
        }
    }


}
