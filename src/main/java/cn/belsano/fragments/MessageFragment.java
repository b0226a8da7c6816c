/*
 * Lists the app's messages page by page through the BaseListFragment pull-to-load flow. Tapping a
 * row opens the related order read-only and marks an unread message as read. Swiping a row away
 * deletes the message. A read or delete that the server accepts triggers a full refresh, which
 * bumps the reset counter so replies from older requests are ignored. Only one slide view is left
 * open at a time.
 */
package cn.belsano.fragments;

import adapter.SlideView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.activities.PetDetailActivity;
import cn.belsano.models.AppMessageBean;
import cn.belsano.utils.HttpConfig;
import cn.belsano.utils.MessageEvent;
import cn.belsano.factories.AdapterFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import helper.ItemTouchHelperAdapter;
import helper.OnStartDragListener;
import helper.RecyclerListAdapter;
import helper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lanronix.bmw.adapter.BaseRecyclerViewAdapter;
import lanronix.bmw.adapter.RecyclerViewHolder;
import lanronix.bmw.util.HttpRequest;

public class MessageFragment extends BaseListFragment implements SlideView.OnSlideListener, OnStartDragListener, ItemTouchHelperAdapter {

    /**
     * The slide view last reported open; it is shrunk when a different one starts sliding.
     */
    private SlideView mLastSlideViewWithStatusOn;

    private ItemTouchHelper mItemTouchHelper;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void init() {
    }
    
    /**
     * super.initViews must run first to find mPullToLoadView, and mAdapter must be assigned here
     * because initEvents passes it to the RecyclerView.
     */
    @Override
    public void initViews() {
        super.initViews();
        // add items
        mAdapter = getMessageAdapter(getActivity());
        // The detail screen is opened for the message's contentId as an order query, whatever the
        // read state. Only unread messages send a read request.
        mAdapter.setOnInViewClickListener(R.id.root_view, new BaseRecyclerViewAdapter.OnInternalClickListener() {
            @Override
            public void onClick(View v, View convertView, Integer position, Object value) {
                Intent intent = new Intent(getActivity(), PetDetailActivity.class);
                intent.putExtra("QUERY_TYPE", AdapterFactory.QUERY_TYPE_ORDER);
                intent.putExtra("QUERY_ID", ((AppMessageBean)value).contentId);
                intent.putExtra("readonly", true);
                startActivity(intent);
                if(!((AppMessageBean)value).isAppRead){
                    readMessage(((AppMessageBean)value).id);
                }
            }
        });
    }
    
