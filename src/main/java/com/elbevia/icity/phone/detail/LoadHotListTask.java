/*
 * Runs two loads on a background thread: the focus banner items for key "0" and the hot message
 * list. It encodes which of them succeeded as a status code, and on the UI thread applies each
 * successful result to the owner. Every result ends with owner.onRefreshComplete, so the loading
 * bar is hidden whether the loads worked or not.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;

import java.util.List;

class LoadHotListTask extends AsyncTask
{

    final NewsHotView owner;
    private final boolean showErrorOnFail;

    LoadHotListTask(NewsHotView newshotview, boolean showErrorOnFail)
    {
        owner = newshotview;
        this.showErrorOnFail = showErrorOnFail;
    }

    /**
     * Status codes: 0 both loaded, 1 only the banner, 2 only the hot list, 3 neither. Both loads
     * run every time, even when the first fails.
     */
    protected Integer checkNetworkStatus(Void avoid[])
    {
        boolean bFocus = ContentManager.getInstance().loadFocus("0");
        boolean bFlag = ContentManager.getInstance().loadHotMessages();
        if (bFocus && bFlag)
			return 0;
        if (bFocus && !bFlag)
			return 1;
        if (!bFocus && bFlag)
			return 2;
        return 3;
    }

    protected void applyNetworkStatus(Integer integer)
    {
        // Codes below 3 mean at least one load succeeded.
        if (3 > integer)
        {
            boolean flag1;
            boolean flag2;
            if (integer == 0)
            {
                flag1 = true;
                flag2 = true;
            } else
            if (1 == integer)
            {
                // flag2 stands for the banner and flag1 for the hot list, so code 1 updates only
                // the banner.
                flag2 = true;
                flag1 = false;
            } else
            if (2 == integer)
            {
                flag2 = false;
                flag1 = true;
            } else
            {
                flag1 = false;
                flag2 = false;
            }
            if (flag2)
            {
                owner.headerView.setItems((List)ContentManager.getInstance().getFocusMap().get("0"));
            }
            if (flag1)
            {
                // The hot list is replaced with the list stored under this key, then the adapter
                // is notified so getCount sees the new size.
                owner.hotList = (List)ContentManager.getInstance().getListMap().get("map.key.hotlist");
                owner.notifyAdapterChanged();
            }
        } else
        if (showErrorOnFail)
        {
            owner.activity.showAlert("提示", "-_- 网络不是很给力", false);
        }
        owner.onRefreshComplete();
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // NewsHotView starts the task with a Void array, which makes this cast hold.
        return checkNetworkStatus((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        applyNetworkStatus((Integer)obj);
    }
}
