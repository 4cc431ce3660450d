/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the update prompt uses
 * it for its later-update button.
 */
package com.elbevia.icity.phone.core;

import android.content.DialogInterface;

class DismissClickListener implements
        android.content.DialogInterface.OnClickListener {
    final UpdateCheckTask task;

    DismissClickListener(UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

}
