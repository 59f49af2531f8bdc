/*
 * Holds a row whose single button is looked up once and exposed for the adapter to attach a click
 * action.
 */
package com.lorneno.qipai.viewholder.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.lorneno.qipai.R;

public class ToAuction extends RecyclerView.ViewHolder {

	public Button btn_goto_auction;

	public ToAuction(View itemView) {
		super(itemView);

		btn_goto_auction = (Button) itemView.findViewById(R.id.btn_goto_auction);
	}
}
