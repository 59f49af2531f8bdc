/*
 * Wraps the private login_preferences SharedPreferences file. It holds login state such as user id
 * and phone under the key constants here, and offers typed getters and setters for any other key.
 * getInstance hands out one shared object, but the public constructor can also build others over
 * the same file. Each setter writes with commit, so the value is stored before the call returns.
 */
package com.lorneno.qipai.dao;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesLogin {	  
	public final static String PASSWORD = "PASSWORD";
	public final static String TIMES = "TIMES";
	public final static String PAYCODE = "PAYCODE";
	/** PAYCODE只记是否已设置支付密码，不存密码本身 */
	public final static String PAYCODE_SET = "SET";
	public final static String USERNAME = "USERNAME";
	public final static String NICKNAME = "NICKNAME";
	public final static String PHONE = "PHONE";
	public final static String ISSHOP = "ISSHOP";//是否为商家
	public final static String UID = "UID";
	public final static String REMINDWORD = "REMINDWORD";
	public final static String AUTOLOGIN = "AUTOLOGIN";
	
	public final static String SETTING_REMIND = "SETTING_REMIND";
	public final static String SETTING_PLAY = "SETTING_PLAY";
	private SharedPreferences sharedPreference;  
    private String packageName = "";  
    // Instance single.  
    private static SharedPreferencesLogin preference = null;  
  
    public SharedPreferencesLogin(Context context) {  
        packageName = "login_preferences";  
        sharedPreference = context.getSharedPreferences(packageName,  
                Context.MODE_PRIVATE);  
    }  
  
    /**
     * The first caller's context builds the instance and later contexts are ignored; synchronized
     * stops two threads from each creating one.
     */
    public synchronized static SharedPreferencesLogin getInstance(Context context) {  
        if (preference == null) {  
            preference = new SharedPreferencesLogin(context);  
        }  
        return preference;  
    }  
    
    public boolean alreadLogin(){
		// A UID of 0, or no UID saved at all, counts as logged out, so a user id of 0 would also
		// read as logged out.
		if(this.getId() == 0){
			return false;
		}else{
			return true;
		}
	}
    public int getId(){
		return sharedPreference.getInt(UID, 0);
	}
	public String getNickname(){
		// Returns an empty string when unset; the value is written through setString with the
		// NICKNAME key.
		return sharedPreference.getString(NICKNAME,"");
	}
	public void setId(int value){
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putInt(UID, value);
		// commit writes synchronously and returns a success flag, which is ignored here.
		edit.commit();
	}
	
	public String getPhone(){
		return sharedPreference.getString(PHONE,"");
	}
	public void setPhone(String value){
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putString(PHONE, value);
		edit.commit();
	}
    
    /**
     * Reading a key that was stored as another type makes SharedPreferences throw
     * ClassCastException, so each key must keep one type.
     */
    public String getString(String name, String defValue) {  
        return sharedPreference.getString(name, defValue);  
    }  
    public void setString(String name, String value) {  
        SharedPreferences.Editor edit = sharedPreference.edit();  
        edit.putString(name, value);  
        edit.commit();  
    }  
    public int getInt(String name, int defValue){
    	return sharedPreference.getInt(name, defValue);
    }
    
    public void setInt(String name, int value){
    	SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putInt(name, value);
        edit.commit();
    }
    public float getFloat(String name, float defValue){
    	return sharedPreference.getFloat(name, defValue);
    }
    
    /**
     * Floats get their own typed pair, so a value saved with setFloat must be read back with
     * getFloat.
     */
    public void setFloat(String name, float value){
    	SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putFloat(name, value);
        edit.commit();
    }
}
