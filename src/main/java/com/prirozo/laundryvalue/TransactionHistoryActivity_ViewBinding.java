/*
 * Connects TransactionHistoryActivity's three @BindView fields and its @OnClick handler to the
 * layout, and undoes both in unbind. Each field is filled by findRequiredViewAsType, which fails
 * with a message naming the field if its view is missing or has another type. The menu icon
 * receives a DebouncingOnClickListener that calls onClickMenuBtn. The icon's view is kept in a
 * field so unbind can remove that listener.
 */
package com.prirozo.laundryvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TransactionHistoryActivity_ViewBinding implements Unbinder {
    private TransactionHistoryActivity target;

    /**
     * Holds the menu icon view so unbind can detach its click listener.
     */
    private View view2131624087;

    @UiThread
    public TransactionHistoryActivity_ViewBinding(TransactionHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransactionHistoryActivity_ViewBinding(final TransactionHistoryActivity target, View source) {
        this.target = target;

        target.listContainer = Utils.findRequiredViewAsType(source, R.id.history_listview_container, "field 'listContainer'", SwipeRefreshLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.history_listview, "field 'list'", ListView.class);
        target.historyNotFound = Utils.findRequiredViewAsType(source, R.id.history_not_found, "field 'historyNotFound'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.actionbar_menu_icon, "method 'onClickMenuBtn'");
        view2131624087 = view;
        // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not run
        // onClickMenuBtn twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMenuBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TransactionHistoryActivity target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listContainer = null;
        target.list = null;
        target.historyNotFound = null;

        view2131624087.setOnClickListener(null);
        view2131624087 = null;
    }
}
