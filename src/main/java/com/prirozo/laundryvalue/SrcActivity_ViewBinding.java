/*
 * Connects SrcActivity's six @BindView fields to their layout views, and clears them again. The
 * one-argument constructor looks the views up under the activity window's decor view. Each field
 * is filled by findRequiredViewAsType, which fails with a message naming the field if its view is
 * missing or has another type. unbind nulls the fields and may run only once.
 */
package com.prirozo.laundryvalue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SrcActivity_ViewBinding implements Unbinder {
    private SrcActivity target;

    @UiThread
    public SrcActivity_ViewBinding(SrcActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SrcActivity_ViewBinding(SrcActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_rqrc, "field 'progressBar'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.reg_text_title, "field 'mTitle'", TextView.class);
        target.mInstruction = Utils.findRequiredViewAsType(source, R.id.reg_text_instruction, "field 'mInstruction'", TextView.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.reg_back_manual_btn, "field 'mBackBtn'", TextView.class);
        target.textOr = Utils.findRequiredViewAsType(source, R.id.text_or, "field 'textOr'", TextView.class);
        target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.reg_start, "field 'mStartBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SrcActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.mTitle = null;
        target.mInstruction = null;
        target.mBackBtn = null;
        target.textOr = null;
        target.mStartBtn = null;
    }
}
