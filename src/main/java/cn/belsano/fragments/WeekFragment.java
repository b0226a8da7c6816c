/*
 * A statistics screen that adds nothing of its own: each lifecycle hook only calls the
 * BaseStatisticsFragment version.
 */
package cn.belsano.fragments;

public class WeekFragment extends BaseStatisticsFragment {

	@Override
	protected void init() {
		super.init();
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

}
