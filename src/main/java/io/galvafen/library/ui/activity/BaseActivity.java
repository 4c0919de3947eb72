/*
 * Base screen that wraps its context with the app's localization and keeps itself registered with
 * AppManager and EventHub between onCreate and onDestroy. During creation it runs the
 * InitResources hooks in a fixed order.
 */
package io.galvafen.library.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.galvafen.library.AppManager;
import io.galvafen.library.BaseApp;
import io.galvafen.library.R;
import io.galvafen.library.core.event.EventHub;
import io.galvafen.utils.common.UIHelper;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements InitResources {


    /**
     * The screen is shown in the app's language (BaseApp.localize).
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(BaseApp.me().localize(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.addActivity(this);
        // EventHub
        EventHub.register(this);

        // 初始化参数、View、监听、进行数据装载
        beforeInitView();
        // These hooks run inside the super.onCreate call of any subclass, before that subclass's
        // own onCreate code continues.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.unregister(this);
        AppManager.removeActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set by resource id has its action_back view passed to
        // UIHelper.bindActionBack.
        UIHelper.bindActionBack(this, findViewById(R.id.action_back));
    }
}
