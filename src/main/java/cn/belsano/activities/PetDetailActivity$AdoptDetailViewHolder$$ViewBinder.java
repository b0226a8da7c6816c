/*
 * Connects the twelve view fields of PetDetailActivity.AdoptDetailViewHolder to the views with the
 * matching adopt_* ids, and lets go of them again. bind looks up each id in source through the
 * ButterKnife Finder, casts the view to the field's declared type and assigns it straight into the
 * holder. unbind sets the same twelve fields back to null. Because the fields are assigned
 * directly, they must stay non-private and this class must stay in the holder's package.
 */
package cn.belsano.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.belsano.R;

public class PetDetailActivity$AdoptDetailViewHolder$$ViewBinder<T extends PetDetailActivity.AdoptDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the holder calls ButterKnife.bind(this, view), with that view as source. If an id is
   * missing or its view has the wrong type, the Finder fails with a message naming the quoted
   * field. Fields bound before that point stay set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both the lookup and the cast carry the field name, so an error points at adoptPhone and not
    // only at a numeric id.
    view = finder.findRequiredView(source, R.id.adopt_phone, "field 'adoptPhone'");
    target.adoptPhone = finder.castView(view, R.id.adopt_phone, "field 'adoptPhone'");
    view = finder.findRequiredView(source, R.id.adopt_owner, "field 'adoptOwner'");
    target.adoptOwner = finder.castView(view, R.id.adopt_owner, "field 'adoptOwner'");
    view = finder.findRequiredView(source, R.id.adopt_balance, "field 'adoptBalance'");
    target.adoptBalance = finder.castView(view, R.id.adopt_balance, "field 'adoptBalance'");
    view = finder.findRequiredView(source, R.id.adopt_petName, "field 'adoptPetName'");
    target.adoptPetName = finder.castView(view, R.id.adopt_petName, "field 'adoptPetName'");
    view = finder.findRequiredView(source, R.id.adopt_avatar, "field 'adoptAvatar'");
    target.adoptAvatar = finder.castView(view, R.id.adopt_avatar, "field 'adoptAvatar'");
    view = finder.findRequiredView(source, R.id.adopt_start_date, "field 'adoptStartDate'");
    target.adoptStartDate = finder.castView(view, R.id.adopt_start_date, "field 'adoptStartDate'");
    view = finder.findRequiredView(source, R.id.adopt_end_date, "field 'adoptEndDate'");
    target.adoptEndDate = finder.castView(view, R.id.adopt_end_date, "field 'adoptEndDate'");
    view = finder.findRequiredView(source, R.id.adopt_pre_cost, "field 'adoptPreCost'");
    target.adoptPreCost = finder.castView(view, R.id.adopt_pre_cost, "field 'adoptPreCost'");
    view = finder.findRequiredView(source, R.id.adopt_cost, "field 'adoptCost'");
    target.adoptCost = finder.castView(view, R.id.adopt_cost, "field 'adoptCost'");
    view = finder.findRequiredView(source, R.id.adopt_server, "field 'adoptServer'");
    target.adoptServer = finder.castView(view, R.id.adopt_server, "field 'adoptServer'");
    view = finder.findRequiredView(source, R.id.adopt_status, "field 'adoptStatus'");
    target.adoptStatus = finder.castView(view, R.id.adopt_status, "field 'adoptStatus'");
    view = finder.findRequiredView(source, R.id.adopt_remark, "field 'adoptRemark'");
    target.adoptRemark = finder.castView(view, R.id.adopt_remark, "field 'adoptRemark'");
  }

  /**
   * Drops every reference taken in bind. A field added to the holder needs a line both there and
   * here.
   */
  @Override public void unbind(T target) {
    target.adoptPhone = null;
    target.adoptOwner = null;
    target.adoptBalance = null;
    target.adoptPetName = null;
    target.adoptAvatar = null;
    target.adoptStartDate = null;
    target.adoptEndDate = null;
    target.adoptPreCost = null;
    target.adoptCost = null;
    target.adoptServer = null;
    target.adoptStatus = null;
    target.adoptRemark = null;
  }
}
