/*
 * Shows the shop administrator's name, mobile number, total income and avatar. initViews fills
 * them from the shop record cached on the application. queryAppManagerBean fetches name, icon and
 * mobile from the server and writes them into the same views, taking the income again from the
 * cached record. Avatars are turned into absolute URLs and loaded with the avatar display options.
 */
package cn.belsano.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoApplication;
import cn.belsano.BelsaNoFragment;
import cn.belsano.models.MineShop;
import cn.belsano.utils.HttpConfig;
import cn.belsano.views.CoverSelelctPopupWindow;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.ImageLoadOptions;

public class MineFragment extends BelsaNoFragment {
    
    private CoverSelelctPopupWindow coverSelelctPopupWindow;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void init() {
    }

    /**
     * Nothing is shown when no shop is cached; the views keep their layout defaults.
     */
    @Override
    public void initViews() {
        MineShop shop = BelsaNoApplication.getInstance().mineShop;
        if(shop != null){
            TextView nameView = (TextView) findViewById(R.id.mine_shop_name);
            nameView.setText(shop.adminName);
            TextView mobileView = (TextView) findViewById(R.id.mine_shop_mobile);
            mobileView.setText(shop.adminMobile);
            TextView incomeView = (TextView) findViewById(R.id.income);
            incomeView.setText("￥"+shop.totalIncome);
            ImageView shopAvatarView = (ImageView) findViewById(R.id.mine_shop_avatar);
            ImageLoader.getInstance().displayImage(
                      HttpConfig.getAbsolutImageUrl(shop.adminIcon),
                      shopAvatarView, ImageLoadOptions.getUserAvatarOptions());
        }
    }

    @Override
    protected void initEvents() {
    }
    
    /**
     * The URL is the find endpoint followed by "10/" and the cached shop's adminId, so mineShop
     * must be set before this is called.
     */
    private void queryAppManagerBean() {

        RequestParams params = new RequestParams();
        HttpRequest.post(
                HttpConfig.getUrl("API_V2_QUERY_FIND")
                        + "10/"
                        + BelsaNoApplication.getInstance().mineShop.adminId,
                params, new HttpRequest.HttpResponseHandler(getActivity()) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            // A reply whose result is not OK shows its error text as a toast and
                            // leaves the views as they are.
                            if (!HttpConfig.isResultOK(response)) {
                                showCustomToast(HttpConfig.getJsonError(response));
                            } else {
                                // getString throws when a key is missing. The catch below then
                                // stops the update, so the fields before the missing key are
                                // already changed and the rest are not.
                                JSONObject resp = response.getJSONObject("response");
                                String adminName = resp.getString("adminName");
                                String adminIcon = resp.getString("adminIcon");
                                String mobile = resp.getString("mobile");
                                TextView nameView = (TextView) findViewById(R.id.mine_shop_name);
                                nameView.setText(adminName);
                                TextView mobileView = (TextView) findViewById(R.id.mine_shop_mobile);
                                mobileView.setText(mobile);
                                TextView incomeView = (TextView) findViewById(R.id.income);
                                // The reply's income is not read; the total still comes from the
                                // cached shop.
                                incomeView.setText("￥"+BelsaNoApplication.getInstance().mineShop.totalIncome);
                                ImageView shopAvatarView = (ImageView) findViewById(R.id.mine_shop_avatar);
                                ImageLoader.getInstance().displayImage(
                                          HttpConfig.getAbsolutImageUrl(adminIcon),
                                          shopAvatarView, ImageLoadOptions.getUserAvatarOptions());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String strResponse) {
                        super.onFailure(statusCode, strResponse);
                    }

                });
    }

}
