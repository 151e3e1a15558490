/*
 * Event-report helpers: reportAll and reportFromArray map positional strings onto reportEvent,
 * which packs the non-null fields into a map and, on the internal-test channel with the dev-mode
 * flag set, shows that map in a long toast. The remaining methods resolve string resources, join
 * string arrays and collect location fields into a map.
 */
package com.sankuai.android.spawn.utils;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageWrapper;

import java.util.HashMap;
import java.util.Map;

public class MgeLogUtils {

    /**
     * @param bid Business id
     * @param cid Cate id
     * @param act the reason of this report (Load, Click...)
     * @param lab the label of this report
     * @param val the value of this report (Column type or Id)
     */
    public static void reportEvent(String bid, String cid, String act, String lab, String val) {
        Map<String, String> values = new HashMap<>();
        if (bid != null) {
            values.put("bid", bid);
        }

        if (cid != null) {
            values.put("cid", cid);
        }

        if (act != null) {
            values.put("act", act);
        }

        if (lab != null) {
            values.put("lab", lab);
        }

        if (val != null) {
            values.put("val", val);
        }

        // The Application is looked up reflectively through ActivityThread.currentApplication, so
        // no Context parameter is needed; any Throwable from reflection, storage or the toast is
        // swallowed.
        try{
            if (TextUtils.equals("meituaninternaltest", BaseConfig.channel)) {
                Application application  = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null,(Object[])null);
                if(application!=null){
                    CIPStorageWrapper devModeCompat = CIPStorageWrapper.from(CIPStorageCenter.instance(application, "mtplatform_devmode"));
                    // The toast appears only when the "mtplatform_devmode" store holds
                    // enable_mge_toast as true; a missing key falls back to false.
                    if(devModeCompat!=null &&  devModeCompat.getBoolean("enable_mge_toast",false,"devmode")){
                        Toast.makeText(application, values.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }catch(Throwable t){
            // the dev-mode toast is optional; failures are ignored
        }
    }


    public static String [] getStrings(Context context,int ... resIds){
        // Returns null rather than an empty array when either argument is null; otherwise one
        // string per id, in order.
        if(context==null || resIds == null){
            return null;
        }
        String [] results = new String[resIds.length];
        for(int i =0; i < resIds.length; i++){
            results[i] = context.getString(resIds[i]);
        }
        return results;
    }

    public static void buildLocationParams(Location loc) {

        if (loc == null) {
            return ;
        }

        // Holds the provider, latitude and longitude, plus the Bundle's "city" extra only when it
        // is present.
        Map<String, Object> map = new HashMap<>();
        map.put("vendor", loc.getProvider());
        map.put("lat", loc.getLatitude());
        map.put("lng", loc.getLongitude());
        Bundle extras = loc.getExtras();
        if (extras != null) {
            Object  cityCode = extras.get("city");
            if(cityCode!=null){
                map.put("city",cityCode);
            }
        }
    }

    public static String[] concatArrays(String[] array, String... array1){
        // A null varargs array returns the first array itself, not a copy; e.g. {"a"} with "b","c"
        // gives a new {"a","b","c"}.
        if(array1 == null){
            return array;

        }
        String [] result = new String[array.length +array1.length];
        System.arraycopy(array,0,result,0, array.length);
        System.arraycopy(array1,0,result,array.length, array1.length);
        return result;

    }

    public static void logNothing(String ...string){
        return;
    }


    public static void reportAll(String ...string){
        reportFromArray(string);
    }


    public static void reportFromArray(String... vals){
        if(vals == null){
            return;
        }
        // bid is always null; vals[0..3] become cid, act, lab and val, missing positions become
        // null and extra entries are dropped, e.g. ("c1","click") sets only cid and act.
        reportEvent(null,vals.length > 0 ? vals[0]:null,vals.length > 1 ? vals[1]:null,vals.length > 2 ? vals[2]:null, vals.length > 3 ? vals[3]:null);
    }
}