    /**
     * The MessageEvent is posted on any successful HTTP reply, but the list reloads from page 0
     * only when the result is OK, which redraws the unread marker.
     */
    private void readMessage(long messageId){
        RequestParams params = new RequestParams();
        params.put("excuteType", 111);
        params.put("id", messageId);
        params.put("isAppRead", true);

        HttpRequest.post(HttpConfig.getUrl("API_V2_UPDATE"), params,
                new HttpRequest.HttpResponseHandler(getActivity(), false) {
                    
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        EventBus.getDefault().post(new MessageEvent("Read one message!"));
                        if(HttpConfig.isResultOK(response)){
                            onRefresh();
                        }
                    }
                });
    }
    
    /**
     * The touch helper is attached after super.initEvents, because that call is what assigns
     * mRecyclerView.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }
    
    /**
     * Requests page mPageNumber of size COUNT_PER_PAGE. The reset count taken just below is
     * compared in the reply, so a page asked for before a refresh is not appended to the new list.
     */
    private void queryMessageInfo() {
        RequestParams params = new RequestParams();
        params.put("queryType", AdapterFactory.QUERY_TYPE_MESSAGE);
        params.put("pageNumber", mPageNumber);
        params.put("pageSize", HttpConfig.COUNT_PER_PAGE);
        final int resetCount = mResetCount;
        HttpRequest.post(HttpConfig.getUrl("API_V2_QUERY_LIST"), params,
                new HttpRequest.HttpResponseHandler(getActivity(), false) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        // A reply asked for before a refresh is dropped.
                        if (resetCount != mResetCount) return;

                        if (!((BelsaNoActivity) getActivity())
                                .isInvalidToken(response)) {
                            JSONArray array = HttpConfig
                                    .getJsonContent(response);
                            Gson gson = new Gson();
                            List<AppMessageBean> list = gson.fromJson(
                                    array.toString(),
                                    new TypeToken<List<AppMessageBean>>() {
                                    }.getType());
                            // An empty first page shows the load-failed view with a hint text, and
                            // the (empty) list is still added.
                            if(mPageNumber == 0){
                                if(list == null || list.size() == 0){
                                    showLoadFailedUI("请到电脑端添加相关信息", R.id.mPullToLoadView);
                                }
                            }
                            mAdapter.addAll(list);
                            mPageNumber++;
                            // A page shorter than COUNT_PER_PAGE means the server has nothing
                            // more, so further load-more calls are refused through
                            // hasLoadedAllItems.
                            if(list.size() < HttpConfig.COUNT_PER_PAGE){
                                isHasLoadedAll = true;
                            }
                            onLoadfinished();
                        }
                    }

                    @Override
                    public void onFailure(String strResponse) {
                        // The page number is not advanced on failure, so the next load-more asks
                        // for the same page again.
                        super.onFailure(strResponse);
                        onLoadfinished();
                    }
                });
    }


    /**
     * isLoading is set before the request so the pull view does not ask again while this page is
     * pending.
     */
    @Override
    public void onLoadMore() {
        isLoading = true;
        queryMessageInfo();
    }

    @Override
    public void onRefresh() {
        resetLoadState();
        queryMessageInfo();
    }

    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // status 2: slide view opened
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }

    }

    private RecyclerListAdapter<AppMessageBean> getMessageAdapter(final Activity activity) {
        return new RecyclerListAdapter<AppMessageBean>(activity, new ArrayList<AppMessageBean>(), this) {
            @Override
            public View createView(ViewGroup parent, int viewType) {
                return activity.getLayoutInflater().inflate(
                        R.layout.adapter_item_message, parent, false);
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                AppMessageBean item = getItem(position);
                Log.d("zheng", "bindviews");
                
                TextView title = holder.get(R.id.title);
                title.setText(item.title);
                TextView msg = holder.get(R.id.msg);
                msg.setMaxLines(3);
                msg.setText(item.content);
                
                TextView time = holder.get(R.id.time);
                // Keeps the first ten characters of createDate, so the string must be at least
                // that long.
                time.setText("发布时间: "+item.createDate.substring(0, 10));

                ImageView unreadView = holder.get(R.id.ic_unread);
                unreadView.setVisibility(item.isAppRead ? View.GONE
                        : View.VISIBLE);
                // The overlay is hidden on every bind because rows are recycled; onItemDismiss
                // shows it on the swiped row.
                holder.get(R.id.holder).setVisibility(View.GONE);
            }
        };
    }
    
    /**
     * The list is rebuilt only when the server reports an OK result; otherwise the swiped row
     * keeps its overlay.
     */
    private void deleteMessage(AppMessageBean item){
        RequestParams params = new RequestParams();
        params.put("excuteType", 111);
        params.put("id", item.id);

        HttpRequest.post(HttpConfig.getUrl("API_V2_DELETE"), params,
                new HttpRequest.HttpResponseHandler(getActivity(), false) {
                    
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        if(HttpConfig.isResultOK(response)){
                            onRefresh();
                        }
                    }
                });
    }
    

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder holder) {
        // The row is looked up by its current adapter position, so the item is taken before any
        // refresh changes the list.
        holder.itemView.findViewById(R.id.holder).setVisibility(View.VISIBLE);
        Log.d("zheng", "onItemDismiss");
        deleteMessage((AppMessageBean) mAdapter.getItem(holder.getAdapterPosition()));
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return true;
    }
}
