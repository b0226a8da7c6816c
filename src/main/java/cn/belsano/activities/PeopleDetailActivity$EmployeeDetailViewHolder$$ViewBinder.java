/*
 * Binds the nine views of PeopleDetailActivity.EmployeeDetailViewHolder. bind() looks up each id
 * under the given source, casts the view to the field's type and stores it on the holder; unbind()
 * sets the same nine fields back to null. Butter Knife finds this class by its name when the
 * holder calls ButterKnife.bind(this, rootView), which is why the holder's fields are not private.
 */
package cn.belsano.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.belsano.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PeopleDetailActivity$EmployeeDetailViewHolder$$ViewBinder<T extends PeopleDetailActivity.EmployeeDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent from the
    // inflated layout, so every id here must exist in the employee layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.office, "field 'office'");
    target.office = finder.castView(view, R.id.office, "field 'office'");
    view = finder.findRequiredView(source, R.id.identifyNumber, "field 'identifyNumber'");
    target.identifyNumber = finder.castView(view, R.id.identifyNumber, "field 'identifyNumber'");
    view = finder.findRequiredView(source, R.id.discount_private, "field 'discountPrivate'");
    target.discountPrivate = finder.castView(view, R.id.discount_private, "field 'discountPrivate'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
  }

  @Override public void unbind(T target) {
    // Clears the references so the holder no longer keeps the views.
    target.avatar = null;
    target.name = null;
    target.mobile = null;
    target.number = null;
    target.office = null;
    target.identifyNumber = null;
    target.discountPrivate = null;
    target.location = null;
    target.shopName = null;
  }
}
