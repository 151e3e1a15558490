/*
 * Caches responses keyed by request URL plus the suffix "_new", storing each result with a save
 * timestamp and its headers encoded as a JSON string. save writes through put, and load reads the
 * entry back lazily when subscribed, lets the subclass build a response from it, then evicts it
 * unless that response is marked not modified. The CacheStore methods here all forward to the
 * wrapped store, so the service can itself be passed wherever a store is expected. Each method
 * first asks PatchProxy whether a replacement is registered for its numeric id; if so, that call's
 * result is used instead of the local body.
 */
package com.dianping.babel.cache;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class AbstractCacheService implements CacheService, CacheStore {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backing store shared by every read and write path; it is assigned only in the constructor.
     */
    public CacheStore store;

    public AbstractCacheService(CacheStore store) {
        if (PatchProxy.isSupport(new Object[]{store}, this, changeQuickRedirect, 8056726)) {
            PatchProxy.accessDispatch(new Object[]{store}, this, changeQuickRedirect, 8056726);
        } else {
            this.store = store;
        }
    }

    @Override
    public boolean save(BabelRequest request, BabelResponse response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, 4734716)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, 4734716)).booleanValue();
        } else if (request != null && response != null && response.result() != null) {
            // The key suffix must match the one used by load and evict, or saved entries become
            // unreachable.
            if (put(new CacheEntry(request.url() + "_new", response.result(), System.currentTimeMillis(), encodeHeaders(response.getHeaders()))) > 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Keys are lower-cased, so headers differing only by case collapse into one JSON key, and
     * which value survives depends on HashMap iteration order.
     */
    public String encodeHeaders(HashMap<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, 404258)) {
            return (String) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, 404258);
        } else if (headers == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    jsonObject.put(entry.getKey().toLowerCase(), entry.getValue());
                }
            } catch (JSONException e) {
            }
            return jsonObject.toString();
        }
    }

    /**
     * Reverses encodeHeaders; a null input yields null rather than an empty map, and malformed
     * JSON surfaces as an unchecked RuntimeException.
     */
    public HashMap<String, String> decodeHeaders(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 89561)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 89561);
        } else if (value == null) {
            return null;
        } else {
            HashMap<String, String> headers = new HashMap<String, String>();
            try {
                JSONObject jsonObject = new JSONObject(value);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    headers.put(key, jsonObject.getString(key));
                }
                return headers;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public Observable<BabelResponse> load(final BabelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 8809767)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 8809767);
        }
        // Nothing is read until subscription; a missing key emits a null entry, so buildResponse
        // must accept null.
        return Observable.create(new Observable.OnSubscribe<CacheEntry>() {
            @Override
            public void call(Subscriber<? super CacheEntry> subscriber) {
                subscriber.onNext(AbstractCacheService.storeOf(AbstractCacheService.this).get(request.url() + "_new"));
                subscriber.onCompleted();
            }
        }).map(new Func1<CacheEntry, BabelResponse>() {
            @Override
            public BabelResponse call(CacheEntry entry) {
                BabelResponse response = AbstractCacheService.this.buildResponse(request, entry);
                // An entry is consumed once: for example, a hit whose built response is not "not
                // modified" is removed, so the next load of the same URL emits null.
                if (!(entry == null || response.isNotModified())) {
                    AbstractCacheService.this.evict(request);
                }
                return response;
            }
        });
    }

    /**
     * Static accessor the anonymous subscriber uses to reach the store field.
     */
    public static CacheStore storeOf(AbstractCacheService cacheService) {
        return cacheService.store;
    }

    /**
     * Subclasses turn a stored entry, possibly null, into the response emitted by load.
     */
    public abstract BabelResponse buildResponse(BabelRequest request, CacheEntry cacheEntry);

    @Override
    public void evict(BabelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 9824432)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 9824432);
        } else {
            remove(request.url() + "_new");
        }
    }

    @Override
    public int put(CacheEntry entry) {
        // Callers such as save treat a result above zero as success.
        return PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, 2625107) ? ((Integer) PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, 2625107)).intValue() : this.store.put(entry);
    }

    @Override
    public void clear() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4953649)) {
            this.store.clear();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4953649);
        }
    }

    @Override
    public CacheEntry get(String key) {
        return PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4411453) ? (CacheEntry) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4411453) : this.store.get(key);
    }

    @Override
    public void remove(String key) {
        if (!PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2559290)) {
            this.store.remove(key);
        } else {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2559290);
        }
    }
}
