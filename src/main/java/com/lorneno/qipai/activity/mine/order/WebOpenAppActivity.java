/*
 * Receives a link Intent, forwards to an item detail screen chosen by the link's query parameters,
 * and then closes itself. The type parameter picks the target: 101 for today, 102 for tomorrow and
 * 103 for fixed price. Each target gets the goods parameter parsed as an int id plus a matching
 * detail flag. An empty type shows a toast, while unknown types and bad ids are only logged.
 */
package com.lorneno.qipai.activity.mine.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.tools.common.LogUtil;

/**
 * 进入app界面
 *
 */
public class WebOpenAppActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.myD("openApp");
		Intent it = super.getIntent();
		it.getScheme();
		// getData() must be non-null here; getQueryParameter returns null for a missing parameter.
		Uri uri = it.getData();
		String type = uri.getQueryParameter("type");
		String goods = uri.getQueryParameter("goods");
		
		if(!TextUtils.isEmpty(type)){//判断字符串不为空的时候才运行下面的程序。
			// Integer.parseInt throws NumberFormatException for a null or non-numeric goods value
			// such as "12a". The exception is caught below, so no detail screen starts.
			try {
			if (type.equals("101")) {
				Intent detailIntent = new Intent(this, TodayDetailActivity.class);
				Bundle myBundle = new Bundle();
				myBundle.putInt("BUNDLE_PAIPIN_ID", Integer.parseInt(goods));
				myBundle.putString("BUNDLE_DETAIL_FLAG", "today");
				detailIntent.putExtras(myBundle);
				startActivity(detailIntent);
			}else if (type.equals("102")) {
				Intent detailIntent = new Intent(this, TomorrowDetailActivity.class);
				Bundle myBundle = new Bundle();
				myBundle.putInt("BUNDLE_PAIPIN_ID", Integer.parseInt(goods));
				myBundle.putString("BUNDLE_DETAIL_FLAG", "tomorrow");
				detailIntent.putExtras(myBundle);
				startActivity(detailIntent);
			}else if (type.equals("103")) {
				Intent detailIntent = new Intent(this, FixedPriceDetailActivity_ptr.class);
				Bundle myBundle = new Bundle();
				myBundle.putInt("BUNDLE_PAIPIN_ID", Integer.parseInt(goods));
				myBundle.putString("BUNDLE_DETAIL_FLAG", "fixedPrice");
				detailIntent.putExtras(myBundle);
				startActivity(detailIntent);
			}else{
				Log.d(myTag, "未知的拍品类型，type:"+type);
			}
			} catch (NumberFormatException e) {
				Log.d(myTag, "无效的拍品id，goods:"+goods);
			}
			// finish runs whether or not a detail screen was started.
			finish();
		}else{
			Toast.makeText(this, "未知的链接路径", Toast.LENGTH_LONG).show();
			finish();
		}
		
	}
}
