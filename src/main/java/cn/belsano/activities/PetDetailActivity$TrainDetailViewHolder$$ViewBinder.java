/*
 * Binds the thirteen views of PetDetailActivity.TrainDetailViewHolder, including the trainProject
 * text and the trainAvatar image, and clears them on unbind. The Finder resolves each id inside
 * the source view, and castView converts the result to the holder field's declared type before it
 * is stored. Assignment goes straight into target's fields, so those fields must remain visible to
 * this class in the same package.
 */
package cn.belsano.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.belsano.R;

public class PetDetailActivity$TrainDetailViewHolder$$ViewBinder<T extends PetDetailActivity.TrainDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Entered through ButterKnife.bind(this, view) in the holder constructor. Binding is not
   * all-or-nothing: if train_server were missing, the nine fields before it would already be set,
   * the error would name trainServer, and the three fields after it would stay null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_phone, "field 'trainPhone'");
    target.trainPhone = finder.castView(view, R.id.train_phone, "field 'trainPhone'");
    view = finder.findRequiredView(source, R.id.train_owner, "field 'trainOwner'");
    target.trainOwner = finder.castView(view, R.id.train_owner, "field 'trainOwner'");
    view = finder.findRequiredView(source, R.id.train_balance, "field 'trainBalance'");
    target.trainBalance = finder.castView(view, R.id.train_balance, "field 'trainBalance'");
    view = finder.findRequiredView(source, R.id.train_petName, "field 'trainPetName'");
    target.trainPetName = finder.castView(view, R.id.train_petName, "field 'trainPetName'");
    view = finder.findRequiredView(source, R.id.train_avatar, "field 'trainAvatar'");
    target.trainAvatar = finder.castView(view, R.id.train_avatar, "field 'trainAvatar'");
    view = finder.findRequiredView(source, R.id.train_start_date, "field 'trainStartDate'");
    target.trainStartDate = finder.castView(view, R.id.train_start_date, "field 'trainStartDate'");
    view = finder.findRequiredView(source, R.id.train_end_date, "field 'trainEndDate'");
    target.trainEndDate = finder.castView(view, R.id.train_end_date, "field 'trainEndDate'");
    view = finder.findRequiredView(source, R.id.train_pre_cost, "field 'trainPreCost'");
    target.trainPreCost = finder.castView(view, R.id.train_pre_cost, "field 'trainPreCost'");
    view = finder.findRequiredView(source, R.id.train_cost, "field 'trainCost'");
    target.trainCost = finder.castView(view, R.id.train_cost, "field 'trainCost'");
    view = finder.findRequiredView(source, R.id.train_server, "field 'trainServer'");
    target.trainServer = finder.castView(view, R.id.train_server, "field 'trainServer'");
    view = finder.findRequiredView(source, R.id.train_project, "field 'trainProject'");
    target.trainProject = finder.castView(view, R.id.train_project, "field 'trainProject'");
    view = finder.findRequiredView(source, R.id.train_status, "field 'trainStatus'");
    target.trainStatus = finder.castView(view, R.id.train_status, "field 'trainStatus'");
    view = finder.findRequiredView(source, R.id.train_remark, "field 'trainRemark'");
    target.trainRemark = finder.castView(view, R.id.train_remark, "field 'trainRemark'");
  }

  /**
   * Nulls all thirteen fields in one pass, so the holder keeps no views afterwards.
   */
  @Override public void unbind(T target) {
    target.trainPhone = null;
    target.trainOwner = null;
    target.trainBalance = null;
    target.trainPetName = null;
    target.trainAvatar = null;
    target.trainStartDate = null;
    target.trainEndDate = null;
    target.trainPreCost = null;
    target.trainCost = null;
    target.trainServer = null;
    target.trainProject = null;
    target.trainStatus = null;
    target.trainRemark = null;
  }
}
