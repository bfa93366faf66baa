/*
 * Connects UsageHistoryActivity's bound view fields and its title-button click handler to views
 * found under a root view. The one-argument constructor searches the window's decor view. unbind
 * clears the fields and removes the click listener, and it works only once per binding.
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

public class UsageHistoryActivity_ViewBinding implements Unbinder {
  private UsageHistoryActivity target;

  private View view2131624087;

  @UiThread
  public UsageHistoryActivity_ViewBinding(UsageHistoryActivity target) {
    // Looks views up across the whole window, so the activity's layout must already be set
    // (initFrame runs before ButterKnife.bind).
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsageHistoryActivity_ViewBinding(final UsageHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or of another type; the quoted string names
    // the field in that error.
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.history_listview_container, "field 'listContainer'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.history_listview, "field 'list'", ListView.class);
    target.historyNotFound = Utils.findRequiredViewAsType(source, R.id.history_not_found, "field 'historyNotFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionbar_menu_icon, "method 'onClickMenuBtn'");
    // Kept so unbind can remove the click listener from this same view.
    view2131624087 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onClickMenuBtn runs once per burst.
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
    UsageHistoryActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContainer = null;
    target.list = null;
    target.historyNotFound = null;

    view2131624087.setOnClickListener(null);
    view2131624087 = null;
  }
}
