/*
 * Connects SigninActivity's @BindView fields and @OnClick methods to the layout. The constructor
 * looks up each view by id, casts it and assigns it to the activity, then wires the four clickable
 * views to their handler methods, and unbind reverses all of it. The four view fields keep the
 * clickable views so their listeners can be removed later, and target also guards against
 * unbinding twice.
 */
package com.prirozo.laundryvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  private View view2131624082;
  private View view2131624079;
  private View view2131624080;
  private View view2131624081;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(final SigninActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or of another type; the description string
    // names the field in that error.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.signin_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.signin_password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.signin_rescan, "field 'mRescan' and method 'onClickRescanBtn'");
    target.mRescan = Utils.castView(view, R.id.signin_rescan, "field 'mRescan'", TextView.class);
    view2131624082 = view;
    // DebouncingOnClickListener passes on only one click among rapid repeats, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRescanBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_forget, "field 'mForgotPwrd' and method 'onClickForgetPwrdBtn'");
    target.mForgotPwrd = Utils.castView(view, R.id.signin_forget, "field 'mForgotPwrd'", TextView.class);
    view2131624079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgetPwrdBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_signin_btn, "field 'mSigninBtn' and method 'onClickSigninBtn'");
    target.mSigninBtn = Utils.castView(view, R.id.signin_signin_btn, "field 'mSigninBtn'", Button.class);
    view2131624080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSigninBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_reg_btn, "field 'mRegistrationBtn' and method 'onClickRegistrationBtn'");
    target.mRegistrationBtn = Utils.castView(view, R.id.signin_reg_btn, "field 'mRegistrationBtn'", Button.class);
    view2131624081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegistrationBtn();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_signin, "field 'progressBar'", RelativeLayout.class);
    target.addrText = Utils.findRequiredViewAsType(source, R.id.signin_address, "field 'addrText'", TextView.class);
    target.locText = Utils.findRequiredViewAsType(source, R.id.signin_location, "field 'locText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;
    target.mPassword = null;
    target.mRescan = null;
    target.mForgotPwrd = null;
    target.mSigninBtn = null;
    target.mRegistrationBtn = null;
    target.progressBar = null;
    target.addrText = null;
    target.locText = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131624082.setOnClickListener(null);
    view2131624082 = null;
    view2131624079.setOnClickListener(null);
    view2131624079 = null;
    view2131624080.setOnClickListener(null);
    view2131624080 = null;
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
  }
}
