package cn.belsano.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.BelsaNoApplication;
import cn.belsano.models.MineShop;
import cn.belsano.utils.HttpConfig;

import com.nostra13.universalimageloader.core.ImageLoader;

import lanronix.bmw.util.ImageLoadOptions;

public class MyShopActivity extends BelsaNoActivity {

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        addContentView(R.layout.activity_my_shop);

        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        setTitle("我的店铺");

        MineShop mineShop = BelsaNoApplication.getInstance().mineShop;

        TextView shopNumberView = (TextView) findViewById(R.id.shop_number);
        shopNumberView.setText(mineShop.shopCode);

        TextView shopNameView = (TextView) findViewById(R.id.shop_name);
        shopNameView.setText(mineShop.shopName);

        TextView mobileView = (TextView) findViewById(R.id.mobile);
        mobileView.setText(mineShop.adminMobile);

        ImageView shopAvatarView = (ImageView) findViewById(R.id.shop_avatar);
        ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(mineShop.adminIcon), shopAvatarView, ImageLoadOptions.getUserAvatarOptions());
    }

    @Override
    protected void initEvents() {
    }

    public void onClick(View view) {
        startActivity(WebAddressActivity.class);
    }
}
