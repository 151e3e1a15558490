/*
 * Builds a prefix tree from a JSON object that maps URI patterns to appId and pagePath targets,
 * then matches incoming URIs against it. The root's children are keyed by scheme, the next level
 * by host, and each level after that by one path segment. A pattern ending in "/" stores its
 * target on the node's slashChild, and a pattern with a query stores it in queryRoutes under its
 * encoded query. During match, preferRoute lets each later non-null candidate replace the earlier
 * one. Slash routes met along the way therefore act as prefix fallbacks, and deeper or
 * query-specific routes win over them.
 */
package com.meituan.msc.modules.router;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteTrie {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Value stored for one pattern; fromJson only creates one when both fields are non-empty.
     */
    public static class RouteTarget {
        public static ChangeQuickRedirect changeQuickRedirect;
        // appId
        public String appId;
        // pagePath
        public String pagePath;
    }

    /**
     * Target for a pattern that ends exactly at this node, with no trailing slash and no query.
     */
    public RouteTarget route;

    /**
     * Created lazily by getOrCreateChild. It is null on a node that has never had a child, and
     * match treats that as the end of the walk.
     */
    public Map<String, RouteTrie> children;
    // query的子节点，query候选按长度倒序遍历
    public Map<String, RouteTarget> queryRoutes;
    // 尾部斜杠对应的子节点
    public RouteTrie slashChild;

    /**
     * Returns the target of the first key that is a prefix of the query. With the map built by
     * putQueryRoute, keys are tried longest first. For example, with keys "a=1" and "a=1&b=2", the
     * query "a=1&b=2&c=3" returns the "a=1&b=2" target. Returns null when the node, its map or the
     * query is null, or when no key matches.
     */
    public static RouteTarget findQueryRoute(RouteTrie trie, String query) {
        if (PatchProxy.isSupport(new Object[]{trie, query}, null, changeQuickRedirect, 14796706)) {
            return (RouteTarget) PatchProxy.accessDispatch(new Object[]{trie, query}, null, changeQuickRedirect, 14796706);
        }
        if (trie != null && trie.queryRoutes != null && query != null) {
            for (String key : trie.queryRoutes.keySet()) {
                if (query.startsWith(key)) {
                    return trie.queryRoutes.get(key);
                }
            }
        }
        return null;
    }

    public static RouteTrie fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 11201581)) {
            return (RouteTrie) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 11201581);
        }
        // Malformed JSON makes the whole result null, while a bad entry inside valid JSON only
        // skips that entry.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        RouteTrie rootTrie = new RouteTrie();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            try {
                String routePattern = keys.next();
                JSONObject routeTarget = jsonObject.optJSONObject(routePattern);
                // Non-object values are ignored, so one malformed entry does not stop the rest
                // from loading.
                if (routeTarget == null) {
                    continue;
                }
                String appId = routeTarget.optString("appId");
                String pagePath = routeTarget.optString("pagePath");
                // scheme, host
                Uri uri = Uri.parse(routePattern);
                // Entries without both appId and pagePath, or with a non-hierarchical pattern, are
                // skipped silently.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)
                        || !uri.isHierarchical()) {
                    continue;
                }
                RouteTrie child = rootTrie.getOrCreateChild(uri.getScheme());
                child = child.getOrCreateChild(uri.getHost());
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    for (String segment : uri.getPathSegments()) {
                        child = child.getOrCreateChild(segment);
                    }
                }
                RouteTarget target = new RouteTarget();
                target.appId = appId;
                target.pagePath = pagePath;
                boolean endsWithSlash = path != null && path.endsWith("/");
                final String queryString = uri.getEncodedQuery();
                if (queryString != null) {
                    if (endsWithSlash) {
                        child.addSlashQueryRoute(queryString, target);
                    } else {
                        child.putQueryRoute(queryString, target);
                    }
                } else {
                    if (endsWithSlash) {
                        child.addSlashRoute(target);
                    } else {
                        // A later pattern that ends at the same node replaces the earlier target
                        // here.
                        child.route = target;
                    }
                }
            } catch (Exception e) {
                // Any exception while adding one entry is printed and that entry is dropped;
                // earlier entries stay in the tree.
                e.printStackTrace();
            }
        }
        return rootTrie;
    }

    /**
     * Lazily creates the child map, then returns the existing node for a repeated key, so patterns
     * that share a prefix share nodes.
     */
    public final RouteTrie getOrCreateChild(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 10360989)) {
            return (RouteTrie) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 10360989);
        }
        if (children == null) {
            children = new HashMap<>();
        }
        if (!children.containsKey(s)) {
            children.put(s, new RouteTrie());
        }
        return children.get(s);
    }

    public final void putQueryRoute(String queryString, RouteTarget target) {
        if (PatchProxy.isSupport(new Object[]{queryString, target}, this, changeQuickRedirect, 11678699)) {
            PatchProxy.accessDispatch(new Object[]{queryString, target}, this, changeQuickRedirect, 11678699);
            return;
        }
        // Sorting by descending length is what makes findQueryRoute try the most specific query
        // first. An identical query string still maps to one key, so the later target replaces the
        // earlier one.
        if (queryRoutes == null) {
            queryRoutes = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int result = -Integer.compare(o1.length(), o2.length());
                    // 长度相同的query不能互相覆盖
                    return result != 0 ? result : o1.compareTo(o2);
                }
            });
        }
        queryRoutes.put(queryString, target);
    }

    /**
     * Creates slashChild on first use and overwrites any target already set on it.
     */
    public final RouteTrie addSlashRoute(RouteTarget target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 3432163)) {
            return (RouteTrie) PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 3432163);
        }
        if (slashChild == null) {
            slashChild = new RouteTrie();
        }
        slashChild.route = target;
        return slashChild;
    }

    /**
     * Query routes for patterns with a trailing slash live on slashChild, kept apart from query
     * routes on the node itself.
     */
    public final void addSlashQueryRoute(String queryString, RouteTarget target) {
        if (PatchProxy.isSupport(new Object[]{queryString, target}, this, changeQuickRedirect, 2501356)) {
            PatchProxy.accessDispatch(new Object[]{queryString, target}, this, changeQuickRedirect, 2501356);
            return;
        }
        if (slashChild == null) {
            slashChild = new RouteTrie();
        }
        slashChild.putQueryRoute(queryString, target);
    }

    /**
     * Returns null for a null or non-hierarchical URI, or when no scheme or host node exists.
     */
    public RouteTarget match(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 11000898)) {
            return (RouteTarget) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 11000898);
        }
        if (uri == null || children == null || !uri.isHierarchical()) {
            return null;
        }
        RouteTrie curTrie = this;
        RouteTrie trie = children.get(uri.getScheme());
        if (trie == null || trie.children == null) {
            return null;
        }
        curTrie = trie;
        trie = curTrie.children.get(uri.getHost());
        if (trie == null) {
            return null;
        }
        // With an empty path, only the host node's own route and query routes are considered; the
        // host's slashChild is not consulted.
        if (TextUtils.isEmpty(uri.getPath())) {
            // 路径为空的情况，直接匹配host节点
            return preferRoute(null, resolveRoute(trie, uri.getEncodedQuery()));
        }
        curTrie = trie;
        RouteTarget result = null;
        // The host's slash route becomes the fallback for every non-empty path under this host.
        if (curTrie.slashChild != null) {
            result = preferRoute(result, curTrie.slashChild.route);
        }
        int size = uri.getPathSegments().size();
        String queryString = uri.getEncodedQuery();
        // A path of just "/" has no segments, so only the host slashChild's query routes can
        // refine the fallback.
        if (size == 0) {
            // 处理没有路径情况/结尾有斜杠
            if (curTrie.slashChild != null && curTrie.slashChild.queryRoutes != null && queryString != null) {
                result = preferRoute(result, RouteTrie.findQueryRoute(curTrie.slashChild, queryString));
            }
        } else {
            for (int i = 0; i < size && curTrie.children != null; ++i) {
                curTrie = curTrie.children.get(uri.getPathSegments().get(i));
                if (curTrie == null) {
                    return result;
                }
                if (i < size - 1) {
                    // 中间路径段只匹配斜杠子节点的路由，不匹配query
                    if (curTrie.slashChild != null) {
                        result = preferRoute(result, curTrie.slashChild.route);
                    }
                } else if (uri.getPath().endsWith("/")) {
                    if (curTrie.slashChild != null) {
                        result = preferRoute(result, resolveRoute(curTrie.slashChild, queryString));
                    }
                } else {
                    // The last segment without a trailing slash uses the node's own route, refined
                    // by its query routes.
                    result = preferRoute(result, resolveRoute(curTrie, queryString));
                }
            }
        }
        return result;
    }

    /**
     * A matching query route is preferred over the node's plain route. The trie argument must be
     * non-null, because its route is read directly.
     */
    public final RouteTarget resolveRoute(RouteTrie trie, String queryString) {
        if (PatchProxy.isSupport(new Object[]{trie, queryString}, this, changeQuickRedirect, 10816427)) {
            return (RouteTarget) PatchProxy.accessDispatch(new Object[]{trie, queryString}, this, changeQuickRedirect, 10816427);
        }
        return preferRoute(trie.route, findQueryRoute(trie, queryString));
    }

    /**
     * Keeps route1 only when route2 is null, so the caller passes the more specific candidate
     * second.
     */
    public final RouteTarget preferRoute(RouteTarget route1, RouteTarget route2) {
        if (PatchProxy.isSupport(new Object[]{route1, route2}, this, changeQuickRedirect, 9051534)) {
            return (RouteTarget) PatchProxy.accessDispatch(new Object[]{route1, route2}, this, changeQuickRedirect, 9051534);
        }
        return route2 != null ? route2 : route1;
    }
}
