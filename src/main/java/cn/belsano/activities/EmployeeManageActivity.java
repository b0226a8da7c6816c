/*
 * Lists employees or salary records under two tabs, loads them page by page from the list API and
 * opens a detail screen when a row is tapped. The selected tab's label, kept in mCurrentTab,
 * decides the query type, and that type picks the adapter, the Gson element type and the detail
 * extras. Switching tabs rebuilds the adapter and calls initPullLoadView. Loading starts once a
 * valid token arrives. Refresh and search reset the paging state first, and onLoadMore fetches the
 * next page. Each request captures mResetCount so that stale replies can be told apart.
 */
package cn.belsano.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.belsano.BaseSearchActivity;
import cn.belsano.R;
import cn.belsano.factories.AdapterFactory;
import cn.belsano.models.AppEmployeeBean;
import cn.belsano.models.AppEmployeeSalaryBean;
import cn.belsano.models.BaseBean;
import cn.belsano.utils.HttpConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lanronix.bmw.adapter.BaseRecyclerViewAdapter;
import lanronix.bmw.util.HttpRequest;

public class EmployeeManageActivity extends BaseSearchActivity implements TabLayout.OnTabSelectedListener {

    private static final String MANAGE_TYPE_EMPLOYEE = "员工管理";
    private static final String MANAGE_TYPE_SALARY = "工资管理";

    /**
     * Starts on the employee tab, matching the first tab added in initViews.
     */
    private String mCurrentTab = MANAGE_TYPE_EMPLOYEE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_employee_manage);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("店员管理");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText(MANAGE_TYPE_EMPLOYEE));
        tabLayout.addTab(tabLayout.newTab().setText(MANAGE_TYPE_SALARY));

        tabLayout.setOnTabSelectedListener(this);
        initAdapter();

        mTopView.setRightBackground(R.drawable.ic_search);
    }

    private void initAdapter() {
        // A fresh adapter is made for the current query type. The row click opens
        // PeopleDetailActivity with the name field of that bean type, plus the query type and the
        // record id.
        mAdapter = AdapterFactory.getAdapter(this, getQueryType());
        mAdapter.setOnInViewClickListener(R.id.root_view, new BaseRecyclerViewAdapter.OnInternalClickListener() {
            @Override
            public void onClick(View v, View inView, Integer pos, Object values) {
                Intent intent = null;
                Log.d("appdebug", "OnInternalClickListener");
                switch (getQueryType()) {
                    case AdapterFactory.QUERY_TYPE_EMPLOYEE:
                        intent = new Intent(EmployeeManageActivity.this, PeopleDetailActivity.class);
                        intent.putExtra("name", ((AppEmployeeBean)values).name);
                        break;
                    case AdapterFactory.QUERY_TYPE_SALARY:
                        intent = new Intent(EmployeeManageActivity.this, PeopleDetailActivity.class);
                        intent.putExtra("name", ((AppEmployeeSalaryBean)values).employeeName);
                        break;
                    default:

                        break;
                }
                intent.putExtra("QUERY_TYPE", getQueryType());
                // Both bean types are read through BaseBean here to get the id.
                intent.putExtra("QUERY_ID", ((BaseBean)values).id);

                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    public void onClick(View v) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's text is compared with the two constants, so the tab labels must stay equal to
        // them.
        mCurrentTab = tab.getText().toString();
        initAdapter();
        initPullLoadView();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // 3: employees, 9: salaries
    private int getQueryType() {
        return (TextUtils.equals(MANAGE_TYPE_EMPLOYEE, mCurrentTab)) ? AdapterFactory.QUERY_TYPE_EMPLOYEE : AdapterFactory.QUERY_TYPE_SALARY;
    }

    /**
     * Parses the reply's content array into the bean type for the current tab. Any other type
     * returns null.
     */
    private List parseQueryInfo(JSONArray content) {
        List result = null;

        switch (getQueryType()) {
            case AdapterFactory.QUERY_TYPE_EMPLOYEE:
                result = new Gson().fromJson(content.toString(), new TypeToken<List<AppEmployeeBean>>() {}.getType());
                break;
            case AdapterFactory.QUERY_TYPE_SALARY:
                result = new Gson().fromJson(content.toString(), new TypeToken<List<AppEmployeeSalaryBean>>() {}.getType());
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void onValidTokenGot() {
        queryEmployeeInfo();
    }

    /**
     * Pages hold 100 items. A keyword search matches on mobile only.
     */
    private void queryEmployeeInfo() {
        RequestParams params = new RequestParams();
        params.put("queryType", getQueryType());
        // mPageNumber comes from the base class and starts at 0, which onSuccess treats as the
        // first page.
        params.put("pageNumber", mPageNumber);
        params.put("pageSize", HttpConfig.COUNT_PER_PAGE);
        if (!TextUtils.isEmpty(mKeywords)) {
            params.put("searchProperty", "mobile");
            params.put("searchValue", mKeywords);
        }
        // Snapshot of the reset counter taken when the request is made.
        final int resetCount = mResetCount;
        HttpRequest.post(HttpConfig.getUrl("API_V2_QUERY_LIST"), params, new HttpRequest.HttpResponseHandler(this, false) {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                // A reply asked for before a refresh, search or tab switch is dropped.
                if (resetCount != mResetCount) return;
                if (!isInvalidToken(json)) {
                    JSONArray jArr = HttpConfig.getJsonContent(json);

                    List list = parseQueryInfo(jArr);

                    // An empty first page shows the hint message. The reply is still passed on to
                    // the adapter and the page counter.
                    if (EmployeeManageActivity.this.mPageNumber == 0 && (list == null || list.size() == 0)) {
                        showLoadFailedUI("请到电脑端添加相关信息");
                    }

                    mAdapter.addAll(list);
                    mPageNumber++;
                    // A short page marks the end. For example, with 100 per page, a reply of 37
                    // items sets isHasLoadedAll and stops further loads.
                    if (list.size() < HttpConfig.COUNT_PER_PAGE)
                        isHasLoadedAll = true;
                    onLoadfinished();
                }
            }

            @Override
            public void onFailure(String content) {
                super.onFailure(content);
                // Calling onLoadfinished on failure as well ends the loading state, so later loads
                // are not blocked.
                onLoadfinished();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The flag is set before the request starts, and onLoadfinished clears its effect when the
        // reply arrives.
        isLoading = true;
        queryEmployeeInfo();
    }

    @Override public void onRefresh() {
        // Resetting first clears the paging state, so the query starts again from the first page.
        resetLoadState();
        queryEmployeeInfo();
    }

    @Override
    protected void startSearch() {
        onRefresh();
    }

}
