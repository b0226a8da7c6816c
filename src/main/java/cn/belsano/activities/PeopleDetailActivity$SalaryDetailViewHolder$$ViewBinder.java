/*
 * Binds the eleven views of PeopleDetailActivity.SalaryDetailViewHolder, from the avatar and name
 * through the pay items to the date. bind() resolves each id under the source, casts the view and
 * assigns the field; unbind() nulls the same eleven fields. Butter Knife picks this class by its
 * name when the holder's constructor calls ButterKnife.bind(this, rootView).
 */
package cn.belsano.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.belsano.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PeopleDetailActivity$SalaryDetailViewHolder$$ViewBinder<T extends PeopleDetailActivity.SalaryDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every id is required: a missing one makes findRequiredView fail with the field named in the
    // message. The salary layout must therefore define each id, including avatar and name, which
    // the other two detail binders also look up.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.base_salary, "field 'baseSalary'");
    target.baseSalary = finder.castView(view, R.id.base_salary, "field 'baseSalary'");
    view = finder.findRequiredView(source, R.id.commission, "field 'commission'");
    target.commission = finder.castView(view, R.id.commission, "field 'commission'");
    view = finder.findRequiredView(source, R.id.complaint, "field 'complaint'");
    target.complaint = finder.castView(view, R.id.complaint, "field 'complaint'");
    view = finder.findRequiredView(source, R.id.attendance_reward, "field 'attendanceReward'");
    target.attendanceReward = finder.castView(view, R.id.attendance_reward, "field 'attendanceReward'");
    view = finder.findRequiredView(source, R.id.social_insurance, "field 'socialInsurance'");
    target.socialInsurance = finder.castView(view, R.id.social_insurance, "field 'socialInsurance'");
    view = finder.findRequiredView(source, R.id.accumulation_fund, "field 'accumulationFund'");
    target.accumulationFund = finder.castView(view, R.id.accumulation_fund, "field 'accumulationFund'");
    view = finder.findRequiredView(source, R.id.individual_income_tax, "field 'individualIncomeTax'");
    target.individualIncomeTax = finder.castView(view, R.id.individual_income_tax, "field 'individualIncomeTax'");
    // R.id.real_wages feeds realWages, which the holder fills with the paid amount; snake_case ids
    // map to camelCase fields throughout.
    view = finder.findRequiredView(source, R.id.real_wages, "field 'realWages'");
    target.realWages = finder.castView(view, R.id.real_wages, "field 'realWages'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
  }

  @Override public void unbind(T target) {
    // Nulls every bound field so the views can be released once the holder is done.
    target.avatar = null;
    target.name = null;
    target.baseSalary = null;
    target.commission = null;
    target.complaint = null;
    target.attendanceReward = null;
    target.socialInsurance = null;
    target.accumulationFund = null;
    target.individualIncomeTax = null;
    target.realWages = null;
    target.date = null;
  }
}
