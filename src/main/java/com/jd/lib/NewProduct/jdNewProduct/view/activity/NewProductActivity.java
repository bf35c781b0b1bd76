package com.jd.lib.NewProduct.jdNewProduct.view.activity;

import android.os.Bundle;

import com.jd.lib.NewProduct.R;
import com.jd.lib.NewProduct.jdNewProduct.view.fragment.MainFragment;
import com.jd.lib.NewProduct.jdNewProduct.view.view.BottomTabs;
import com.jingdong.common.BaseActivity;

/** The module's screen: the page container above the bottom tabs, which load their style and fill it. */
public class NewProductActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newproduct_activity);
        BottomTabs tabs = findViewById(R.id.tab_container);
        // The tabs show this view in their own place when the style fails, and load again on its
        // click.
        tabs.setNetFailLayout(findViewById(R.id.fail));
        tabs.setContentFragment(new MainFragment());
    }
}
