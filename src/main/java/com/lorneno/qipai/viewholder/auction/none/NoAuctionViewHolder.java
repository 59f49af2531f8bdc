/*
 * Caches a row's btn_goto_all button and ll_no_paipin container, found once by id at construction
 * so binding code reaches them through fields without further lookups.
 */
package com.lorneno.qipai.viewholder.auction.none;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorneno.qipai.R;

public class NoAuctionViewHolder extends RecyclerView.ViewHolder {
    public Button btn_goto_all = null;
    public LinearLayout ll_no_paipin = null;

    public NoAuctionViewHolder(View itemView) {
        super(itemView);
        btn_goto_all = (Button) itemView.findViewById(R.id.btn_goto_all);
        ll_no_paipin = (LinearLayout) itemView.findViewById(R.id.ll_no_paipin);
    }
}
