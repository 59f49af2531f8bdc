/*
 * Click listener base class that calls onNoDoubleClick only when StringTool.isFastClick returns
 * false, so subclasses implement that method instead of onClick.
 */
package com.lorneno.qipai.myMethod;

import android.view.View;

import com.lorneno.qipai.tools.common.StringTool;

/**   
* @ClassName: NoDoubleClickListener.java
* @Description: 防止事件快速点击
*/
public abstract class NoDoubleClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(!StringTool.isFastClick()){
		onNoDoubleClick(v);}
	}

	public abstract void onNoDoubleClick(View v);
}
