/*
 * Binds DetailNoteFragment's two notice views from a given root view and clears them on unbind.
 * ButterKnife.bind creates it for the fragment. The constructor throws if either view id is
 * missing or holds a view of another type.
 */
package com.lorneno.qipai.fragment.auction.tomorrow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneno.qipai.R;

public class DetailNoteFragment_ViewBinding<T extends DetailNoteFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DetailNoteFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvAuctionNotice = Utils.findRequiredViewAsType(source, R.id.tv_auction_notice, "field 'tvAuctionNotice'", TextView.class);
    target.llAuctionNotice = Utils.findRequiredViewAsType(source, R.id.ll_auction_notice, "field 'llAuctionNotice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAuctionNotice = null;
    target.llAuctionNotice = null;

    this.target = null;
  }
}
