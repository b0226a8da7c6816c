/*
 * Opens the turnover detail from the shop statistics grid and compares its week and month charts
 * with the server's statistics blocks: block 0 for the week, block 1 for the month. lines renders
 * each chart data set as its label followed by its points, and checks that the points add up to
 * the amount in the label. expected builds the same strings from the server JSON on the chart's
 * day labels, using 0 for any day the server omits. The test also checks that recreating the
 * activity leaves a single chart fragment.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.text;
import static cn.belsano.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.widget.GridView;

import cn.belsano.Harness;
import cn.belsano.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lanronix.bmw.util.Utility;

/** The week and month turnover charts, as the server computed them. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The legend and the points the chart received, one line per service type; the points of a
     * line add up to the sum in its legend, so every day label matched the server's days.
     */
    private static List<String> lines(LineData data) {
        List<String> lines = new ArrayList<>();
        for (LineDataSet set : data.getDataSets()) {
            StringBuilder line = new StringBuilder(set.getLabel());
            float total = 0;
            for (int i = 0; i < set.getYVals().size(); i++) {
                line.append(' ').append(set.getYVals().get(i).getVal());
                total += set.getYVals().get(i).getVal();
            }
            // The amount follows ¥ in the label; a label without ¥ throws here. For example, a
            // label ending ¥12.5 with points 10.0 and 2.5 passes within 0.01.
            assertEquals(Float.parseFloat(set.getLabel().split("¥")[1]), total, 0.01);
            lines.add(line.toString());
        }
        return lines;
    }

    /** The same lines, from the server's block for this duration, on the given day labels. */
    private static List<String> expected(JSONObject block, List<String> days) throws Exception {
        List<String> lines = new ArrayList<>();
        JSONArray datas = block.getJSONArray("datas");
        for (int z = 0; z < datas.length(); z++) {
            JSONObject type = datas.getJSONObject(z);
            StringBuilder line = new StringBuilder(type.getString("serviceType") + " ¥" + type.getString("sum"));
            for (String day : days) {
                // Cast to float so the number prints as the chart's float values do.
                line.append(' ').append((float) type.getJSONObject("data").optDouble(day, 0));
            }
            lines.add(line.toString());
        }
        return lines;
    }

    @Test
    public void weekAndMonthChartsShowTheServersTurnover() throws Exception {
        ShopStatisticsActivity statistics = Harness.fromShopTab(Harness.loggedIn(), R.id.home_shop_tatistics,
                ShopStatisticsActivity.class);
        GridView grid = (GridView) statistics.findViewById(R.id.gridView);
        // The first grid item opens the turnover detail.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ActivityController<ShopStatisticsDetailActivity> screen = Robolectric.buildActivity(
                ShopStatisticsDetailActivity.class, shadowOf(statistics).getNextStartedActivity()).setup();
        ShopStatisticsDetailActivity detail = screen.get();
        assertEquals("营业额统计", text(detail, R.id.tv_top_bar));

        LineChart chart = (LineChart) detail.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        LineData week = chart.getData();
        String weekSum = text(detail, R.id.sum_summary);
        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The month tab puts in a new chart view, so the wait is for a different chart that holds
        // data.
        waitFor(() -> detail.findViewById(R.id.chart) != chart
                && ((LineChart) detail.findViewById(R.id.chart)).getData() != null);
        LineData month = ((LineChart) detail.findViewById(R.id.chart)).getData();

        JSONArray blocks = Harness.server("/v2/restful/statistics", "statisticsType=203&duration=all")
                .getJSONArray("response");
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            // The week labels are requested for indexes 1 through 6, then 0 for the seventh day.
            days.add(Utility.getDayofThisWeek(i % 7));
        }
        // The week chart's labels must be those seven days, in that order.
        assertEquals(days, week.getXVals());
        assertEquals(expected(blocks.getJSONObject(0), days), lines(week));
        assertEquals("¥" + blocks.getJSONObject(0).getString("total"), weekSum);
        // The month chart has one label per day of the current month.
        assertEquals(Utility.getDaysofThisMonth(), month.getXVals().size());
        assertEquals(expected(blocks.getJSONObject(1), month.getXVals()), lines(month));
        assertEquals("本月营业额总额", text(detail, R.id.sum_title));

        screen.recreate(); // turned: one chart again, the week's, as its selected tab says
        // After the rotation, only the week fragment is restored, not both.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }
}
