package com.dianping.babel.cache;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;

import rx.Observable;

/**
 * Cache contract for Babel requests. Implementations choose how a request maps to a stored entry
 * and how freshness is judged.
 */
public interface CacheService {
    /**
     * Saves a {@link BabelResponse} for the {@link BabelRequest}, so that it can be later returned by {@link #load(BabelRequest)}.
     * @param request The request the response belongs to.
     * @param response The response to be saved in the cache.
     * @return <code>true</code> if save succeeded.
     */
    boolean save(BabelRequest request, BabelResponse response);

    /**
     * Loads the last-saved {@link BabelResponse} for the {@link BabelRequest} from cache.
     * The returned {@link Observable} emits a single response and then completes.
     * <p>
     * If an entry was found, the response's timestamp reflects the time when it was saved;
     * if none was found, the response carries an error.
     * </p>
     * @param request The request to load the response for.
     * @return the cached response (see {@link #save(BabelRequest, BabelResponse)}).
     * @see #evict(BabelRequest)
     */
    Observable<BabelResponse> load(BabelRequest request);

    /**
     * Removes the cache entry stored under the request's URL.
     * @param request The request whose entry is removed.
     */
    void evict(BabelRequest request);


    /**
     * 清除缓存
     */
    void clear();
}
