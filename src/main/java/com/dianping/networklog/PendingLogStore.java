/*
 * Keeps the pending log-upload records in memory, keyed by task id, and mirrors them to one
 * SharedPreferences key as a JSON array string. A single shared instance is used: init loads the
 * saved records once. updateRecord then applies state changes reported for a SendAction.
 * takeUploadable claims records that are waiting or have failed, marking them as uploading. Each
 * change that matters is written back by save, but only after init has run; before that, changes
 * stay in memory and takeUploadable returns an empty list.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.dianping.networklog.store.PrefsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingLogStore {

  /**
   * When PatchProxy.isSupport returns true for this field, each method passes its arguments to
   * accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String SHAREPREFERENCES_FILE_NAME_1_NEW = "SHAREPREFERENCES_FILE_NAME_1_NEW";
  private static final String SHAREPREFERENCES_FILE_KEY_1_NEW = "SHAREPREFERENCES_FILE_KEY_1_NEW";

  /**
   * Set only after init has loaded the stored records; until then updateRecord does not persist
   * and takeUploadable hands out nothing.
   */
  @VisibleForTesting
  public volatile boolean loaded;
  @VisibleForTesting
  public SharedPreferences prefs;
  @VisibleForTesting
  public ConcurrentHashMap<String, LogRecord> pendingRecords;
  /**
   * Lets only one caller scan the map in takeUploadable at a time; a caller that loses the race
   * gets an empty list instead of waiting.
   */
  @VisibleForTesting
  public AtomicBoolean flushing;

  @VisibleForTesting
  public PendingLogStore() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4311336)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4311336);
      return;
    }

    pendingRecords = new ConcurrentHashMap<>();
    flushing = new AtomicBoolean(false);
  }

  /**
   * The holder class is initialised on first access, so the instance is created lazily the first
   * time this runs.
   */
  public static PendingLogStore getInstance() {
    return InstanceHolder.INSTANCE;
  }

  @VisibleForTesting
  public void loadFromPrefs() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15670178)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15670178);
      return;
    }

    if (prefs == null) {
      return;
    }

    String records = prefs.getString(SHAREPREFERENCES_FILE_KEY_1_NEW, null);
    // A missing or empty stored value leaves the map unchanged.
    if (TextUtils.isEmpty(records)) {
      return;
    }
    try {
      JSONArray array = new JSONArray(records);
      for (int i = 0; i < array.length(); i++) {
        LogRecord record = LogRecord.fromJson(array.getJSONObject(i));
        // Invalid entries are dropped, and a later entry with the same taskId overwrites an
        // earlier one.
        if (record.isValid()) {
          pendingRecords.put(record.taskId, record);
        }
      }
    } catch (JSONException e) {
      // A malformed entry stops the loop, but records put before it stay in the map.
      e.printStackTrace();
    }
  }

  /**
   * Synchronized together with the loaded check, so repeated or concurrent calls load only once;
   * loaded is set after loading so the flag never precedes the data.
   */
  public synchronized void init(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11340250)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11340250);
      return;
    }

    if (!loaded) {
      prefs = PrefsHelper.getPreferences(context, SHAREPREFERENCES_FILE_NAME_1_NEW);
      loadFromPrefs();
      loaded = true;
    }
  }

  public void updateRecord(SendAction sendAction, LogRecord.UploadState state) {
    if (PatchProxy.isSupport(new Object[]{sendAction, state}, this, changeQuickRedirect, 762767)) {
      PatchProxy.accessDispatch(new Object[]{sendAction, state}, this, changeQuickRedirect, 762767);
      return;
    }

    List<String> absolutePaths = new ArrayList<>();
    for (File s : sendAction.sendFileDir) {
      absolutePaths.add(s.getAbsolutePath());
    }
    LogRecord record = new LogRecord();
    record.mustWifi = sendAction.isMustWifi;
    record.maxFileSize = sendAction.maxFileSize;
    record.sendDate = sendAction.sendDate;
    record.taskId = sendAction.taskId;
    record.source = sendAction.source;
    record.files = absolutePaths;
    record.state = state;
    // Success removes the task whatever its stored state or count.
    if (state == LogRecord.UploadState.UPLOAD_SUCCESS) {
      pendingRecords.remove(record.taskId);
    } else {
      // An existing record keeps its own files and uploadCount, and only the state is copied. For
      // example, a failure reported for a record with uploadCount 4 removes it; with count 3 it
      // stays and is picked up again by takeUploadable, which raises the count to 4.
      LogRecord oldRecord = pendingRecords.get(record.taskId);
      if (oldRecord != null) {
        oldRecord.state = record.state;
        // Give up on a record that has failed after four upload attempts.
        if (oldRecord.state == LogRecord.UploadState.UPLOAD_FAIL && oldRecord.uploadCount >= 4) {
          pendingRecords.remove(oldRecord.taskId);
        }
      } else {
        pendingRecords.put(record.taskId, record);
      }
    }
    // Before init, changes stay in memory only, and a later load may overwrite entries with the
    // same taskId.
    if (!loaded) {
      return;
    }
    save();
  }

  public List<LogRecord> takeUploadable() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16274920)) {
      return (List<LogRecord>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16274920);
    }

    List<LogRecord> uploads = new LinkedList<>();
    if (!loaded) {
      return uploads;
    }
    if (flushing.compareAndSet(false, true)) {
      Enumeration<LogRecord> elements = pendingRecords.elements();
      while (elements.hasMoreElements()) {
        LogRecord element = elements.nextElement();
        if (element.state == LogRecord.UploadState.NONE ||
                element.state == LogRecord.UploadState.UPLOAD_FAIL) {
          element.state = LogRecord.UploadState.UPLOAD_ING;
          // The count is raised on claim, not on result, so it counts attempts started.
          element.uploadCount++;
          uploads.add(element);
        }
      }
      if (!uploads.isEmpty()) {
        // Persisting the UPLOAD_ING state means a claimed record is not handed out again by a
        // later call.
        save();
      }
      flushing.set(false);
    }
    return uploads;
  }

  @VisibleForTesting
  public void save() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15011285)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15011285);
      return;
    }

    SharedPreferences.Editor editor;
    // An empty map removes the key rather than storing an empty array, so loadFromPrefs then sees
    // no value.
    if (!pendingRecords.isEmpty()) {
      Enumeration<LogRecord> elements = pendingRecords.elements();
      String json;
      JSONArray array = new JSONArray();
      while (elements.hasMoreElements()) {
        JSONObject jsonObject = LogRecord.toJsonObject(elements.nextElement());
        // Records that cannot be converted are left out of the stored array.
        if (jsonObject != null) {
          array.put(jsonObject);
        }
      }

      if (prefs == null) {
        return;
      }
      json = array.toString();
      editor = prefs.edit().putString(SHAREPREFERENCES_FILE_KEY_1_NEW, json);
    } else {
      if (prefs == null) {
        return;
      }
      editor = prefs.edit().remove(SHAREPREFERENCES_FILE_KEY_1_NEW);
    }
    // apply commits the change in memory at once and writes it to disk in the background.
    editor.apply();
  }

  public static class InstanceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PendingLogStore INSTANCE = new PendingLogStore();
  }
}
