/*
 * Shows modal AlertDialogs with either one OK button or a confirm/cancel pair, and keeps at most
 * one on screen through a single static field. Each open method first tries to dismiss whatever
 * dialog that field holds, then builds, stores and shows a new one. The overloads differ only in
 * whether texts come as resource ids or strings and whether a custom view is embedded. Every
 * dialog is non-cancelable, so it closes only through its buttons.
 */
package com.prirozo.laundryvalue.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.prirozo.laundryvalue.R;

public class CommonDialog {

    static final String TAG = "CommonDialog";
    /**
     * Shared by every open method and holds the most recently created dialog, so opening any
     * dialog replaces one still showing from any other call.
     */
    private static AlertDialog currentDialog;

    public static void openSingleDialog(Context context, String strMsg, String title) {
        openSingleDialog(context, strMsg, title, null);
    }

    public static void openSingleDialog(Context context, String strMsg, String title, @Nullable DialogInterface.OnDismissListener onDismissListener) {
        // 避免多次弹出dialog

        try {
            // If dismiss throws, the failure is only logged and the method carries on to build the
            // new dialog.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception ignored) {
            if(context!=null&&context.getClass()!=null){
                Log.i("jordan", "context=="+context.getClass().getSimpleName());
            }

            Log.i("jordan", "openSingleDialog==>catch");
            ignored.printStackTrace();
        }

        // After a successful dismiss isShowing is false, so this branch normally runs; the else
        // path is reached only when the previous dialog is still showing, which means dismiss
        // failed above.
        if (currentDialog == null || (currentDialog != null && !currentDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            //设置对话框不可以取消弹窗
            builder.setCancelable(false);
            // strMsg goes into the title slot and title into the message body, so callers pass the
            // heading as the second argument.
            builder.setTitle(strMsg);
            builder.setMessage(title);
            // A null listener still closes the dialog on tap, because AlertDialog buttons dismiss
            // by default.
            builder.setPositiveButton(R.string.dialog_ok, null);
            // This listener fires whenever the dialog closes, including through the OK button,
            // since cancelling is disabled.
            if (onDismissListener != null) {
                builder.setOnDismissListener(onDismissListener);
            }
            // The field is set before show, so if show throws it still holds this dialog;
            // isShowing is then false and the next call simply replaces it.
            currentDialog = builder.create();
            try {
                Log.i("jordan", "openSingleDialog: vDialog.show();");
                currentDialog.show();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }else{
            Log.i("jordan", "else    vDialog=="+currentDialog);
        }
    }

    /**
     * Resource-id variant without a custom view; it passes null for the view.
     */
    public static void openDoubleDialog(Context context, int msg, int title,
                                        DialogInterface.OnClickListener positivClickListener,
                                        DialogInterface.OnClickListener negativClickListener) {
        openDoubleDialog(context, msg, title, positivClickListener, negativClickListener, null);
    }

    /**
     * msg becomes the title and title the body, both as string resource ids; button labels come
     * from the app's dialog_ok and dialog_cancel strings.
     */
    public static void openDoubleDialog(Context context, int msg, int title,
                                        DialogInterface.OnClickListener positivClickListener,
                                        DialogInterface.OnClickListener negativClickListener, @Nullable View view) {


        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception ignored) {
            Log.i("jordan", "openDoubleDialog==>catch");
            ignored.printStackTrace();
        }

        if (currentDialog == null || (currentDialog != null && !currentDialog.isShowing())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(msg);
            builder.setMessage(title);
            builder.setCancelable(false);
            // The optional view is placed in the dialog's content area below the message.
            if (view != null) {
                builder.setView(view);
            }

            builder.setPositiveButton(context.getText(R.string.dialog_ok),
                    positivClickListener);
            builder.setNegativeButton(context.getText(R.string.dialog_cancel),
                    negativClickListener);


            currentDialog = builder.create();
            try {
                currentDialog.show();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }else{
            Log.i("jordan", "else    vDialog=="+currentDialog);
        }

    }

    /**
     * Same flow as the resource-id variant, but button labels and texts are plain strings; msg
     * again becomes the title and title the body.
     */
    public static void openDoubleDialog(Context context, String posButtonTilte, String negButtonTilte, String msg, String title,
                                        DialogInterface.OnClickListener positivClickListener,
                                        DialogInterface.OnClickListener negativClickListener, @Nullable View view) {

        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception ignored) {
            Log.i("jordan", "openDoubleDialog==>catch");
            ignored.printStackTrace();
        }

        if (currentDialog == null || (currentDialog != null && !currentDialog.isShowing())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(msg);
            builder.setMessage(title);
            builder.setCancelable(false);
            if (view != null) {
                builder.setView(view);
            }

            builder.setPositiveButton(posButtonTilte,
                    positivClickListener);
            builder.setNegativeButton(negButtonTilte,
                    negativClickListener);


            currentDialog = builder.create();
            try {
                currentDialog.show();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }else{
            Log.i("jordan", "else    vDialog=="+currentDialog);
        }

    }
}
