/*
 * Shows the user's usage history in a pull-to-refresh list. The first load and each
 * pull-to-refresh both turn the progress bar on and send the same request through
 * WbApiModule.getUsageHistory. The shared usagesCallback handles the reply and turns the progress
 * bar off on every outcome. A 200 reply shows the entries in reversed order, or the "not found"
 * text when there are none. A 401 reply logs the user out, and any other status shows the empty
 * text. Back presses and the title button return to HistoryActivity, but a back press closes an
 * open drawer first.
 */
package com.prirozo.laundryvalue;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirozo.laundryvalue.adapters.UsageHistoryListAdapter;
import com.prirozo.laundryvalue.models.UsageHistory;
import com.prirozo.laundryvalue.modules.WbApiModule;
import com.prirozo.laundryvalue.responseModels.UsageResponse;
import com.prirozo.laundryvalue.utils.CommonDialog;
import com.prirozo.laundryvalue.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UsageHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.history_listview_container) SwipeRefreshLayout listContainer;
    @BindView(R.id.history_listview) ListView list;
    @BindView(R.id.history_not_found) TextView historyNotFound;
    /**
     * Replaced by each 200 reply and reversed in place; the adapter is built on this same list.
     */
    List<UsageHistory> histories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.history_list);
        ButterKnife.bind(this);

        // Marks the third navigation drawer item (index 2) as the current screen.
        mNavigationView.getMenu().getItem(2).setChecked(true);

        // Set activity title
        mTitle.setText(getText(R.string.title_usage_history));

        // Set back button
        mMenuBtn.setImageResource(R.drawable.btn_title_return);

        // Enabled pull refresh
        listContainer.setOnRefreshListener(this);

        // The progress bar stays on until usagesCallback calls progressBarOff in onResponse or
        // onFailure.
        progressBarOn();
        WbApiModule.getUsageHistory(usagesCallback);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press, so back leaves the screen only when the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    @OnClick(R.id.actionbar_menu_icon)
    void onClickMenuBtn() {
        onBackAction();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and the shared progress bar shows the reload instead.
        listContainer.setRefreshing(false);
        progressBarOn();
        WbApiModule.getUsageHistory(usagesCallback);
    }

    private void onBackAction() {
        Utils.changeActivity(this, HistoryActivity.class);
    }

    /**
     * Used by both the first load and refresh; each successful reply builds a new adapter rather
     * than updating the old one.
     */
    private retrofit2.Callback<UsageResponse> usagesCallback = new retrofit2.Callback<UsageResponse>() {
        @Override
        public void onResponse(Call<UsageResponse> call, Response<UsageResponse> response) {
            // Retrieve ErrorMessage
            Utils.getErrorFromResponse(response);

            // The body is read only on 200, after getErrorFromResponse has looked at the reply.
            int status = response.code();
            if (status == 200) {
                histories = response.body().getUsageHistories();
                if (histories.isEmpty()) {
                    TransactionHistoryActivity.showNoData(historyNotFound, listContainer);
                } else {
                    TransactionHistoryActivity.showList(historyNotFound, listContainer);
                    // Reverse order
                    Collections.reverse(histories);
                    UsageHistoryListAdapter adapter = new UsageHistoryListAdapter(mContext, histories);
                    list.setAdapter(adapter);
                    list.invalidate();
                }
            } else if (status == 401) {
                // An expired session logs out with the session-expired message; progressBarOff
                // below still runs.
                logout(getString(R.string.err_session_expired_msg));
            } else {
                TransactionHistoryActivity.showNoData(historyNotFound, listContainer);
            }
            progressBarOff();
        }

        @Override
        public void onFailure(Call<UsageResponse> call, Throwable t) {
            // No HTTP reply arrived, so the list or empty text stays as it was and a retry dialog
            // opens.
            progressBarOff();
            CommonDialog.openSingleDialog(mContext,
                    getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
        }
    };

}
