/*
 * A lazily created singleton that wraps one private SharedPreferences file for typed reads and
 * writes. Until init is called with a context, each getter returns its default and each put or
 * remove does nothing. Writes are committed synchronously. The getters, the putters, remove and
 * init all synchronize on the instance.
 */
package com.dordeno.mobile.component.common;

import android.content.Context;
import android.content.SharedPreferences;

public class ModelVersionPrefs {

  public static volatile ModelVersionPrefs instance;
  public SharedPreferences prefs;
  public SharedPreferences.Editor editor;
  public final static String PREF_NAME = "ve_ai_model_version_sp";

  /**
   * Set once prefs and the shared editor exist. Together with the null check on prefs, it makes
   * initPrefs do its setup only once.
   */
  public boolean initialized = false;

  public static synchronized ModelVersionPrefs getInstance() {
    if (instance == null) {
      instance = new ModelVersionPrefs();
    }
    return instance;
  }

  /**
   * Returns defaultValue when init has not run or key is null, as do getInt and getLong.
   */
  public synchronized boolean getBoolean(String key, boolean defaultValue) {
    if (prefs == null || key == null) {
      return defaultValue;
    }
    return prefs.getBoolean(key, defaultValue);
  }

  public synchronized int getInt(String key, int defaultValue) {
    if (prefs == null || key == null) {
      return defaultValue;
    }
    return prefs.getInt(key, defaultValue);
  }

  public synchronized long getLong(String key, long defaultValue) {
    if (prefs == null || key == null) {
      return defaultValue;
    }
    return prefs.getLong(key, defaultValue);
  }

  public synchronized String getString(String key, String defaultValue) {
    if (prefs == null) {
      return defaultValue;
    }
    return prefs.getString(key, defaultValue);
  }

  /**
   * Returns true whether or not prefs could be set up.
   */
  public synchronized boolean init(Context context) {
    initPrefs(context);
    return true;
  }

  /**
   * Uses the application context, so the singleton does not keep the caller's context. The editor
   * is created once and reused by remove, putBoolean and putLong.
   */
  public final void initPrefs(Context context) {
    if (prefs == null) {
      if (!initialized) {
        prefs = context.getApplicationContext()
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
          editor = prefs.edit();
          initialized = true;
        }
      }
    }
  }

  public synchronized void remove(String key) {
    if (prefs != null && editor != null) {
      editor.remove(key);
      // commit writes synchronously and returns only after the value is stored.
      editor.commit();
    }
  }

  public synchronized void putBoolean(String key, boolean value) {
    if (prefs != null && key != null) {
      editor.putBoolean(key, value);
      editor.commit();
    }
  }

  public synchronized void putInt(String key, int value) {
    if (prefs != null && key != null) {
      // putInt and putString take a fresh editor instead of the shared one, and both commit at
      // once.
      SharedPreferences.Editor val = prefs.edit();
      val.putInt(key, value);
      val.commit();
    }
  }

  public synchronized void putLong(String key, long value) {
    if (prefs != null && key != null) {
      editor.putLong(key, value);
      editor.commit();
    }
  }

  public synchronized void putString(String key, String value) {
    if (prefs != null && key != null) {
      // A null value removes the key instead of storing null. remove enters the same monitor
      // again, which Java locks allow.
      if (value == null) {
        remove(key);
      } else {
        SharedPreferences.Editor val = prefs.edit();
        val.putString(key, value);
        val.commit();
      }
    }
  }
}
