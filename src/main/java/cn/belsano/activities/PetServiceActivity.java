/*
 * Lists a shop's records in one of five categories, chosen by tapping a category view, and loads
 * them page by page from the shared list endpoint into an adapter built for that category.
 * mSelectedRes holds the chosen view id: getQueryType turns it into the request's query type, and
 * parseQueryInfo turns it into the bean type for the reply. Booking orders are cached across pages
 * in mOrderList and shown through a tab filter on bookingStatus, so switching tabs filters the
 * cache without a request. Refresh, search and a RESULT_OK return from a detail or add screen all
 * go through onRefresh, and replies that arrive after such a reset are ignored.
 */
package cn.belsano.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.belsano.BaseSearchActivity;
import cn.belsano.R;
import cn.belsano.factories.AdapterFactory;
import cn.belsano.models.AdoptBean;
import cn.belsano.models.BaseBean;
import cn.belsano.models.BeautyBean;
import cn.belsano.models.OrderBean;
import cn.belsano.models.PetBean;
import cn.belsano.models.TrainBean;
import cn.belsano.utils.HttpConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lanronix.bmw.adapter.BaseRecyclerViewAdapter;
import lanronix.bmw.util.HttpRequest;

/**
 * 宠物管理页面
 */
public class PetServiceActivity extends BaseSearchActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Id of the selected category view. It decides the query type, the bean type parsed from
     * replies, the title and which add screen opens, and it starts on the pet category.
     */
    private int mSelectedRes = R.id.petManage;

    /**
     * Every booking order loaded so far, across pages, while in the booking category. Tab
     * filtering reads from this list rather than from the adapter, and it is cleared on entering
     * the category and on each load-state reset.
     */
    private List<OrderBean> mOrderList = new ArrayList<>();

    /**
     * Text of the selected booking tab, used by getBookList as the filter key.
     */
    private String mCurrentOrderTab = "待完成";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_pet_service);

        // initViews must run after the layout is added and before initEvents, since initEvents
        // looks up the selected category view by id.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("宠物管理");

        // The adapter matches the starting category, and onClick replaces it whenever the category
        // changes.
        mAdapter = AdapterFactory.getAdapter(this, getQueryType(mSelectedRes));
        mAdapter.setOnInViewClickListener(R.id.root_view, new BaseRecyclerViewAdapter.OnInternalClickListener() {
            @Override
            public void onClick(View convertView, View clickedView, Integer position, Object values) {
                Log.d("dbg", "OnInternalClickListener");
                // Only the pet category opens a detail screen from this handler; after a category
                // switch, onClick installs a new handler.
                switch (getQueryType(mSelectedRes)) {
                    case AdapterFactory.QUERY_TYPE_PET:
                        Intent intent = new Intent(PetServiceActivity.this, PetDetailActivity.class);
                        // The query type is put as a String here, by concatenating it to an empty
                        // string.
                        intent.putExtra("QUERY_TYPE", "" + getQueryType(mSelectedRes));
                        if (getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_ORDER
                                || getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_PET
                                || getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_BEAUTY
                                || getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_ADOPT
                                || getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_TRAIN){
                            // The click position runs one ahead of the adapter's item index, so 1
                            // is subtracted and position 1 opens item 0. Request code 100 lets
                            // onActivityResult reload the list when the detail screen returns
                            // RESULT_OK.
                            intent.putExtra("QUERY_ID", ((BaseBean) mAdapter.getItem(position -1)).id);
                            startActivityForResult(intent, 100);
                        }else{
                            intent.putExtra("QUERY_ID", ((BaseBean) values).id);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        mTopView.setRightBackground(R.drawable.ic_search);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a detail screen (100) and an add screen (200) trigger a reload on RESULT_OK; other
        // result codes and request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 200:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Marks the starting category view as selected; onClick moves this mark when the category
        // changes.
        findViewById(mSelectedRes).setSelected(true);
    }

    /**
     * Filters the cached orders for a booking tab. "全部" returns mOrderList itself, not a copy;
     * "已完成" keeps bookingStatus 1; "待完成" or any other title keeps bookingStatus 0. With statuses
     * [0, 1, 0], "已完成" yields one order and "待完成" yields two.
     */
    private List<OrderBean> getBookList(String title) {
        List<OrderBean> list;
        int bookingStatus = 0;

        if (TextUtils.equals("全部", title)) {
            list = mOrderList;
        } else {
            if (TextUtils.equals("待完成", title)) {
                bookingStatus = 0;
            } else if (TextUtils.equals("已完成", title)) {
                bookingStatus = 1;
            }

            list = new ArrayList<>();
            for (OrderBean bean : mOrderList) {
                if (bean.bookingStatus == bookingStatus) {
                    list.add(bean);
                }
            }
        }

        return list;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Filters the cached orders again for the new tab; switching tabs sends no request.
        mCurrentOrderTab = tab.getText().toString();
        mAdapter.clear();
        mAdapter.addAll(getBookList(mCurrentOrderTab));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Maps a category view id to the server's query type, and an unknown id falls back to the pet
     * type.
     */
    public static int getQueryType(int selectedRes){
        int queryType = AdapterFactory.QUERY_TYPE_PET;
        switch (selectedRes){
            case R.id.petManage:
                queryType = AdapterFactory.QUERY_TYPE_PET;
                break;
            case R.id.beautyManage:
                queryType = AdapterFactory.QUERY_TYPE_BEAUTY;
                break;
            case R.id.adoptManage:
                queryType = AdapterFactory.QUERY_TYPE_ADOPT;
                break;
            case R.id.trainManage:
                queryType = AdapterFactory.QUERY_TYPE_TRAIN;
                break;
            case R.id.orderService:
                queryType = AdapterFactory.QUERY_TYPE_ORDER;
                break;
            default:
                break;
        }
        return queryType;
    }

    /**
     * Parses the reply array with Gson into beans of the selected category's type, using a
     * TypeToken so the elements are typed. An id outside the five categories yields null.
     */
    private List parseQueryInfo(JSONArray array) {
        List list;
        switch (mSelectedRes){
            case R.id.petManage:
                list = new Gson().fromJson(array.toString(), new TypeToken<List<PetBean>>() {
                }.getType());
                break;
            case R.id.beautyManage:
                list = new Gson().fromJson(array.toString(), new TypeToken<List<BeautyBean>>() {
                }.getType());
                break;
            case R.id.adoptManage:
                list = new Gson().fromJson(array.toString(), new TypeToken<List<AdoptBean>>() {
                }.getType());
                break;
            case R.id.trainManage:
                list = new Gson().fromJson(array.toString(), new TypeToken<List<TrainBean>>() {
                }.getType());
                break;
            case R.id.orderService:
                list = new Gson().fromJson(array.toString(), new TypeToken<List<OrderBean>>() {
                }.getType());
                break;
            default:
                list = null;
                break;
        }
        return list;
    }

    @Override
    protected void onValidTokenGot() {
        queryPetsInfo();
    }

    private void queryPetsInfo() {
        RequestParams params = new RequestParams();
        // mPageNumber grows by one after each successful reply, so repeated calls walk through the
        // pages, and 0 is treated as the first page.
        params.put("queryType", getQueryType(mSelectedRes));
        params.put("pageNumber", mPageNumber);
        params.put("pageSize", HttpConfig.COUNT_PER_PAGE);

        // A non-empty keyword searches by the mobile property; an empty one lists everything.
        if (! TextUtils.isEmpty(mKeywords)) {
            params.put("searchProperty", "mobile");
            params.put("searchValue", mKeywords);
        }

        // Captured so the reply can be matched against resets made while the request was in
        // flight.
        final int resetCount = mResetCount;
        HttpRequest.post(HttpConfig.getUrl("API_V2_QUERY_LIST"), params,
                new HttpRequest.HttpResponseHandler(this, false) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        // A reply asked for before a refresh, search or category switch is dropped.
                        if (resetCount != mResetCount) return;

                        if (!isInvalidToken(response)) {
                            JSONArray array = HttpConfig.getJsonContent(response);

                            List list = parseQueryInfo(array);

                            // An empty first page shows a hint in place of the list.
                            if (mPageNumber == 0 && (list == null || list.size() == 0)) {
                                showLoadFailedUI("请到电脑端添加相关信息");
                            }
                            // Orders are appended to the cache and the adapter is rebuilt from the
                            // whole filtered cache, so the tab filter covers every page loaded.
                            // Other categories append the page directly.
                            if(getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_ORDER){
                                mOrderList.addAll(list);
                                mAdapter.clear();
                                mAdapter.addAll(getBookList(mCurrentOrderTab));
                            }else{
                                if(list!=null) {
                                    mAdapter.addAll(list);
                                }
                            }
                            mPageNumber++;

                            // A page shorter than COUNT_PER_PAGE marks the end. For example, with
                            // a page size of 10, a reply of 7 items sets isHasLoadedAll.
                            if (list.size() < HttpConfig.COUNT_PER_PAGE) {
                                isHasLoadedAll = true;
                            }

                            onLoadfinished();
                        }
                    }

                    @Override
                    public void onFailure(String strResponse) {
                        super.onFailure(strResponse);

                        // A failure still ends the loading state but leaves mPageNumber unchanged,
                        // so the next load asks for the same page again.
                        onLoadfinished();
                    }
                });
    }

    /**
     * Clicks fall into two groups. add_order and tvAdd open the add screen for the current
     * category, and every other id is treated as a category switch, where tapping the current
     * category does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                if (view.getId() == mSelectedRes) {
                    break;
                }
                // Moves the selection to the tapped view, then builds a new adapter and click
                // handler for its category.
                findViewById(mSelectedRes).setSelected(false);
                view.setSelected(true);
                mSelectedRes = view.getId();
                mAdapter = AdapterFactory.getAdapter(this, getQueryType(mSelectedRes));
                mAdapter.setOnInViewClickListener(R.id.root_view, new BaseRecyclerViewAdapter.OnInternalClickListener() {
                    @Override
                    public void onClick(View convertView, View clickedView, Integer position, Object values) {
                        Intent intent = new Intent(PetServiceActivity.this, PetDetailActivity.class);
                        // This handler is not limited to the pet category: each of the five query
                        // types opens the detail screen with the item at position - 1 and request
                        // code 100.
                        intent.putExtra("QUERY_TYPE", getQueryType(mSelectedRes));
                        if (getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_ORDER
                                || getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_PET
                                || getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_BEAUTY
                                || getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_ADOPT
                                || getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_TRAIN){
                            intent.putExtra("QUERY_ID", ((BaseBean) mAdapter.getItem(position -1)).id);
                            startActivityForResult(intent, 100);
                        }else{
                            intent.putExtra("QUERY_ID", ((BaseBean) values).id);
                            startActivity(intent);
                        }
                    }
                });

                initPullLoadView();
                updateTitle();
                // Entering the order category drops orders cached from an earlier visit, so the
                // next load does not append duplicates, and filters by 待完成, which the new header
                // selects.
                if(getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_ORDER){
                    mOrderList.clear();
                    mCurrentOrderTab = "待完成";
                }
                break;
            case R.id.add_order:
            case R.id.tvAdd:
                // Each category opens its own add screen with request code 200, so a RESULT_OK
                // return reloads the list. The booking category opens OrderAddActivity, and the
                // others open WebServiceActivity with a page address in the url extra.
                switch (mSelectedRes) {
                    case R.id.petManage:
                        Intent intent = new Intent(this,WebServiceActivity.class);
                        intent.putExtra("url","http://app.shop-service.example/pages/pet_service/pet_sevice_add.html?page=add");
                        startActivityForResult(intent, 200);
                        break;
                    case R.id.beautyManage:
                        Intent intent1 = new Intent(this,WebServiceActivity.class);
                        intent1.putExtra("url","http://app.shop-service.example/pages/pet_service/chioice_isnew.html?service=meirong");
                        startActivityForResult(intent1, 200);
                        break;
                    case R.id.adoptManage:
                        Intent intent2 = new Intent(this,WebServiceActivity.class);
                        intent2.putExtra("url","http://app.shop-service.example/pages/pet_service/chioice_isnew.html?service=jiyang");
                        startActivityForResult(intent2, 200);
                        break;
                    case R.id.trainManage:
                        Intent intent3 = new Intent(this,WebServiceActivity.class);
                        intent3.putExtra("url","http://app.shop-service.example/pages/pet_service/chioice_isnew.html?service=xunlian");
                        startActivityForResult(intent3, 200);
                        break;
                    case R.id.orderService:
                        Intent intent4 = new Intent(this,OrderAddActivity.class);
                        startActivityForResult(intent4, 200);
                        break;
                }
                // Logged for every add click, whatever the category.
                Log.d("dbg_ui","start OrderAddActivity");
                break;
        }
    }

    /**
     * Sets the title for the selected category; an id outside the five keeps the current title.
     */
    private void updateTitle() {
        switch (mSelectedRes) {
            case R.id.petManage:
                setTitle("宠物管理");
                break;
            case R.id.beautyManage:
                setTitle("美容管理");
                break;
            case R.id.adoptManage:
                setTitle("寄养管理");
                break;
            case R.id.trainManage:
                setTitle("训练管理");
                break;
            case R.id.orderService:
                setTitle("预约服务");
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Marks a load in progress before asking for the next page.
        isLoading = true;
        queryPetsInfo();
    }
    /**
     * Besides the base reset, the booking category drops its cached orders so the reload does not
     * append to old pages.
     */
    @Override
    protected void resetLoadState() {
        super.resetLoadState();

        if(getQueryType(mSelectedRes) == AdapterFactory.QUERY_TYPE_ORDER){
            mOrderList.clear();
        }
    }

    /**
     * Resets the load state, then queries again.
     */
    @Override
    public void onRefresh() {
        resetLoadState();
        queryPetsInfo();
    }

    /**
     * A new search goes through onRefresh, so the keywords apply after a reset rather than to the
     * next page.
     */
    @Override
    protected void startSearch() {
        onRefresh();
    }
}
