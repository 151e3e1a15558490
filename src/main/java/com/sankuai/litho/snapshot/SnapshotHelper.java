/*
 * Coordinates snapshot caches for a set of list positions and reports them in batches to a
 * SnapshotCacheCallbacks. addDataHolder stamps each holder's cache with the shared key, its
 * position, the context and the current clear generation, and gives it the shared callback. clear
 * stops every cache, bumps the generation and empties the set. The callback counts successes of
 * the current generation and, at chosen counts, passes every cache that has a valid path to
 * cacheSuccess. getVariableMap, used by the collector, evaluates a layout's variables into JSON.
 */
package com.sankuai.litho.snapshot;

import android.content.Context;
import android.util.SparseArray;

import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewmodel.VariableModel;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.litho.recycler.DataHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapshotHelper {

    public static final String SNAPSHOT_CACHE_MARK="snapshot_cache";
    /**
     * One shared worker thread, so the snapshot passes of all collectors run one after another.
     */
    public static ExecutorService snapshotExecutor = Jarvis.newSingleThreadExecutor("dynamiclayout-snapshothelper");
    public SparseArray<DataHolder> dataHolderSparseArray;
    public String cacheKey;
    public Context context;
    /**
     * Generation counter bumped by clear; success reports that carry an older value are ignored.
     */
    public int clearCount=0;
    public int successCount = 0;
    public int minCacheCount;
    public SnapshotCacheCallbacks cacheCallbacks;

    interface SnapshotCallback {
        void snapshotSuccess(int clearCount);
    }

    public SnapshotCallback snapshotCallback = new SnapshotCallback() {
        @Override
        public void snapshotSuccess(int count) {
            if (clearCount != count) return;
            successCount++;
            // Reports when every holder has succeeded, at each even count above minCacheCount, or
            // exactly at minCacheCount. For example, with 10 holders and a minimum of 3 it reports
            // at 3, 4, 6, 8 and 10, and when a callback is set the count resets to 0 after the
            // full report.
            if (successCount >= dataHolderSparseArray.size() || ((successCount & 1) == 0 && successCount > minCacheCount) || successCount == minCacheCount) {

                if (cacheCallbacks != null) {
                    SparseArray<SnapshotCache> cacheSparseArray = new SparseArray<>();
                    for (int i = 0; i < dataHolderSparseArray.size(); i++) {
                        int key = dataHolderSparseArray.keyAt(i);
                        SnapshotCache cache = dataHolderSparseArray.get(key).getCache();
                        // Only caches whose stored path is valid are passed on.
                        if (cache != null && cache.cachePathVaild()) {
                            cacheSparseArray.put(key, cache);
                        }
                    }

                    cacheCallbacks.cacheSuccess(cacheSparseArray);
                    if (successCount >= dataHolderSparseArray.size())
                        successCount = 0;

                }
            }
        }
    };

    public void setCacheCallbacks(SnapshotCacheCallbacks useCacheCallbacks) {
        this.cacheCallbacks = useCacheCallbacks;
    }

    public SnapshotHelper(Context context, String key) {
        dataHolderSparseArray= new SparseArray<>();
        this.cacheKey = key;
        this.context = context;
    }

    /**
     * Stops each cache before forgetting it; bumping clearCount turns any pending success from
     * those caches into a no-op.
     */
    public void clear() {
        successCount = 0;
        clearCount++;

        for (int i = 0; i < dataHolderSparseArray.size(); i++) {
            SnapshotCache cache = dataHolderSparseArray.valueAt(i).getCache();
            if (cache != null) cache.stop();
        }
        dataHolderSparseArray.clear();
    }

    public void setMinCacheCount(int minCount) {
        minCacheCount = minCount;
    }

    public void addDataHolder(int position, DataHolder xDataHolder) {
        dataHolderSparseArray.put(position,xDataHolder);
        SnapshotCache snapshotCache=xDataHolder.getCache();
        snapshotCache.setCacheKey(cacheKey);
        snapshotCache.setPosition(position);
        snapshotCache.setContext(context);
        snapshotCache.setClearCount(clearCount);
        if (snapshotCache != null) snapshotCache.setSnapshotCallback(snapshotCallback);
    }

    /**
     * Returns null without a controller or layout model, and an empty object when the model has no
     * variables. Each value is the evaluated expression, the resolved reference or the plain
     * value. Null definitions are skipped, and an entry that JSON rejects is logged and left out.
     */
    public static JSONObject getVariableMap(LayoutController controller){
        if(controller==null|| controller.getLayoutModel()==null)return null;
        JSONObject variableValues=new JSONObject();
        HashMap<String,VariableModel> map = controller.getLayoutModel().getVariables();
        if(map!= null) {
            for (Map.Entry<String, VariableModel> mapEntry : map.entrySet()) {
                VariableModel variableDef=mapEntry.getValue();
                if(variableDef==null)continue;
                Object value=null;
                if(variableDef.isExpression()){
                    value=  variableDef.evaluateExpression(controller);
                }else if(variableDef.isReference()){
                    value=variableDef.resolveReference(controller);
                }else{
                    value= variableDef.getValue(controller);
                }
                try{
                    variableValues.put(mapEntry.getKey(),value);
                } catch(JSONException e){
                    LogUtils.log("getVariableMap",e);
                }
            }
        }
        return variableValues;
    }

}
