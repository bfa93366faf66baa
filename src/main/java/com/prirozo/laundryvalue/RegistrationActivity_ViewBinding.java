/*
 * Sets each view field of RegistrationActivity from a root view and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the root, so the form must already
 * be attached to the window. Each lookup requires the id to exist with the given class, and the
 * quoted field name is used in the error if it does not.
 */
package com.prirozo.laundryvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong class fails here, during binding, rather than later
    // when the field is used.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.reg_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.reg_pwrd, "field 'mPassword'", EditText.class);
    target.mPasswordConf = Utils.findRequiredViewAsType(source, R.id.reg_pwrd_confirm, "field 'mPasswordConf'", EditText.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.reg_card_no, "field 'mCardNo'", EditText.class);
    target.mConfCardNo = Utils.findRequiredViewAsType(source, R.id.reg_conf_card_no, "field 'mConfCardNo'", EditText.class);
    target.mCvc = Utils.findRequiredViewAsType(source, R.id.reg_cvc, "field 'mCvc'", EditText.class);
    target.mSuiteNo = Utils.findRequiredViewAsType(source, R.id.reg_suite_no, "field 'mSuiteNo'", EditText.class);
    target.mMobileNo = Utils.findRequiredViewAsType(source, R.id.reg_mobile_no, "field 'mMobileNo'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'mPhone'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.reg_verifyCode, "field 'mVerifyCode'", EditText.class);
    target.mSendSMS = Utils.findRequiredViewAsType(source, R.id.reg_tv_sendSMS, "field 'mSendSMS'", TextView.class);
    target.cb_note = Utils.findRequiredViewAsType(source, R.id.cb_note, "field 'cb_note'", CheckBox.class);
    target.btCapContainer = Utils.findRequiredViewAsType(source, R.id.container_bt_capability, "field 'btCapContainer'", LinearLayout.class);
    target.rl_sms_verify = Utils.findRequiredViewAsType(source, R.id.rl_sms_verify, "field 'rl_sms_verify'", RelativeLayout.class);
    target.rl_send_code = Utils.findRequiredViewAsType(source, R.id.rl_send_code, "field 'rl_send_code'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references. Afterwards any handler that reads these fields sees null.
    target.mEmail = null;
    target.mPassword = null;
    target.mPasswordConf = null;
    target.mCardNo = null;
    target.mConfCardNo = null;
    target.mCvc = null;
    target.mSuiteNo = null;
    target.mMobileNo = null;
    target.mPhone = null;
    target.mVerifyCode = null;
    target.mSendSMS = null;
    target.cb_note = null;
    target.btCapContainer = null;
    target.rl_sms_verify = null;
    target.rl_send_code = null;
  }
}
