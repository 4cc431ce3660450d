/*
 * Checks for a newer app version on a background thread and reports the outcome on the main
 * thread. checkVersion sends a SOAP check_version request through the owning ContentManager,
 * parses the reply into updateInfo and compares the installed version code with the number parsed
 * from that reply. showResult then either opens an update dialog, whose buttons start the upgrade
 * service or dismiss it, or shows a brief status message. When manual is true, the dialog gains a
 * row that toggles the update.notification setting, and the up-to-date and failure messages are
 * not shown.
 */
package com.elbevia.icity.phone.core;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.AddressInfo;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.parser.ApiResponseParser;
import com.elbevia.icity.phone.util.AppConfig;
import com.lovenc.phone.R;

import org.ksoap2.serialization.SoapObject;

class UpdateCheckTask extends AsyncTask<Void, Void, Integer> {

    final ContentManager owner;

    private final boolean manual;
    private final AppPhoneActivity activity;
    /**
     * Set by checkVersion and read later by UpgradeClickListener for the download address, so it
     * must stay set while the dialog is open.
     */
    AddressInfo updateInfo = null;

    UpdateCheckTask(ContentManager owner, boolean manual, AppPhoneActivity activity) {
        this.owner = owner;
        this.manual = manual;
        this.activity = activity;
    }

    // Check new version, return:
    // 2 if failed to get update info;
    // 1 if update info available but no newer version;
    // 0 if newer version available.
    // 1 已是最新
    // 0 有新更新
    // 2 异常
    protected Integer checkVersion(Void... params) {

        SoapObject request = new SoapObject(" http://soap-service.example", "check_version");

        // The type is fixed to androidphone, and activeKey is taken from the owner's activeId.
        request.addProperty("type", "androidphone");

        request.addProperty("activeKey", owner.activeId);

        // Any Throwable from the call or the parsing, like a null reply, leaves updateInfo null
        // and gives result 2.
        try {
            String xml = owner.callSoap(request);
            if (xml != null)
                updateInfo = ApiResponseParser.parseUpdateInfo(xml);
        } catch (Throwable e) {
            updateInfo = null;
        }

        if (updateInfo == null)
            return 2;

        // For example, an installed version code of 12 against a parsed value of 13 gives 12 < 13,
        // result 0; a parsed value of 12 or lower gives 1.
        return ContentManager.getVersionCode(owner.context) < ContentManager.parseFloatSafe(updateInfo.getDistrict()) ? 0 : 1;
    }

    protected void showResult(Integer result) {

        if (result.intValue() == 0 && updateInfo != null) {

            // When manual is false, the current message is hidden before the dialog appears.
            if (!manual)
                activity.hideMessage();

            AlertDialog updateDialog = new AlertDialog.Builder(owner.context)
                    .setTitle("程序更新")
                    .setMessage("发现新版本: " + updateInfo.getCity()+"\n"+updateInfo.getZipCode())
                    .setPositiveButton(
                            "好，马上更新",
                            new UpgradeClickListener(this, activity))
                    .setNegativeButton("恩，稍后更新",
                            new DismissClickListener(this)).create();

            if (manual) {

                LinearLayout layout = new LinearLayout(owner.context);
                // The height of 40 is in pixels, not dp.
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 40));

                ImageView checkBox = new ImageView(owner.context);

                AppConfig cfg = AppConfig.getInstance(owner.context);

                String notifyUpdate = cfg.getValue("update.notification");
                // A missing setting is treated as on and written back as "on", so the row starts
                // with the checkbox image.
                if (notifyUpdate == null || notifyUpdate.equals("on")) {

                    if (notifyUpdate == null)
                        cfg.putValue("update.notification", "on", true);

                    checkBox.setBackgroundResource(R.drawable.checkbox);

                } else
                    checkBox.setBackgroundResource(R.drawable.checkbox_sect);

                layout.addView(checkBox);
                checkBox.setOnTouchListener(new NotificationToggleListener(this,
                        cfg, checkBox));

                TextView tx = new TextView(owner.context);
                tx.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                tx.setText("我知道了，不用提示了");
                tx.setTextColor(Color.argb(255, 180, 180, 180));
                tx.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(tx);

                updateDialog.setView(layout);
            }

            updateDialog.show();

        } else if (1 == result.intValue() && !manual) {
     
            // Results 1 and 2 produce a message only when manual is false, and it is hidden after
            // 1000 ms; with manual true they show nothing.
            activity.showMessage("当前为最新版本", false);
            activity.hideMessageLater(1000L);

        } else if (2 == result.intValue() && !manual) {


            activity.showMessage("-_- 网络不是很给力", false);
            activity.hideMessageLater(1000L);

        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return checkVersion(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }
}
