/*
 * A RecyclerView adapter that shows one partner logo per URL in logoUrlList. Each bind passes the
 * row's ImageView and URL to MyAndroidUtils.showPartnerWidth. onPartnerAdapterDestory drops the
 * list, inflater and context, after which the adapter must not be bound again.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: PartnerLogoAdapter
 * @Description: 合作伙伴logo adapter
 */
public class PartnerLogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = "PartnerLogoAdapter";
	private Context context;
	private List<String> logoUrlList;
	private LayoutInflater mInflater;
	
	public PartnerLogoAdapter(Context context, List<String> logoUrlList) {
		super();
		this.context = context;
		if (logoUrlList==null) {
			this.logoUrlList = new ArrayList<String>();
		}else {
			this.logoUrlList = logoUrlList;
		}
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with false uses the RecyclerView's layout params but leaves attaching the
		// view to the RecyclerView.
		return new PartnerLogoViewHolder(mInflater.inflate(R.layout.partner_logo_item_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only PartnerLogoViewHolder instances are created here; the check guards the cast.
		if (holder instanceof PartnerLogoViewHolder) {
			String url = logoUrlList.get(position);
			MyAndroidUtils.showPartnerWidth(context, ((PartnerLogoViewHolder)holder).imageView, url);
		}
	}

	@Override
	public int getItemCount() {
		return logoUrlList.size();
	}

	public void setLogoUrlList(List<String> logoUrlList) {
		// Stores the list as given, without the constructor's null replacement and without calling
		// notifyDataSetChanged.
		this.logoUrlList = logoUrlList;
	}

	public void onPartnerAdapterDestory() {
		if (this.logoUrlList!=null) {
			// clear() also empties the caller's list, since the same reference is held.
			this.logoUrlList.clear();
			this.logoUrlList = null;
		}
		if (this.mInflater != null) {
			this.mInflater = null;
		}
		if (this.context != null) {
			this.context = null;
		}
	}
	
	private static class PartnerLogoViewHolder extends RecyclerView.ViewHolder{
		ImageView imageView;
		public PartnerLogoViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.iv_partner_logo);
		}
	}
}
