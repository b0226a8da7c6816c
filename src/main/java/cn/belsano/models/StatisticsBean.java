/*
 * Holds one period's statistics with start and end times. Its total starts as "0" and datas starts
 * as an empty list, so neither is null before data arrives.
 */
package cn.belsano.models;

import java.util.ArrayList;

public class StatisticsBean {

	public String startTime;
	public String endTime;
	public String duration;// 日期
	public String total = "0";//该日总额

	//见StatisticsDatas
	public ArrayList<StatisticsDatas> datas = new ArrayList<StatisticsDatas>();
}
