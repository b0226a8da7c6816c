/*
 * Fetches sales statistics from the server and draws them as a line chart, one line per service
 * type, with the grand total shown below the chart. initViews sets up the chart and colours, and
 * initEvents starts the request. The reply is parsed into StatisticsBean objects and handed to
 * drawChart. The x-axis labels and the duration to look for come from the concrete subclass type.
 */
package cn.belsano.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.BelsaNoFragment;
import cn.belsano.models.StatisticsBean;
import cn.belsano.utils.HttpConfig;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.Utility;

public class BaseStatisticsFragment extends BelsaNoFragment {

    protected LineChart mChart;
    
    /**
     * Line colours; series z gets mColors[z % 3], so a fourth series reuses the first colour.
     */
    protected int [] mColors;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_statistics, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void init() {
    }
    
    @Override
    public void initViews() {
        mChart = (LineChart) findViewById(R.id.chart);
        // enable dragging, disable scaling
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mColors = new int[]{
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.green),
                getResources().getColor(R.color.orange),
        };
    }

    @Override
    protected void initEvents() {
        queryStatisticsInfo(203);
    }
        
    /**
     * Asks for every duration at once ("all"); drawChart then picks the entry whose duration
     * matches this fragment. Any exception while parsing or drawing is caught and printed, so a
     * bad reply leaves the chart as it was.
     */
    protected void queryStatisticsInfo(int statisticsType){
        RequestParams params = new RequestParams();
        params.put("statisticsType", statisticsType);
        params.put("duration", "all");
        HttpRequest.post(HttpConfig.getUrl("API_V2_STATISTICS"), params,
                new HttpRequest.HttpResponseHandler(getActivity(), true) { 

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        Log.d("zhengpeter", "repsonse:"+response.toString());
                        if (!((BelsaNoActivity) getActivity())
                                .isInvalidToken(response)) {
                            try {
                                JSONArray array = response.getJSONArray("response");
                                Gson gson = new Gson();
                                ArrayList<StatisticsBean> statisticsBeans = gson.fromJson(array.toString(), 
                                        new TypeToken<List<StatisticsBean>>() { }.getType());
                                drawChart(statisticsBeans);
                                Log.d("zheng", statisticsBeans.get(0).datas.get(0).data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String strResponse) {
                        super.onFailure(strResponse);
                    }
                });
    }
    
    /**
     * The x labels built here are also the keys used to look up each point's value in a series
     * map, so label text and server keys must match.
     */
    private void drawChart(ArrayList<StatisticsBean> statisticsBeans){
        StatisticsBean statisticsBean = null;
        String duration = null;
        int days = 0;
        ArrayList<String> xVals = new ArrayList<String>();
        if ( this instanceof WeekFragment){
        	duration = "week";
        	days = 7;
            for (int i = 0; i < days; i++) {
				// For i = 0..6 the argument runs 1, 2, 3, 4, 5, 6 and then 0, so index 0 of the
				// axis gets 1 and the last gets 0.
				xVals.add(Utility.getDayofThisWeek((i+1)%7)); // x-axis
				Log.d("zheng","week:"+i+" week day:"+Utility.getDayofThisWeek((i+1)%7));
			}
        }else if ( this instanceof MonthFragment){
        	duration = "month";
        	days = Utility.getDaysofThisMonth();
            for (int i = 0; i < days; i++) {
				xVals.add(Utility.getDayofThisMonth(i+1)); // x-axis
			}
            Log.d("zheng", "days:"+days+" first day:"+Utility.getDayofThisMonth(1)+" last day:"+Utility.getDayofThisMonth(days));
        }
        // When the fragment is neither subclass, duration stays null and days 0, so only a bean
        // whose duration is also null matches and every series has no points.
        for(StatisticsBean bean : statisticsBeans){
            if(bean != null && TextUtils.equals(duration, bean.duration)){
                statisticsBean = bean;
                break;
            }
        }
        // With no matching bean, a fresh StatisticsBean is drawn instead, so the chart and total
        // show that object's defaults.
        if(statisticsBean == null){
            statisticsBean = new StatisticsBean();
        }
        mChart.resetTracking();
        mChart.setHorizontalScrollBarEnabled(true);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        for (int z = 0; z < statisticsBean.datas.size(); z++) {
            ArrayList<Entry> values = new ArrayList<Entry>();
            HashMap<String, Float> serviceMap = statisticsBean.datas.get(z).data;
            // A label missing from the map gives 0; for example, if a 30-day month map has no key
            // for the fifth label, the point at index 4 is Entry(0, 4).
            for (int i = 0; i < days; i++) {
                float val = 0;
                if (serviceMap.get(xVals.get(i)) != null) {
                    val = serviceMap.get(xVals.get(i));
                }
                values.add(new Entry(val, i));
            }

            // The legend text is the service type followed by that series' sum.
            LineDataSet d = new LineDataSet(values, statisticsBean.datas.get(z).serviceType+" ¥" + statisticsBean.datas.get(z).sum);
            d.setLineWidth(1f);
            d.setCircleSize(3f);
            d.setDrawCircleHole(false);
            // set the color
            int color = mColors[z % mColors.length];
            d.setColor(color);
            d.setCircleColor(color);

            dataSets.add(d);
        }

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        mChart.setData(data);
        mChart.invalidate();
        mChart.animateY(1000);

        TextView sumSummaryView = (TextView) findViewById(R.id.sum_summary);
        sumSummaryView.setText("¥" + statisticsBean.total);
    }
    

}
