/*
 * Binds the twelve views of PetDetailActivity.PetDetailViewHolder (eleven text fields and the
 * avatar image) and clears them on unbind. Its ids carry no prefix, such as owner, phone and
 * avatar, while the other holders use prefixes like adopt_ or train_. The fields are written
 * directly, so they stay non-private and this class stays in the holder's package.
 */
package cn.belsano.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.belsano.R;

public class PetDetailActivity$PetDetailViewHolder$$ViewBinder<T extends PetDetailActivity.PetDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind in the holder constructor. Lookups run in field order, and a
   * missing id or a mismatched view type stops binding with an error naming the quoted field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.owner, "field 'owner'");
    target.owner = finder.castView(view, R.id.owner, "field 'owner'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.pet_name, "field 'petName'");
    target.petName = finder.castView(view, R.id.pet_name, "field 'petName'");
    view = finder.findRequiredView(source, R.id.pet_type, "field 'petType'");
    target.petType = finder.castView(view, R.id.pet_type, "field 'petType'");
    view = finder.findRequiredView(source, R.id.pet_gender, "field 'petGender'");
    target.petGender = finder.castView(view, R.id.pet_gender, "field 'petGender'");
    view = finder.findRequiredView(source, R.id.pet_birthday, "field 'petBirthday'");
    target.petBirthday = finder.castView(view, R.id.pet_birthday, "field 'petBirthday'");
    view = finder.findRequiredView(source, R.id.pet_color, "field 'petColor'");
    target.petColor = finder.castView(view, R.id.pet_color, "field 'petColor'");
    view = finder.findRequiredView(source, R.id.pet_hair_length, "field 'petHairLength'");
    target.petHairLength = finder.castView(view, R.id.pet_hair_length, "field 'petHairLength'");
    view = finder.findRequiredView(source, R.id.pet_height, "field 'petHeight'");
    target.petHeight = finder.castView(view, R.id.pet_height, "field 'petHeight'");
    view = finder.findRequiredView(source, R.id.pet_weight, "field 'petWeight'");
    target.petWeight = finder.castView(view, R.id.pet_weight, "field 'petWeight'");
    view = finder.findRequiredView(source, R.id.pet_charactor, "field 'petCharactor'");
    target.petCharactor = finder.castView(view, R.id.pet_charactor, "field 'petCharactor'");
    // avatar is the only non-text view here and is cast to ImageView.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.owner = null;
    target.phone = null;
    target.petName = null;
    target.petType = null;
    target.petGender = null;
    target.petBirthday = null;
    target.petColor = null;
    target.petHairLength = null;
    target.petHeight = null;
    target.petWeight = null;
    target.petCharactor = null;
    target.avatar = null;
  }
}
