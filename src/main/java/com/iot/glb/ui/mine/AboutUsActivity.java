/*
 * Shows the "About us" screen: setUpDatas sets the title in code and fills the version text view
 * with the app's version name, prefixed with "v" (for example "v" plus "1.0" gives "v1.0").
 */
package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.utils.AppUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseTitleActivity {

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before setUpViews, because findViewById there looks up views in
        // this layout.
        setContentView(R.layout.activity_about_us);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        versionText = (TextView) findViewById(R.id.publish_metting_show);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("关于我们");
        versionText.setText("v"+ AppUtil.getVersionName(context));
    }

    @Override
    protected void setListenner() {

    }

}
