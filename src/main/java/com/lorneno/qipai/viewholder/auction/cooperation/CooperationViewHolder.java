/*
 * Caches a row's partner container and its PartnerHorizontalView, found by id once when the holder
 * is built, so binding code reads fields instead; it resolves the same two ids as
 * Today.PartnerViewHolder.
 */
package com.lorneno.qipai.viewholder.auction.cooperation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lorneno.qipai.R;
import com.lorneno.qipai.ui.MyRecyclerView.PartnerHorizontalView;

public class CooperationViewHolder extends RecyclerView.ViewHolder {
    public PartnerHorizontalView partnerHorizontalView;
    public LinearLayout ll_partner_container;

    public CooperationViewHolder(View itemView) {
        super(itemView);
        ll_partner_container = (LinearLayout) itemView.findViewById(R.id.ll_partner_container);
        partnerHorizontalView = (PartnerHorizontalView) itemView.findViewById(R.id.rv_list_logo);
    }
}
