// Stand-in for OkGo's CacheMode: the one mode the app sets; responses are never cached.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * ImmersionBar's own CacheMode also has modes that read a cache; this stub has only NO_CACHE.
     */
    NO_CACHE
}
