/*
 * Confirm handler for the update dialog: starts AppUpgradeService with the task's
 * updateInfo.getProvince() as the downloadurl extra. It relies on updateInfo being non-null, which
 * holds because the dialog is built only when it is.
 */
package com.elbevia.icity.phone.core;

import android.content.DialogInterface;
import android.content.Intent;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.util.AppUpgradeService;

class UpgradeClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateCheckTask task;
    private final AppPhoneActivity activity;

    UpgradeClickListener(UpdateCheckTask updateCheckTask,
            AppPhoneActivity activity) {
        task = updateCheckTask;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(task.owner.context, AppUpgradeService.class);
        intent.putExtra("downloadurl",
                task.updateInfo.getProvince());
        activity.startService(intent);
    }

}
