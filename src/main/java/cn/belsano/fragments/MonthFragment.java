/*
 * Month version of the statistics chart: it changes the summary title, and drawChart uses
 * month-long axes.
 */
package cn.belsano.fragments;

import android.widget.TextView;

import cn.belsano.R;

public class MonthFragment extends BaseStatisticsFragment {
	@Override
	protected void init() {
		super.init();

	}

	@Override
	public void initViews() {
		super.initViews();
		((TextView) findViewById(R.id.sum_title)).setText("本月营业额总额");
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

}
