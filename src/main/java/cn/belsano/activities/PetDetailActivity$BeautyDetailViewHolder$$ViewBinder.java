/*
 * Assigns the eleven view fields of PetDetailActivity.BeautyDetailViewHolder from the views with
 * the matching beauty_* ids, and clears them again. Each pair of calls first finds the required
 * view in source, then casts it to the type declared on the holder's field before storing it. The
 * direct field writes mean the holder's fields cannot be made private, and this class has to share
 * the holder's package.
 */
package cn.belsano.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.belsano.R;

public class PetDetailActivity$BeautyDetailViewHolder$$ViewBinder<T extends PetDetailActivity.BeautyDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The holder constructor's ButterKnife.bind(this, view) leads here. Lookups follow field order,
   * so the first id absent from the layout stops binding with an error naming that field. The
   * fields after it are left null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.beauty_owner, "field 'beautyOwner'");
    target.beautyOwner = finder.castView(view, R.id.beauty_owner, "field 'beautyOwner'");
    view = finder.findRequiredView(source, R.id.beauty_phone, "field 'beautyPhone'");
    target.beautyPhone = finder.castView(view, R.id.beauty_phone, "field 'beautyPhone'");
    view = finder.findRequiredView(source, R.id.beauty_balance, "field 'beautyBalance'");
    target.beautyBalance = finder.castView(view, R.id.beauty_balance, "field 'beautyBalance'");
    view = finder.findRequiredView(source, R.id.beauty_petName, "field 'beautyPetName'");
    target.beautyPetName = finder.castView(view, R.id.beauty_petName, "field 'beautyPetName'");
    view = finder.findRequiredView(source, R.id.beauty_avatar, "field 'beautyAvatar'");
    target.beautyAvatar = finder.castView(view, R.id.beauty_avatar, "field 'beautyAvatar'");
    view = finder.findRequiredView(source, R.id.beauty_type, "field 'beautyType'");
    target.beautyType = finder.castView(view, R.id.beauty_type, "field 'beautyType'");
    view = finder.findRequiredView(source, R.id.beauty_date, "field 'beautyDate'");
    target.beautyDate = finder.castView(view, R.id.beauty_date, "field 'beautyDate'");
    view = finder.findRequiredView(source, R.id.beauty_cost, "field 'beautyCost'");
    target.beautyCost = finder.castView(view, R.id.beauty_cost, "field 'beautyCost'");
    view = finder.findRequiredView(source, R.id.beauty_project, "field 'beautyProject'");
    target.beautyProject = finder.castView(view, R.id.beauty_project, "field 'beautyProject'");
    view = finder.findRequiredView(source, R.id.beauty_server, "field 'beautyServer'");
    target.beautyServer = finder.castView(view, R.id.beauty_server, "field 'beautyServer'");
    view = finder.findRequiredView(source, R.id.beauty_remark, "field 'beautyRemark'");
    target.beautyRemark = finder.castView(view, R.id.beauty_remark, "field 'beautyRemark'");
  }

  /**
   * Nulls all eleven fields so the holder keeps no views after unbinding. The views themselves are
   * not touched.
   */
  @Override public void unbind(T target) {
    target.beautyOwner = null;
    target.beautyPhone = null;
    target.beautyBalance = null;
    target.beautyPetName = null;
    target.beautyAvatar = null;
    target.beautyType = null;
    target.beautyDate = null;
    target.beautyCost = null;
    target.beautyProject = null;
    target.beautyServer = null;
    target.beautyRemark = null;
  }
}
