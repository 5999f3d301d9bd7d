package com.pelnemex.sdk.util.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.callback.StatisticsCallback;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.StatisticsRecord;
import com.pelnemex.sdk.model.DataStatisticsModel;
import com.pelnemex.sdk.util.location.LocationHelper;
import com.pelnemex.sdk.util.analytics2.EventLogger;
import com.pelnemex.sdk.util.analytics2.EventTracker;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计和上报
 */
public class StatisticsReporter implements StatisticsCallback
{
    private static StatisticsReporter instance;


    private Context appContext;
    private int versionCode;  //  应用版本号
    private String deviceId;  //  直接获取 Build.ID
    /**
     * Records are read from key 1 up to the stored index.
     */
    private static int defaultIndex = 1;
    private SimpleDateFormat dateFormat = null;  //  事件时间
    private DataStatisticsModel model;


    public static synchronized StatisticsReporter getInstance()
    {
        if (instance == null)
            instance = new StatisticsReporter();

        return instance;
    }

    /**
     * Must run before track or trackEvent, because dateFormat and model are only set here.
     */
    public void init(Context context)
    {
        appContext = context.getApplicationContext();
        versionCode = getVersionCode(context);
        deviceId = getDeviceId();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        model = new DataStatisticsModel();
        model.addCallBack(this);

    }


    /**
     * Uses the application context saved by init.
     */
    public void track(String page, String event)
    {
        trackEvent(appContext, page, event);
    }


    /**
     *  @param eventName       事件名称
     */
    public void trackEvent(Context context, String pageName, String eventName)
    {
        StatisticsRecord record = null;
        String eventTime = dateFormat.format(System.currentTimeMillis());

        //        友盟统计
        EventLogger.logEvent(context, eventName, eventTime);
        EventTracker.logEvent(context, eventName);

        // Latitude and longitude are fetched in two separate lookups, so they may come from
        // different fixes. Either one is null when permission is denied or there is no fix.
        LocationHelper locationHelper = new LocationHelper();
        String longitude = locationHelper.getLongitude(context);
        String latitude = locationHelper.getLatitude(context);

        record = new StatisticsRecord(pageName, eventName, eventTime, latitude, longitude);


        // Re-inits the store on every event, so saving works even if the store was never
        // initialised elsewhere.
        StatisticsStore.getInstance().init(context);
        if (record != null)
            StatisticsStore.getInstance().save(record);

        // After save, index is the number of records now held, for example 5 after the fifth
        // event.
        int index = StatisticsStore.getInstance().getIndex();
        uploadRecords(index);
    }

    /**
     * 保存的记录超过 4 条时打包上传
     */
    private void uploadRecords(int index)
    {
        JSONArray jsonArray = new JSONArray();
        if (index > 4)
        {
            Log.d("index==", "" + index);
            for (int i = defaultIndex; i < index + 1; i++)
            {
                StatisticsRecord record = StatisticsStore.getInstance().load("statistics_data" + i);
                JSONObject json = new JSONObject();
                try
                {
                    json.put("pageName", record.getPageName());
                    json.put("eventType", record.getEventType());
                    json.put("eventTime", record.getEventTime());
                    json.put("latitude", record.getLatitude());
                    json.put("longitude", record.getLongitude());
                    jsonArray.put(json);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            // Upload happens only when the user id, game id and device id are all non-null.
            // Otherwise records keep building up.
            if (AppDataManager.getUid() != null && AppDataManager.getProductId() != null && DeviceIdHelper.getDeviceId() != null)
            {
                model.updateDataStatics(versionCode, deviceId, jsonArray.toString());

            }

        }

    }


    /**
     * 获取版本号 versionCode
     */
    public int getVersionCode(Context context)
    {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.versionCode;
    }

    /**
     * 获取 Build.ID 作为设备标识
     */
    public String getDeviceId()
    {
        return Build.ID;
    }

    /**
     * 获取当前应用的包信息
     */
    private PackageInfo getPackageInfo(Context context)
    {
        PackageInfo pi = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    public void onSuccess(int code)
    {
        Log.d("index==", code + "--d");
        // 200 means the batch was accepted, so the stored records and sequence are reset.
        if (code == TimeBasicResponse.CODE_SUCCESS)
        {
            StatisticsStore.getInstance().clear();
        }
        else
        {
            // On any other code, records are kept for the next attempt. They are dropped once 200
            // or more have piled up, which caps the store's size.
            if (StatisticsStore.getInstance().getIndex() >= 200)
                StatisticsStore.getInstance().clear();
        }
    }

    @Override
    public void onFailed(int errCode, String errMsg)
    {
        Log.e("index==", "errCode= " + errCode + " ,  errDesc= " + errMsg);
        // The same 200-record cap applies when the request fails.
        if (StatisticsStore.getInstance().getIndex() >= 200)
            StatisticsStore.getInstance().clear();
    }

}
