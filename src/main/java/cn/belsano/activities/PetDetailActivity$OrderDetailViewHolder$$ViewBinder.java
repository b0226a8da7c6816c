/*
 * Binds the eight views of PetDetailActivity.OrderDetailViewHolder by id and clears them on
 * unbind. Seven are text fields. cancelOrder is cast to the Button type the holder declares, so a
 * layout holding another view type under cancel_order would fail at castView.
 */
package cn.belsano.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.belsano.R;

public class PetDetailActivity$OrderDetailViewHolder$$ViewBinder<T extends PetDetailActivity.OrderDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from ButterKnife.bind in the holder constructor. Every id must be present in the source
   * view, or binding stops with an error naming the field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_owner, "field 'orderOwner'");
    target.orderOwner = finder.castView(view, R.id.order_owner, "field 'orderOwner'");
    view = finder.findRequiredView(source, R.id.order_phone, "field 'orderPhone'");
    target.orderPhone = finder.castView(view, R.id.order_phone, "field 'orderPhone'");
    view = finder.findRequiredView(source, R.id.order_project, "field 'orderProject'");
    target.orderProject = finder.castView(view, R.id.order_project, "field 'orderProject'");
    view = finder.findRequiredView(source, R.id.order_server, "field 'orderServer'");
    target.orderServer = finder.castView(view, R.id.order_server, "field 'orderServer'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
    target.orderRemark = finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = finder.findRequiredView(source, R.id.cancel_order, "field 'cancelOrder'");
    target.cancelOrder = finder.castView(view, R.id.cancel_order, "field 'cancelOrder'");
  }

  /**
   * Sets the eight fields back to null; nothing else is released.
   */
  @Override public void unbind(T target) {
    target.orderTime = null;
    target.orderOwner = null;
    target.orderPhone = null;
    target.orderProject = null;
    target.orderServer = null;
    target.orderStatus = null;
    target.orderRemark = null;
    target.cancelOrder = null;
  }
}
