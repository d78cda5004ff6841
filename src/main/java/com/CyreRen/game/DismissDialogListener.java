/*
 * Dialog button handler that only dismisses the dialog that was clicked.
 */
package com.CyreRen.game;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface dialog, int buttonId) {
        dialog.dismiss();
    }
}
