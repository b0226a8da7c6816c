/*
 * Binds the eight views of PeopleDetailActivity.ShopMemberDetailViewHolder. bind() resolves each
 * id under the source, casts the view to the field's type and assigns it; unbind() nulls the same
 * eight fields. Butter Knife selects this class by its name when the holder calls
 * ButterKnife.bind(this, rootView).
 */
package cn.belsano.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.belsano.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PeopleDetailActivity$ShopMemberDetailViewHolder$$ViewBinder<T extends PeopleDetailActivity.ShopMemberDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every lookup is required, so the shop member layout must contain each id; a missing one
    // fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    // These ids are camelCase, so the field names match them directly.
    view = finder.findRequiredView(source, R.id.totalCost, "field 'totalCost'");
    target.totalCost = finder.castView(view, R.id.totalCost, "field 'totalCost'");
    view = finder.findRequiredView(source, R.id.petCount, "field 'petCount'");
    target.petCount = finder.castView(view, R.id.petCount, "field 'petCount'");
    view = finder.findRequiredView(source, R.id.petName, "field 'petName'");
    target.petName = finder.castView(view, R.id.petName, "field 'petName'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
  }

  @Override public void unbind(T target) {
    // Clears every reference taken in bind() so the holder stops holding the views.
    target.avatar = null;
    target.name = null;
    target.gender = null;
    target.mobile = null;
    target.totalCost = null;
    target.petCount = null;
    target.petName = null;
    target.location = null;
  }
}
