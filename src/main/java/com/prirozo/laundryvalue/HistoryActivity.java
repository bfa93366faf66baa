package com.prirozo.laundryvalue;

import android.os.Bundle;
import android.view.View;

import com.prirozo.laundryvalue.utils.Utils;

/**
 * History menu: refill history or usage history.
 */
public class HistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_history);

        mNavigationView.getMenu().getItem(2).setChecked(true);
        mTitle.setText(getText(R.string.title_history));

        findViewById(R.id.history_refill_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.changeActivity(HistoryActivity.this, TransactionHistoryActivity.class);
            }
        });
        findViewById(R.id.history_usage_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.changeActivity(HistoryActivity.this, UsageHistoryActivity.class);
            }
        });
    }
}
