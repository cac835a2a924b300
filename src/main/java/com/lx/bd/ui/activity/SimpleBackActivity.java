/*
 * Single-fragment host: the page id in the intent picks a SimpleBackPage, whose title goes to the
 * toolbar and whose class is created by reflection and given the BUNDLE_KEY_ARGS bundle as
 * arguments. An unknown page id or a class that can't be created closes the screen. Activity
 * results are passed to JSGetAndroidUtils, as in MainActivity.
 */
package com.lx.bd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.ui.enumClass.SimpleBackPage;
import com.lx.bd.utils.JSGetAndroidUtils;

/**
 * 带Toolbar的单页面容器，页面由 SimpleBackPage 决定
 */
public class SimpleBackActivity extends AppCompatActivity {

    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_back);
        AppManager.getAppManager().addActivity(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // A missing extra reads as 0 and goes through the same lookup; a null page ends the
        // screen.
        SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
        if (page == null) {
            finish();
            return;
        }
        setTitle(page.getTitle());
        // Only on first creation; after a rotation the fragment manager restores the old fragment
        // with its arguments.
        if (savedInstanceState == null) {
            try {
                // The page class needs a public no-argument constructor; otherwise newInstance
                // throws and the catch closes the screen.
                Fragment fragment = (Fragment) page.getClz().newInstance();
                // With no args extra, getBundleExtra gives null and the fragment simply has no
                // arguments.
                fragment.setArguments(getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
                getSupportFragmentManager().beginTransaction().replace(R.id.fr_web, fragment).commit();
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Lets a hosted fragment hide the toolbar; nothing here shows it again.
     */
    public void hideToolBar() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSGetAndroidUtils.onTakeImageActivityResult(requestCode, resultCode, data);
    }
}
