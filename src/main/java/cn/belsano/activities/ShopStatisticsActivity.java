/*
 * Shows a grid of shop statistics entries, each an icon above a name. Tapping an entry opens
 * ShopStatisticsDetailActivity with the entry's name as its title extra.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;

import lanronix.bmw.adapter.BaseArrayListAdapter;
import lanronix.bmw.adapter.ViewHolder;

/**
 * 店铺统计
 */
public class ShopStatisticsActivity extends BelsaNoActivity {
    private GridView mGridView;

    /**
     * Parallel to mStatisticsName: icon i belongs to name i, and getView indexes both arrays by
     * position, so they must keep the same length.
     */
    private int[] mIconResources = {
            R.drawable.incomes
    };

    private String[] mStatisticsName = new String[] {
            "营业额统计"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_shop_statistics);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        setTitle("店铺统计");

        mGridView = (GridView) findViewById(R.id.gridView);
        mGridView.setAdapter(new BaseArrayListAdapter<String>(this, mStatisticsName) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new row is inflated on every call, without reusing the view passed in.
                view = mInflater.inflate(R.layout.item_shop_statistics, viewGroup, false);
                TextView shopStatisticsView = ViewHolder.get(view, R.id.shop_statistics);
                shopStatisticsView.setCompoundDrawablesWithIntrinsicBounds(0, mIconResources[i], 0, 0);
                shopStatisticsView.setText((String) getItem(i));

                return view;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                // The tapped entry's name becomes the detail screen's title, passed under "title".
                bundle.putString("title",(String)adapterView.getItemAtPosition(position));
                startActivity(ShopStatisticsDetailActivity.class, bundle);
                Log.d("dbg_ui","onItemClick");
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    public void onClick(View view) {
    }
}
