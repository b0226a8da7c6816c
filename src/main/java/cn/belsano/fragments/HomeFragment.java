/*
 * Shows the shop's total and monthly income on the home layout. It reads the shop record cached on
 * the application, so no request is made. When no shop is cached, the layout's texts stay
 * unchanged.
 */
package cn.belsano.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoApplication;
import cn.belsano.BelsaNoFragment;

public class HomeFragment extends BelsaNoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void init() {
    }
    
    @Override
    public void initViews() {
        TextView totalView = (TextView) findViewById(R.id.totalIncome);
        TextView view = (TextView) findViewById(R.id.monthIncome);
        TextView incomeView = (TextView) findViewById(R.id.income);
        // mineShop is only read, never fetched here; the texts reflect whatever the application
        // held when the views were built.
        if(BelsaNoApplication.getInstance().mineShop != null){
            Log.d("zheng", "onLoginSuccess");
            
            totalView.setText("累计营业额总额（元）：￥"+BelsaNoApplication.getInstance().mineShop.totalIncome);
            incomeView.setText("￥"+BelsaNoApplication.getInstance().mineShop.monthIncome);
        }
    }

    @Override
    protected void initEvents() {
    }

}
