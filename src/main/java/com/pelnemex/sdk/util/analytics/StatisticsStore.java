package com.pelnemex.sdk.util.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.sdk.data.StatisticsRecord;

public class StatisticsStore
{
    private static StatisticsStore instance;
    /**
     * The number the next record is stored under: init carries it on from the stored "index", so
     * records kept from an earlier run are not overwritten.
     */
    public static int sequence = 1;

    public static StatisticsStore getInstance()
    {
        if (instance == null)
            instance = new StatisticsStore();

        return instance;
    }

    private boolean isSdkSupported;
    private Context appContext;
    private SharedPreferences preferences;

    protected StatisticsStore()
    {
        isSdkSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public void init(Context context)
    {
        appContext = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences("main", Context.MODE_PRIVATE);
        sequence = preferences.getInt("index", 0) + 1;
    }

    /**
     * Reopens the "main" preferences lazily when init has set appContext but preferences is still
     * null.
     */
    protected void ensurePreferences()
    {
        if (preferences == null && appContext != null)
        {
            preferences = appContext.getSharedPreferences("main", Context.MODE_PRIVATE);
        }
    }

    /**
     * 保存统计数据
     */
    public void save(StatisticsRecord record)
    {
        // If init has never run, nothing is saved.
        ensurePreferences();

        if (preferences == null)
            return;

        SharedPreferences.Editor editor = preferences.edit();
        // A null record still applies an empty edit but does not advance sequence.
        if (record != null)
        {
            Gson gson = new Gson();
            String json = gson.toJson(record);
            Log.d("STR==", json);
            // Records are stored as JSON under "statistics_data1", "statistics_data2" and so on.
            // "index" always holds the last number written.
            editor.putString("statistics_data" + sequence, json);
            editor.putInt("index", sequence);
            sequence++;
        }

        editor.apply();
    }


    public StatisticsRecord load(String key)
    {
        ensurePreferences();
        if (preferences == null)
            return null;
        StatisticsRecord record = null;
        String str = preferences.getString(key, null);
        if (str != null)
        {
            Gson gson = new Gson();
            record = gson.fromJson(str, StatisticsRecord.class);
        }
        return record;
    }

    /**
     * Returns -1 when nothing has been saved or preferences are unavailable.
     */
    public int getIndex()
    {
        ensurePreferences();
        if (preferences == null)
            return -1;

        return preferences.getInt("index", -1);
    }

    /**
     * 清除所有统计数据
     */
    public void clear()
    {
        ensurePreferences();
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            // commit writes synchronously, so the cleared file is in place before sequence is
            // reset to 1.
            editor.commit();
        }
        sequence = 1;
    }


}
