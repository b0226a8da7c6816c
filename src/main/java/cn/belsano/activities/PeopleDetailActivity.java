/*
 * Detail screen for one of three kinds of record, an employee, a shop member or a salary entry,
 * chosen by the QUERY_TYPE intent extra. onCreate() inflates the matching layout, then
 * initEvents() calls queryDetail(). queryDetail() posts to the find endpoint with the type and
 * QUERY_ID in the path and hands the reply's "response" object to initDetailUI(). That method
 * switches on the same type, sets the title, maps the JSON onto a bean with Gson and builds one
 * inner view holder. The holder's constructor binds the views with Butter Knife and copies the
 * bean's values into them.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.models.AppEmployeeDetailBean;
import cn.belsano.models.AppEmployeeSalaryDetailBean;
import cn.belsano.models.AppPetshopMemberDetailBean;
import cn.belsano.utils.HttpConfig;
import cn.belsano.factories.AdapterFactory;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.ImageLoadOptions;

public class PeopleDetailActivity extends BelsaNoActivity {
    /**
     * Read once in onCreate() and used later by initDetailUI() to pick the bean and holder; -1 or
     * any other unknown value selects nothing.
     */
    private int mQueryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueryType = getIntent().getIntExtra("QUERY_TYPE", -1);
        // An unknown type adds no layout here, and the default branch in initDetailUI() does
        // nothing either, so the screen stays without detail views.
        switch (mQueryType) {
            case AdapterFactory.QUERY_TYPE_EMPLOYEE:
                addContentView(R.layout.activity_employee_detail);
                break;
            case AdapterFactory.QUERY_TYPE_SHOP_MEMBER:
                addContentView(R.layout.activity_shop_member_detail);
                break;
            case AdapterFactory.QUERY_TYPE_SALARY:
                addContentView(R.layout.activity_salary_detail);
                break;
            default:
                break;
        }
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
        queryDetail();
    }

    public void onClick(View v) {

    }

    @Override
    protected void onValidTokenGot() {
        queryDetail();
    }

    protected void queryDetail() {

        // The extras are read again rather than taken from mQueryType. For QUERY_TYPE 2 and
        // QUERY_ID 15 the path is "2/15", appended straight to the base URL from HttpConfig; with
        // both extras missing it becomes "-1/-1".
        int queryType = getIntent().getIntExtra("QUERY_TYPE", -1);
        long id = getIntent().getLongExtra("QUERY_ID", -1);

        String urlParams = queryType + "/" + id;
        // The request carries no body parameters; the type and id travel only in the path.
        RequestParams params = new RequestParams();
        HttpRequest.post(HttpConfig.getUrl("API_V2_QUERY_FIND") + urlParams, params, new HttpRequest.HttpResponseHandler(this, true) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if (!PeopleDetailActivity.this.isInvalidToken(response)) {
                    Log.d("sample", "response:" + response);
                    // Any exception is caught and only logged, leaving the screen empty. This
                    // covers a reply without a "response" object and a JSON or Gson error while
                    // filling the views.
                    try {
                        initDetailUI(response.getJSONObject("response"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String strResponse) {
                super.onFailure(strResponse);
            }
        });
    }

    @Override
    protected void initDetailUI(JSONObject response) {
        // Every detail layout must provide R.id.root_view, because the holders look up their views
        // under it.
        View rootView = findViewById(R.id.root_view);
        switch (mQueryType) {
            case AdapterFactory.QUERY_TYPE_EMPLOYEE: {
                // The title comes from the "name" extra; if it is missing, string concatenation
                // puts the text null before the suffix.
                setTitle(getIntent().getStringExtra("name") + "的信息");
                AppEmployeeDetailBean employeeDetailBean = new Gson().fromJson(response.toString(), AppEmployeeDetailBean.class);
                // The holder is not kept: its constructor does all the binding and filling.
                new EmployeeDetailViewHolder(employeeDetailBean, rootView);
            }
            break;
            case AdapterFactory.QUERY_TYPE_SHOP_MEMBER: {
                setTitle("查看客户详情");
                AppPetshopMemberDetailBean memberDetailBean = new Gson().fromJson(response.toString(), AppPetshopMemberDetailBean.class);
                new ShopMemberDetailViewHolder(memberDetailBean, rootView);
            }
            break;
            case AdapterFactory.QUERY_TYPE_SALARY: {
                setTitle("工资信息");
                AppEmployeeSalaryDetailBean salaryDetailBean = new Gson().fromJson(response.toString(), AppEmployeeSalaryDetailBean.class);
                new SalaryDetailViewHolder(salaryDetailBean, rootView);
            }
            break;
            default:
                break;
        }
    }

    public class EmployeeDetailViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.mobile)
        TextView mobile;
        @Bind(R.id.number)
        TextView number;
        @Bind(R.id.office)
        TextView office;
        @Bind(R.id.identifyNumber)
        TextView identifyNumber;
        @Bind(R.id.discount_private)
        TextView discountPrivate;
        @Bind(R.id.location)
        TextView location;
        @Bind(R.id.shop_name)
        TextView shopName;

        /**
         * office and location are written only when the bean's value is non-empty; otherwise the
         * layout's own text stays. The avatar URL is made absolute from data.icon before
         * ImageLoader loads it.
         */
        public EmployeeDetailViewHolder(AppEmployeeDetailBean data, View rootView) {
            ButterKnife.bind(this, rootView);
            name.setText(data.name);
            mobile.setText(data.mobile);
            number.setText(data.employeeSn);
            if (!TextUtils.isEmpty(data.title))
                office.setText(data.title);
            identifyNumber.setText(data.idCard);
            if (!TextUtils.isEmpty(data.address))
                location.setText(data.address);
            ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(data.icon), avatar, ImageLoadOptions.getUserAvatarOptions());
        }
    }

    public class ShopMemberDetailViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.gender)
        TextView gender;
        @Bind(R.id.mobile)
        TextView mobile;
        @Bind(R.id.totalCost)
        TextView totalCost;
        @Bind(R.id.petCount)
        TextView petCount;
        @Bind(R.id.petName)
        TextView petName;
        @Bind(R.id.location)
        TextView location;
        public ShopMemberDetailViewHolder(AppPetshopMemberDetailBean data, View rootView) {
            ButterKnife.bind(this, rootView);
            name.setText(data.name);
            gender.setText(data.gender);
            mobile.setText(data.mobile);
            totalCost.setText(data.totalConsumption);
            // Concatenating with "" turns the count into a String, so setText receives a
            // CharSequence; a bare int would be read as a resource id.
            petCount.setText("" + data.pets);
            petName.setText(data.petNames);
            ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(""), avatar, ImageLoadOptions.getUserAvatarOptions());
        }
    }

    public class SalaryDetailViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.base_salary)
        TextView baseSalary;
        @Bind(R.id.commission)
        TextView commission;
        @Bind(R.id.complaint)
        TextView complaint;
        @Bind(R.id.attendance_reward)
        TextView attendanceReward;
        @Bind(R.id.social_insurance)
        TextView socialInsurance;
        @Bind(R.id.accumulation_fund)
        TextView accumulationFund;
        @Bind(R.id.individual_income_tax)
        TextView individualIncomeTax;
        @Bind(R.id.real_wages)
        TextView realWages;
        @Bind(R.id.date)
        TextView date;


        public SalaryDetailViewHolder(AppEmployeeSalaryDetailBean data, View rootView) {
            ButterKnife.bind(this, rootView);
            name.setText(data.employeeName);
            // Each amount is shown as the currency sign followed by the bean's value as Java
            // prints it.
            baseSalary.setText("￥"+data.salary);
            commission.setText("￥"+data.employeeDeduct);
            complaint.setText("￥" + data.complains);
            attendanceReward.setText("￥"+data.checkIn);
            socialInsurance.setText("￥" + data.socialInsurance);
            accumulationFund.setText("￥"+data.housingFund);
            individualIncomeTax.setText("￥" + data.incomeTax);
            realWages.setText("￥" + data.salaryPaid);
            // Keeps the first ten characters of salaryDate and swaps dashes for slashes, so
            // "YYYY-MM-DD hh:mm" becomes "YYYY/MM/DD". A value shorter than ten characters throws
            // StringIndexOutOfBoundsException, and null throws NullPointerException.
            date.setText(data.salaryDate.substring(0,10).replace("-","/"));

            ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(""), avatar, ImageLoadOptions.getUserAvatarOptions());
        }
    }

}
