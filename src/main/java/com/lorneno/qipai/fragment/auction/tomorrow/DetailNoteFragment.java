/*
 * Shows the auction notice read from the role preferences under "PAIPIN_NOTICE", hiding the whole
 * notice block when that value is empty or absent. The root view is inflated once and reused, but
 * the notice is read again on every onCreateView, so a changed preference appears whenever the
 * view is recreated.
 */
package com.lorneno.qipai.fragment.auction.tomorrow;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

/**
 * 拍品须知
 */

public class DetailNoteFragment extends BaseFragment {

    @BindView(R.id.tv_auction_notice)
    TextView tvAuctionNotice;
    @BindView(R.id.ll_auction_notice)
    LinearLayout llAuctionNotice;

    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_note, container, false);
        }
        ButterKnife.bind(this, rootView);

        // A missing key falls back to the default and takes the same hidden path as an empty
        // stored notice.
        String notice = SharedPreferencesRole.getInstance(getActivity()).getString("PAIPIN_NOTICE", "");
        if (TextUtils.isEmpty(notice)) {
            llAuctionNotice.setVisibility(View.GONE);
        } else {
            llAuctionNotice.setVisibility(View.VISIBLE);
            tvAuctionNotice.setText(notice);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.setObjectNull(rootView);
        MemoryRecoveryUtil.setObjectNull(tvAuctionNotice);
        MemoryRecoveryUtil.setObjectNull(llAuctionNotice);
    }
}
