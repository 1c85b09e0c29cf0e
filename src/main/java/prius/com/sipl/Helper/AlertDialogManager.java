package prius.com.sipl.Helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import prius.com.sipl.IPriusInterfaces.ICustomClickListener;

/**
 * Shows a titled message. With neither listener it is a notice with OK only; with either listener
 * it is a question with OK and Cancel, each calling its listener when one is given.
 */
public class AlertDialogManager {

    Context context;

    public AlertDialogManager(Context context) {
        this.context = context;
    }

    public void showDialog(String title, String message, boolean cancelable,
                           final ICustomClickListener okListener, final ICustomClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick();
                }
            }
        });
        if (okListener != null || cancelListener != null) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick();
                    }
                }
            });
        }
        builder.show();
    }
}
