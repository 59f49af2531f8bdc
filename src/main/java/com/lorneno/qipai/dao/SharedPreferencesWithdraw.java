package com.lorneno.qipai.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 提现表单上次填写的内容（地区、银行等）
 */
public class SharedPreferencesWithdraw {
	private static SharedPreferencesWithdraw preference = null;
	private SharedPreferences sharedPreference;

	public static synchronized SharedPreferencesWithdraw getInstance(Context context) {
		if (preference == null) {
			preference = new SharedPreferencesWithdraw(context);
		}
		return preference;
	}

	public SharedPreferencesWithdraw(Context context) {
		sharedPreference = context.getSharedPreferences("withdraw", 0);
	}

	public String getString(String key, String def) {
		return sharedPreference.getString(key, def);
	}

	public void setString(String key, String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(key, value);
		edit.commit();
	}
}
