/*
 * Answers a JavaScript request for the device's phone contacts. exec asks for contact-read
 * permission through the host activity. On grant, queryAndReturnContacts reads name and number
 * rows on a background pool and sends them back as JSON. Without an activity it replies at once
 * with a fixed failure object, and a denied permission goes to jsCallbackError with the denial's
 * code. Each method first offers its call to PatchProxy, which can take it over and skip the body.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dianping.titans.utils.ContentResolverProvider;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.result.TitansPermissionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContactListJsHandler extends BaseJsHandler {
  /**
   * Static and shared by all instances; each method passes it to PatchProxy.isSupport before
   * running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void exec() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = GetContactListJsHandler.changeQuickRedirect;
    // When PatchProxy accepts the call, accessDispatch runs in its place and the rest of exec is
    // skipped; every method here opens with this same check.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "bc6c8cd761277447c61990ea075c5623", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "bc6c8cd761277447c61990ea075c5623");
      return;
    }

    // Captured before the asynchronous permission request so the later query can still use it from
    // the callback.
    final Context context = jsHost().getContext();
    // The permission request needs an activity; with none, control falls through to
    // jsFailedCallback.
    if (jsHost().getActivity() != null) {
      final String sceneToken = getSceneToken();
      TitansPermissionUtil.requestPermission(jsHost().getActivity(), "Contacts.read", sceneToken, new IRequestPermissionCallback() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResult(boolean granted, int errorCode) {

          // The boolean is packed as byte 1 or 0 in the argument array handed to PatchProxy.
          Object[] objArr = {granted?(byte)1:(byte)0, errorCode};
          ChangeQuickRedirect redirect = changeQuickRedirect;
          if (PatchProxy.isSupport(objArr, this, redirect, false, "51cc7d60f1a5fe2a9d6d34e8144314ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "51cc7d60f1a5fe2a9d6d34e8144314ff");
            return;
          }


          if (granted) {
            // The query receives a fresh getSceneToken() result, while the denial message uses the
            // token captured before the request.
            queryAndReturnContacts(context, getSceneToken());
          } else {
            jsCallbackError(errorCode, "requestPermission error sceneToken is " + sceneToken);
          }
        }

      });
      return;
    }
    jsFailedCallback();
  }

  private void queryAndReturnContacts(final Context context, final String sceneToken) {

    Object[] objArr = {context, sceneToken};
    ChangeQuickRedirect changeQuickRedirect = GetContactListJsHandler.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "a9b15a92f76320c12d78a9709835fcbe", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "a9b15a92f76320c12d78a9709835fcbe");
      return;
    }

    // The query runs on the runtime's thread pool, so jsCallback is also invoked from that pool
    // thread, not the caller's.
    KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false,
            "a72b7f4c10e65d4b36fdf4fee3cec976", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, redirect, false,
              "a72b7f4c10e65d4b36fdf4fee3cec976");
          return;
        }

        int imit = 0;
        int index = 0;
        // index is read only when limit is present; a missing index then defaults to 0 through
        // optInt.
        if (jsBean().argsJson.has("limit")) {
          imit = jsBean().argsJson.optInt("limit");
          index = jsBean().argsJson.optInt("index");
        }

        // A zero or negative limit disables paging and every phone row is returned.
        boolean page = imit > 0;
        String SORT_ORDER = "";
        final String[] projection = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

        // Paging rides on the sort-order string: limit 20 and index 40 give "_id asc LIMIT 20
        // OFFSET 40", i.e. rows 41 to 60 in _id order.
        if (page) {
          SORT_ORDER = ContactsContract.CommonDataKinds.Phone._ID + " asc " +
              String.format("LIMIT %d OFFSET %d", imit, index);
        } else {
          SORT_ORDER = ContactsContract.CommonDataKinds.Phone._ID + " asc ";
        }

        JSONObject data = new JSONObject();

        Cursor cursor = null;
        boolean authorize = false;
        PrivacyContentResolver meicontentResolver = ContentResolverProvider.getContentResolver(context, sceneToken);
        // Any exception from the query marks the reply unauthorized and leaves cursor null, so
        // contactList stays empty. A null cursor returned without an exception still reports
        // authorized true.
        try {
          cursor = meicontentResolver.query(
              ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, SORT_ORDER);
          authorize = true;
        } catch (Exception e) {
          authorize = false;
        }

        JSONArray contactList = new JSONArray();

        if (cursor != null) {
          while (cursor.moveToNext()) {
            // Column indexes follow the projection order: 0 is the display name, 1 is the number.
            String name = cursor.getString(0);
            String phoneNumber = cursor.getString(1);
            JSONObject object = new JSONObject();
            // If a put fails, contactList.put is never reached, so that row is dropped and the
            // loop continues.
            try {
              object.put("firstName", name);
              object.put("lastName", "");
              object.put("phone", phoneNumber);
              contactList.put(object);
            } catch (JSONException e) {
            }
          }
          cursor.close();
        }
        try {
          data.put("authorized", authorize);
          data.put("contactList", contactList);
          data.put("_apiVersion", getApiVersion());
        } catch (Exception e) {
        }
        // A reply is always sent, even when the list is empty or the query failed.
        jsCallback(data);
      }
    });
  }

  @Override
  public String getApiVersion() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = GetContactListJsHandler.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "734e952d13e6ed0914f6d47527b648ae", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "734e952d13e6ed0914f6d47527b648ae");
    }

    return "1.1.0";
  }

  @Override
  public int jsHandlerType() {
    return 1;
  }

  private void jsFailedCallback() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = GetContactListJsHandler.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "d4ac8d70aed1761c381d48765a9623c2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "d4ac8d70aed1761c381d48765a9623c2");
      return;
    }

    // Fixed failure reply for a missing activity; errorCode is sent as the string "-100", not a
    // number.
    JSONObject data = new JSONObject();
    try {
      data.put("authorized", false);
      data.put("errorCode", "-100");
      data.put("errorMsg", "no auth");
      data.put("_apiVersion", getApiVersion());
      data.put("status", "fail");
    } catch (JSONException e) {
    }

    jsCallback(data);
  }
}
