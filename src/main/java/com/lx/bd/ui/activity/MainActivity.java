/*
 * Main screen: adds the web home fragment on first creation, registers for chat events and
 * connection status through HuanxinHelper, and passes every activity result to
 * JSGetAndroidUtils.onTakeImageActivityResult.
 */
package com.lx.bd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.ui.fragment.HomeFragment;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.JSGetAndroidUtils;

/**
 * 主界面：承载网页首页 HomeFragment
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        // Only on first creation; after recreation the fragment manager restores the existing
        // HomeFragment, and a new one would replace it and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fr_web, new HomeFragment()).commit();
        }
        // Registered once per creation of this activity, with no matching unregister here.
        HuanxinHelper.getInstance().registerEventListener(this);
        HuanxinHelper.getInstance().setConnectionStatus(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSGetAndroidUtils.onTakeImageActivityResult(requestCode, resultCode, data);
    }
}
