/*
 * Lets the user pick an employee and returns the choice to the caller. Tapping a row puts the name
 * and id into the result Intent with RESULT_OK and closes the screen. The list is fetched as a
 * single request of the list API with the employee query type, from initEvents during onCreate and
 * again from onValidTokenGot. Each reply replaces the adapter's list.
 */
package cn.belsano.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.models.AppEmployeeBean;
import cn.belsano.utils.HttpConfig;
import cn.belsano.factories.AdapterFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lanronix.bmw.adapter.BaseListAdapter;
import lanronix.bmw.util.HttpRequest;

public class EmployeesActivity extends BelsaNoActivity {

    /**
     * Empty backing list shown until the first reply replaces it.
     */
    private ArrayList<AppEmployeeBean> mList = new ArrayList<>();
    private BaseListAdapter<AppEmployeeBean> mAdapter;

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_employees);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        setTitle("服务人员");
        mListView = (ListView)findViewById(R.id.listview);
        mAdapter = new BaseListAdapter<AppEmployeeBean>(this, mList) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when there is one, and inflates a new row only when
                // convertView is null.
                if(convertView == null)
                    convertView = mInflater.inflate(R.layout.adapter_item_employees, parent, false);

                TextView nameView = (TextView)convertView.findViewById(R.id.name);

                nameView.setText(((AppEmployeeBean)getItem(position)).name);

                return convertView;
            }
        };
        // The extra keys set here must match the ones BaseBookingActivity reads in
        // onActivityResult for request code 100.
        mAdapter.setOnInViewClickListener(R.id.root_view, new BaseListAdapter.OnInternalClickListener() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, Object values) {
                AppEmployeeBean bean = (AppEmployeeBean)values;
                Intent data = new Intent();
                data.putExtra("employee_name", bean.name);
                data.putExtra("employee_id", bean.id);
                Log.d("appdebug", "send id:" + bean.id);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onValidTokenGot() {
        queryEmployeesInfo();
    }

    private void queryEmployeesInfo() {
        RequestParams params = new RequestParams();
        params.put("queryType", AdapterFactory.QUERY_TYPE_EMPLOYEE);
        // No page number is sent, so only one page of up to COUNT_PER_PAGE employees is requested.
        params.put("pageSize", HttpConfig.COUNT_PER_PAGE);
        HttpRequest.post(HttpConfig.getUrl("API_V2_QUERY_LIST"), params, new HttpRequest.HttpResponseHandler(this, false) {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                if (!isInvalidToken(json)) {
                    JSONArray jArr = HttpConfig.getJsonContent(json);

                    ArrayList<AppEmployeeBean> list = new Gson().fromJson(jArr.toString(), new TypeToken<List<AppEmployeeBean>>() {}.getType());

                    mAdapter.setList(list);
                }
            }

            @Override
            public void onFailure(String content) {
                // On failure only the base handler runs, and the list already shown stays as it
                // is.
                super.onFailure(content);
            }
        });
    }

    @Override
    protected void initEvents() {
        queryEmployeesInfo();
    }
}
