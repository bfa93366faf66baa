package com.prirozo.laundryvalue;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirozo.laundryvalue.config.AppConfig;
import com.prirozo.laundryvalue.config.ConfigManager;
import com.prirozo.laundryvalue.utils.Utils;

/**
 * Frame of the screens after sign-in: a bar with menu button, title and save button, the
 * screen's content in main_frame, a progress overlay and the navigation drawer.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Context mContext;
    RelativeLayout progressBar;
    TextView mTitle;
    ImageView mMenuBtn;
    Button mSaveBtn;
    NavigationView mNavigationView;
    DrawerLayout drawer;

    boolean isConnecting; // waiting http request

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        getSupportActionBar().hide();

        mContext = this;
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar_base);
        mTitle = (TextView) findViewById(R.id.actionbar_title);
        mSaveBtn = (Button) findViewById(R.id.actionbar_save_btn);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        // Opens the drawer unless the screen sets a listener of its own
        mMenuBtn = (ImageView) findViewById(R.id.actionbar_menu_icon);
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                Utils.changeActivity(this, MainActivity.class);
                break;
            case R.id.nav_rooms:
                Utils.changeActivity(this, RoomsActivity.class);
                break;
            case R.id.nav_history:
                Utils.changeActivity(this, HistoryActivity.class);
                break;
        }
        return true;
    }

    /**
     * Puts the screen's own layout into main_frame.
     */
    protected void initFrame(int layout) {
        FrameLayout frame = (FrameLayout) findViewById(R.id.main_frame);
        getLayoutInflater().inflate(layout, frame, true);
    }

    protected void progressBarOn() {
        isConnecting = true;
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void progressBarOff() {
        isConnecting = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Ends the session: the user's token and account are cleared and saved, the message shown and
     * the sign-in screen opened. The email stays for the next sign-in.
     */
    protected void logout(String message) {
        AppConfig.USER_ID = "";
        AppConfig.ACNT_NO = "";
        AppConfig.ACNT_BALANCE = "";
        AppConfig.USER_TOKEN = "";
        AppConfig.PWD = "";
        AppConfig.CARD_NO = "";
        AppConfig.CARD_BALANCE = "";
        ConfigManager.saveUserInfo();

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        Utils.changeActivity(this, SigninActivity.class);
    }
}
