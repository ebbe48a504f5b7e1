/*
 * Stores and reads string settings in one private Android SharedPreferences file named by
 * SAVE_NAME. Each method reopens that file through the Context given to the constructor, so
 * instances share no state beyond the file itself, and any instance sees what another has
 * committed. Writers build an Editor, apply their changes and call commit(), which writes before
 * returning. Readers return what is stored now, and getParams falls back to an empty string.
 */
package com.dorbenia.en.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 配置基本工具类
 *
 */
public class SystemSharedPreferences {
    /**
     * Every instance opens the same file under this name; changing it points all reads and writes
     * at a different, empty file.
     */
    private static String SAVE_NAME = "kebang_shared_preferences";
    private Context context;

    public SystemSharedPreferences(Context context) {
        this.context = context;
    }

    /**
     * 保存多个参数
     *
     * @param params
     */
    public void saveParams(Map params) {
        if (params != null && !params.isEmpty()) {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            SharedPreferences settings = context.getSharedPreferences(SAVE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();

            Set entries = params.entrySet();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                // Keys and values are stored via toString(), so {"id": 7} is saved as "id" with
                // the string "7". A null key or value throws NullPointerException before commit,
                // so nothing from the map is saved.
                Map.Entry e = (Map.Entry) iterator.next();
                editor.putString(e.getKey().toString(), e.getValue().toString());
            }
            // All entries go out in one commit, so readers see none of them or all of them; the
            // boolean result is ignored.
            editor.commit();
        }
    }

    /**
     * 清除指定参数
     *
     * @param param
     */
    public void removeParams(String param) {
        // A null or empty key returns at once without opening the file.
        if (param != null && !"".equals(param)) {
            SharedPreferences settings = context.getSharedPreferences(SAVE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(param);
            editor.commit();
        }
    }

    /**
     * 获取所有参数
     *
     * @return
     */
    public Map getAllParams() {
        SharedPreferences settings = context.getSharedPreferences(SAVE_NAME, 0);
        return settings.getAll();
    }

    /**
     * 获取参数
     *
     * @param key
     * @return
     */
    public String getParams(String key) {
        SharedPreferences settings = context.getSharedPreferences(SAVE_NAME, 0);
        // A missing key yields "", so callers cannot tell an absent key from an empty value; a
        // non-String value under the key throws ClassCastException.
        return settings.getString(key, "");
    }

    /**
     * 设置参数
     *
     * @param key
     * @param value
     */
    public void setParams(String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(SAVE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
