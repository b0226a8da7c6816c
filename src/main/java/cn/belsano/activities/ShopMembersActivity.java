/*
 * Lists the shop's members page by page from the shared list endpoint, sorted by latest
 * consumption date or by total consumption. Tapping the title opens a drop-down to pick the order.
 * A pick stores the sort key in mSortMethod, retitles the screen and refreshes, and each request
 * sends that key as orderby. Tapping a member opens PeopleDetailActivity with its id, and replies
 * that arrive after a refresh or search are ignored.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belsano.BaseSearchActivity;
import cn.belsano.R;
import cn.belsano.factories.AdapterFactory;
import cn.belsano.models.AppPetshopMemberBean;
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
import lanronix.bmw.widget.ActionWindow;

/**
 * 店铺会员
 */
public class ShopMembersActivity extends BaseSearchActivity{
    /**
     * Server sort key sent as orderby, either "latestConsumeDate" or "totalConsumption"; initViews
     * sets the former.
     */
    private String mSortMethod;

    /**
     * Layout and window of the sort drop-down, rebuilt on each showSortActionWindow call. onClick
     * reads and dismisses them, so the drop-down must have been shown first.
     */
    private ViewGroup actionLayout;
    private ActionWindow actionWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_shop_members);

        initViews();
        initEvents();
    }

    /**
     * Inflates a fresh sort drop-down under the navigation bar, centred horizontally: the x offset
     * is half the spare width, e.g. (1080 - 600) / 2 = 240 px. The row for the current sort key
     * gets the visible marker and the other row gets the transparent one.
     */
    private void showSortActionWindow(){
        actionLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.action_window_sort_order, null);
        actionWindow = new ActionWindow(this, this.findViewById(R.id.navibar_layout), actionLayout);
        actionWindow.setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWindowWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setOffsetX((mScreenWidth - getResources().getDimensionPixelSize(R.dimen.drop_down_width)) / 2);
        actionWindow.dropDown();

        TextView timeView = (TextView) actionLayout.findViewById(R.id.timeSort);
        TextView moneyView = (TextView) actionLayout.findViewById(R.id.moneySort);
        if (TextUtils.equals(mSortMethod, "latestConsumeDate")) { // 按照时间排序
            timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);
            moneyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_transparent, 0);
        } else { // 按照总金额排序
            timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_transparent, 0);
            moneyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("时间排序");
        mSortMethod = "latestConsumeDate"; // 默认按照时间排序

        // Tapping the title, which carries a choice marker, opens the sort drop-down.
        TextView tvTitle = (TextView) findViewById(R.id.tv_top_bar);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choice, 0);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopMembersActivity.this.showSortActionWindow();
            }
        });

        mAdapter = AdapterFactory.getAdapter(this, AdapterFactory.QUERY_TYPE_SHOP_MEMBER);
        mAdapter.setOnInViewClickListener(R.id.root_view, new BaseRecyclerViewAdapter.OnInternalClickListener() {

            @Override
            public void onClick(View convertView, View clickedView, Integer position, Object values) {
                Log.d("dbg","OnInternalClickListener");
                Bundle bundle = new Bundle();
                bundle.putInt("QUERY_TYPE",AdapterFactory.QUERY_TYPE_SHOP_MEMBER);
                // The member id comes from the clicked bean passed in values, not from the
                // position.
                bundle.putLong("QUERY_ID",((BaseBean)values).id);
                Log.d("dbg","the id:"+((BaseBean)values).id);
                startActivity(PeopleDetailActivity.class,bundle);
            }
        });

        mTopView.setRightBackground(R.drawable.ic_search);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * Handles the two rows of the sort drop-down: each sets its marker, the sort key and the
     * title, then closes the window. onRefresh runs after the switch for any id, so the list
     * reloads with the current key.
     */
    public void onClick(View view){
        TextView timeView = (TextView) actionLayout.findViewById(R.id.timeSort);
        TextView moneyView = (TextView) actionLayout.findViewById(R.id.moneySort);
        switch (view.getId()) {
            case R.id.timeSort_container:
                timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choice, 0);
                moneyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mSortMethod = "latestConsumeDate";
                actionWindow.dismiss();
                setTitle("时间排序");
                break;
            case R.id.moneySort_container:
                timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                moneyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choice, 0);
                mSortMethod = "totalConsumption";
                actionWindow.dismiss();
                setTitle("金额排序");
                break;
        }
        onRefresh();
    }

    @Override
    protected void onValidTokenGot() {
        queryCustomersInfo();
    }

    private void queryCustomersInfo() {
        RequestParams params = new RequestParams();
        params.put("queryType", AdapterFactory.QUERY_TYPE_SHOP_MEMBER);
        params.put("pageNumber", mPageNumber);
        params.put("pageSize", HttpConfig.COUNT_PER_PAGE);

        params.put("orderby", mSortMethod);

        // Non-empty keywords search by the mobile property.
        if (! TextUtils.isEmpty(mKeywords)) {
            params.put("searchProperty", "mobile");
            params.put("searchValue", mKeywords);
        }

        // Captured so a reply can be matched against resets made while the request was in flight.
        final int resetCount = mResetCount;
        HttpRequest.post(HttpConfig.getUrl("API_V2_QUERY_LIST"), params,
                new HttpRequest.HttpResponseHandler(this, false) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        // A reply asked for before a refresh, sort change or search is dropped.
                        if (resetCount != mResetCount) return;

                        if (!isInvalidToken(response)) {
                            JSONArray array = HttpConfig.getJsonContent(response);

                            List list = new Gson().fromJson(array.toString(), new TypeToken<List<AppPetshopMemberBean>>() {}.getType());
                            Log.d("dbg","mPageNumber:"+mPageNumber+" list size:"+list.size());
                            // An empty first page shows a hint. Any page shorter than
                            // COUNT_PER_PAGE sets isHasLoadedAll, e.g. 3 items when the page size
                            // is 10.
                            if (mPageNumber == 0 && (list == null || list.size() == 0)) {
                                Log.d("dbg","showLoadFailedUI");
                                showLoadFailedUI("请到电脑端添加相关信息");
                            }

                            mAdapter.addAll(list);
                            // mPageNumber grows only on success; a failure keeps it, so the same
                            // page is asked for again.
                            mPageNumber++;

                            if (list.size() < HttpConfig.COUNT_PER_PAGE) {
                                isHasLoadedAll = true;
                            }

                            onLoadfinished();
                        }
                    }

                    @Override
                    public void onFailure(String strResponse) {
                        super.onFailure(strResponse);

                        onLoadfinished();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Marks a load in progress, then asks for the next page.
        isLoading = true;
        queryCustomersInfo();
    }

    @Override
    public void onRefresh() {
        // Resets the load state, then queries again with the current sort key and keywords.
        resetLoadState();
        queryCustomersInfo();
    }

    @Override
    protected void startSearch() {
        // Search reloads through onRefresh.
        onRefresh();
    }
}
