/*
 * Pages through a member list from the server, filtered by a query type taken from the launching
 * intent and, when keywords are set, by mobile number. Refresh and load-more both end in
 * startSearch, which posts one page request. A successful reply is parsed into the shared adapter,
 * advances the page counter and marks the end when the page comes back short.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.text.TextUtils;

import cn.belsano.BaseSearchActivity;
import cn.belsano.R;
import cn.belsano.models.AppPetshopMemberBean;
import cn.belsano.utils.HttpConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;

public class SearchActivity extends BaseSearchActivity {
    private int mQueryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
        // Falls back to -1 when the intent carries no QUERY_TYPE, and that value is sent to the
        // server unchanged.
        mQueryType = getIntent().getIntExtra("QUERY_TYPE", -1);
    }

    @Override
    protected void startSearch() {
        RequestParams params = new RequestParams();
        params.put("queryType", mQueryType);
        params.put("pageNumber", mPageNumber);
        params.put("pageSize", HttpConfig.COUNT_PER_PAGE);
        if (!TextUtils.isEmpty(mKeywords)) {
            params.put("searchProperty", "mobile");
            params.put("searchValue", mKeywords);
        }
        // Copies the reset count now so the callback can compare it with the field once the reply
        // arrives.
        final int resetCount = mResetCount;
        HttpRequest.post(HttpConfig.API_V2_QUERY_LIST, params, new HttpRequest.HttpResponseHandler(this, false) {

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // A reply asked for before a refresh is dropped.
                if (resetCount != mResetCount) return;
                if (!isInvalidToken(response)) {
                    JSONArray arrays = HttpConfig.getJsonContent(response);
                    Gson gson = new Gson();
                    List<AppPetshopMemberBean> list = gson.fromJson(arrays.toString(),
                            new TypeToken<List<AppPetshopMemberBean>>() {
                            }.getType());
                    // An empty first page shows the hint, then still reaches addAll, and because 0
                    // is below the page size it also sets the loaded-all flag.
                    if (mPageNumber == 0) {
                        if (list == null || list.size() == 0) {
                            showLoadFailedUI("请到电脑端添加相关信息");
                        }
                    }
                    mAdapter.addAll(list);
                    // Only a successful, current reply advances the page, so the next load-more
                    // asks for the following page.
                    mPageNumber++;
                    // A page shorter than the requested size means there is nothing more to load
                    if (list.size() < HttpConfig.COUNT_PER_PAGE) {
                        isHasLoadedAll = true;
                    }
                    onLoadfinished();
                }
            }

            @Override
            public void onFailure(String strResponse) {
                // The page counter is left unchanged here, so a later load-more repeats the same
                // page.
                super.onFailure(strResponse);
                onLoadfinished();
            }
        });
    }

    @Override
    public void onLoadMore() {
        isLoading = true;
        startSearch();
    }

    @Override
    public void onRefresh() {
        // Resetting first makes the request start again from page 0.
        resetLoadState();
        startSearch();
    }
}
