// Stand-in for com.lzy.okgo.cache.CacheMode (OkGo 2.x): only DEFAULT (no cache) is used; no caching is done.
package com.lzy.okgo.cache;

public enum CacheMode {
	DEFAULT
}
