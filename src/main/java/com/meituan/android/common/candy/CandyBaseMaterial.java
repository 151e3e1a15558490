/*
 * Describes one outgoing HTTP request for the candy code. Subclasses supply the final URI, the
 * POST flag, basic-auth credentials, a version and an optional white-list filter. This class
 * derives the scheme, host, port, path, method and version from them. Each URI-derived getter
 * calls getFinalUri afresh, so a subclass whose URI changes between calls yields parts from
 * different URIs. The method, signature key and headers are mutable state held here, all null
 * until set, and most methods first offer the call to the patch dispatcher and return its result
 * when it reports support.
 */
package com.meituan.android.common.candy;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URI;
import java.util.Map;

public abstract class CandyBaseMaterial implements CandyOriginalMaterial {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null or empty means the next getHttpMethod call derives the value from isPost.
     */
    private String httpMethod;
    private Map<String, String> headers;
    private String signatureKey;

    /**
     * May return null, in which case getVersion keeps the subclass version.
     */
    public abstract IWhiteListFilter _getFilter();

    public abstract CandyVersion _getVersion();

    public abstract String getBasicAuthPassWD();

    public abstract String getBasicAuthUserName();

    public abstract URI getFinalUri();

    public abstract boolean isPost();

    public CandyBaseMaterial() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c4469c027d2bc182c79cfa0b42a5dc5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c4469c027d2bc182c79cfa0b42a5dc5", new Class[0], Void.TYPE);
            return;
        }
        this.httpMethod = null;
        this.signatureKey = null;
        this.headers = null;
    }

    @Override
    public String getScheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3fe06cc4e3e56b48cfa487efb307920", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3fe06cc4e3e56b48cfa487efb307920", new Class[0], String.class);
        }
        // A null URI gives null here and in getHost and getPath, and -1 from getPort.
        URI uri = getFinalUri();
        return uri == null ? null : uri.getScheme();
    }

    @Override
    public String getHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abc0b1046e6427b6cb32f055cbb3372e", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abc0b1046e6427b6cb32f055cbb3372e", new Class[0], String.class);
        }
        URI uri = getFinalUri();
        return uri == null ? null : uri.getHost();
    }

    @Override
    public int getPort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73ac2de4b6e58c16dc5d6b17a6bfb58c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73ac2de4b6e58c16dc5d6b17a6bfb58c", new Class[0], Integer.TYPE)).intValue();
        }
        URI uri = getFinalUri();
        // URI.getPort itself returns -1 when no explicit port is present, so callers cannot tell
        // that case from a null URI.
        return uri == null ? -1 : uri.getPort();
    }

    @Override
    public String getPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86743e0237d4976ac108c99670582995", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86743e0237d4976ac108c99670582995", new Class[0], String.class);
        }
        URI uri = getFinalUri();
        // The raw path keeps percent-escapes undecoded, so /a%20b stays /a%20b rather than
        // becoming /a b.
        return uri == null ? null : uri.getRawPath();
    }

    @Override
    public String getPass() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc2bf39ee89eebc2329fb310af69d1f0", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc2bf39ee89eebc2329fb310af69d1f0", new Class[0], String.class) : getBasicAuthPassWD();
    }

    @Override
    public String getUser() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3956048f0ce2714b4d2b9839d676689", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3956048f0ce2714b4d2b9839d676689", new Class[0], String.class) : getBasicAuthUserName();
    }

    @Override
    public String getSignatureKey() {
        // Returns whatever setSignatureKey stored, null by default.
        return this.signatureKey != null ? this.signatureKey : null;
    }

    @Override
    public CandyVersion getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3436770fdc3c38bcb26390818b24a04", 4611686018427387904L, new Class[0], CandyVersion.class)) {
            return (CandyVersion) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3436770fdc3c38bcb26390818b24a04", new Class[0], CandyVersion.class);
        }
        // Starts from the subclass version. When a filter exists, its result for the original URI
        // replaces that version, even if the result is null.
        CandyVersion version = _getVersion();
        if (_getFilter() != null) {
            try {
                version = _getFilter().filter(getOriginalUri());
            } catch (Exception e) {
                // A throwing filter is only logged, and the version chosen so far is kept.
                MTGuardLog.error(e);
            }
        }
        if (version == null) {
            // Falls back to Ver1_0 when neither the subclass nor the filter produced a version.
            version = CandyVersion.Ver1_0;
        }
        return version;
    }

    @Override
    public String getHttpMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de17dc3a3f45c375bcfbc97c6cd5d14e", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de17dc3a3f45c375bcfbc97c6cd5d14e", new Class[0], String.class);
        } else if (this.httpMethod == null || this.httpMethod.length() <= 0) {
            // The derived value is cached in the field. Later changes to isPost are not seen until
            // setHttpMethod resets it to null or empty.
            this.httpMethod = isPost() ? "POST" : "GET";
            return this.httpMethod;
        } else {
            return this.httpMethod;
        }
    }

    @Override
    public URI getOriginalUri() {
        // Without a patch, the original URI is simply the final URI.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8af6da86f589de2bb44999d760b3206c", 4611686018427387904L, new Class[0], URI.class) ? (URI) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8af6da86f589de2bb44999d760b3206c", new Class[0], URI.class) : getFinalUri();
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setSignatureKey(String key) {
        this.signatureKey = key;
    }

    @Override
    public Map<String, String> getOriginalHeaders() {
        return this.headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // Stored by reference, and getOriginalHeaders hands back this same map, null until set.
        this.headers = headers;
    }
}
