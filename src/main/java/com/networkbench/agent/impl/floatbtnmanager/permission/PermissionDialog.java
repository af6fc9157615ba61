/*
 * Checks overlay permission through the strategy returned by PermissionFactory. When it is not
 * granted, it shows a single non-cancelable alert whose button opens that strategy's settings
 * intent. The dialog field is shared by requestPermission, showDialog and the click listener,
 * which together keep at most one instance showing.
 */
package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import static app.crypto.PairDecoder.decodePair;

public class PermissionDialog {

    //主要用于悬浮按钮未开启权限的提醒



    private AlertDialog dialog;
    private Context context;

    public PermissionDialog(Context context){
        this.context = context;
    }


    /**
     * Returns true when the permission is already granted; otherwise tries to show the dialog and
     * returns false, even when showing fails. The intent is built before the check, so
     * createIntent runs on every call.
     */
    public boolean requestPermission(Activity activity) {

        BaseFragment permission = PermissionFactory.create(activity);

        final Intent intent = permission.createIntent();

        if (permission.isSupported()) {
            return true;
        }

        try{
            showDialog(activity, intent);
        }catch (Exception e){
            // A failure to build or show the dialog clears the field, so a later call can try
            // again.
            dialog = null;
        }

        return false;

    }



    private void showDialog(final Activity activity, final Intent intent){

        // Repeated calls while the dialog is up do nothing, so only one dialog is shown at a time.
        if (dialog != null && dialog.isShowing()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(decodePair("", ""))
                .setMessage(decodePair("", ""));

        String labelPart1;
        String labelPart2;
        if (intent == null) {
            labelPart1 = "";
            labelPart2 = "";
        } else {
            labelPart1 = "";
            labelPart2 = "";
        }

        // setCancelable(false) makes the button the only way to close the dialog, and its listener
        // resets the field so the next request builds a fresh one.
        dialog = builder
                .setPositiveButton(decodePair(labelPart1, labelPart2), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // A null intent, which some strategies return when no screen resolves,
                        // just closes the dialog. The intent is started with the constructor's
                        // Context, not with the activity that was passed in.
                        if ( intent != null){
                            context.startActivity(intent);
                        }

                        if (dialog != null){
                            dialog.dismiss();
                        }

                        dialog = null;
                    }
                })
                .setCancelable(false)
                .create();

        dialog.show();
    }



}
