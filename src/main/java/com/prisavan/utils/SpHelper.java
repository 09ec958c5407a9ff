/*
 * Thin wrapper over SharedPreferences. Reads go straight to the stored file. Writes go through an
 * SpEditor whose put methods return the editor itself for chaining, and they take effect only when
 * apply is called.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，name 为 null 时使用默认配置文件
 */
public class SpHelper {

    private final SharedPreferences prefs;

    public SpHelper(Context context, String name, int mode) {
        // A null name selects the package name plus "_preferences", the file Android uses for
        // default preferences; App and HomeFragment rely on this.
        prefs = context.getSharedPreferences(name != null ? name : context.getPackageName() + "_preferences", mode);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Each call wraps a fresh editor, so edits made through two calls form separate batches.
     */
    public SpEditor getEditor() {
        return new SpEditor(prefs.edit());
    }

    public static class SpEditor {
        private final SharedPreferences.Editor editor;

        SpEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public SpEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public SpEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public SpEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            // Applies the batch to memory at once and writes it to disk in the background.
            editor.apply();
        }
    }
}
