/*
 * Binds MasterFixedPriceAdapter.MyViewHolder to its row view for ButterKnife. The constructor
 * finds the image, title, price and content views by id and stores them in the holder's fields,
 * and unbind clears those fields along with its own target.
 */
package com.lorneno.qipai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneno.qipai.R;

public class MasterFixedPriceAdapter$MyViewHolder_ViewBinding<T extends MasterFixedPriceAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MasterFixedPriceAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that message.
    target.fixedPriceItemImg = Utils.findRequiredViewAsType(source, R.id.fixed_price_item_img, "field 'fixedPriceItemImg'", ImageView.class);
    target.fixedPriceItemTitle = Utils.findRequiredViewAsType(source, R.id.fixed_price_item_title, "field 'fixedPriceItemTitle'", TextView.class);
    target.fixedPriceItemPrice = Utils.findRequiredViewAsType(source, R.id.fixed_price_item_price, "field 'fixedPriceItemPrice'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fixedPriceItemImg = null;
    target.fixedPriceItemTitle = null;
    target.fixedPriceItemPrice = null;
    target.llContent = null;

    this.target = null;
  }
}
