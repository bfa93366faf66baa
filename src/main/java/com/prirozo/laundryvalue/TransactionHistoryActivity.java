/*
 * Shows the user's transaction history in a swipe-to-refresh list, which returns to
 * HistoryActivity. onCreate and pull-to-refresh both call WbApiModule.getTrasactionHistory with
 * the same transactionCallback. On a response, that callback fills the list or shows the no-data
 * text, then turns the progress bar off. A 401 logs the user out, and a network failure shows an
 * error dialog. showList and showNoData switch which of the two views is visible.
 */
package com.prirozo.laundryvalue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirozo.laundryvalue.adapters.TransactionHistoryListAdapter;
import com.prirozo.laundryvalue.models.TransactionHistory;
import com.prirozo.laundryvalue.modules.WbApiModule;
import com.prirozo.laundryvalue.responseModels.TransactionResponse;
import com.prirozo.laundryvalue.utils.CommonDialog;
import com.prirozo.laundryvalue.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.history_listview_container) SwipeRefreshLayout listContainer;
    @BindView(R.id.history_listview) ListView list;
    @BindView(R.id.history_not_found) TextView historyNotFound;

    TransactionHistoryListAdapter adapter;
    List<TransactionHistory> histories;
    String responseJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFrame(R.layout.history_list);
        ButterKnife.bind(this);

        // The navigation-drawer item at index 2 is marked as the current screen.
        mNavigationView.getMenu().getItem(2).setChecked(true);

        mTitle.setText(getText(R.string.title_account_refill_history));
        // The menu button shows a return icon and acts as back through onClickMenuBtn.
        mMenuBtn.setImageResource(R.drawable.btn_title_return);

        listContainer.setOnRefreshListener(this);

        progressBarOn();
        WbApiModule.getTrasactionHistory(transactionCallback);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first; otherwise back goes to HistoryActivity.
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
        // The swipe spinner is dismissed at once and the progress bar is used instead;
        // progressBarOff in the callback hides it.
        listContainer.setRefreshing(false);

        progressBar.setVisibility(View.VISIBLE);
        WbApiModule.getTrasactionHistory(transactionCallback);
    }


    // Private Methods
    private void onBackAction() {
        // HistoryActivity is started and this activity finished, so back lands there rather than
        // on whatever screen came before.
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
        finish();
    }

    private Callback<TransactionResponse> transactionCallback = new Callback<TransactionResponse>() {
        @Override
        public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
            Utils.getErrorFromResponse(response);

            int status = response.code();

            if (status == 200) {
                // The body is read only for a 200 response.
                histories = response.body().getTransactions();

                if (histories.isEmpty()) {
                    showNoData(historyNotFound, listContainer);
                } else {
                    showList(historyNotFound, listContainer);

                    // The list is reversed in place before display, so a server order of A, B, C
                    // is listed as C, B, A.
                    Collections.reverse(histories);
                    // Each successful load builds a new adapter over the fresh list.
                    adapter = new TransactionHistoryListAdapter(mContext, histories);
                    list.setAdapter(adapter);
                    list.invalidate();
                }
            } else if (status == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else {
                // Any status other than 200 or 401 shows the no-data text, as an empty list does.
                showNoData(historyNotFound, listContainer);
            }

            progressBarOff();
        }

        @Override
        public void onFailure(Call<TransactionResponse> call, Throwable t) {
            progressBarOff();
            CommonDialog.openSingleDialog(mContext,
                    getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));

            t.printStackTrace();
        }
    };

    /**
     * After either helper runs, exactly one of the no-data text and the list container is visible.
     */
    public static void showList(TextView historyNotFound, SwipeRefreshLayout listContainer){
        historyNotFound.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    public static void showNoData(TextView historyNotFound, SwipeRefreshLayout listContainer){
        listContainer.setVisibility(View.GONE);
        historyNotFound.setVisibility(View.VISIBLE);
    }
}
