package com.zenvetec.mplmatka.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetec.mplmatka.model.DashboardGame;

import java.util.List;

/**
 * The app's stored values, kept in one private preferences file. A value never stored reads as
 * "", a list never stored as null.
 */
public class ShareprefManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mplmatka", Context.MODE_PRIVATE);
    }

    public static String getExamData(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void setExamData(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Stores a game list as JSON under the key. */
    public static void setDashboardList(String key, List<DashboardGame> list, Context context) {
        setExamData(key, new Gson().toJson(list), context);
    }

    public static List<DashboardGame> getList(String key, Context context) {
        return new Gson().fromJson(prefs(context).getString(key, null),
                new TypeToken<List<DashboardGame>>() { }.getType());
    }
}
