/*
 * In-process ICacheService on a Guava cache whose size limit and write expiry come from
 * properties. The cache is built after injection, which makes the @Value fields available. Only
 * put and get work, and the per-call expiry is ignored. Interceptor calls that need getAndTouch or
 * clearKey get an UnsupportedOperationException, which the interceptor's catch turns into an
 * uncached method call.
 */
package com.fenvelin.code.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheStats;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;

/** Google Guava 缓存服务
 */
public class LocalCacheService implements ICacheService {

    /**
     * Upper bound on entries; Guava evicts entries as the cache nears this size.
     */
    @Value( value = "${cache.local.max.size}")
    private int maxSize;

    /**
     * Seconds after a write before an entry expires, the same for every key.
     */
    @Value( value = "${cache.local.expire.time}")
    private int expireTime;

    private Cache<String, Object> cache;

    private static Logger logger = Logger.getLogger( LocalCacheService.class);

    @PostConstruct
    private void initCache() {
        cache = CacheBuilder.newBuilder()
                .maximumSize( maxSize )
                .expireAfterWrite( expireTime, TimeUnit.SECONDS )
                .recordStats()
                .build();
    }

    @Override
    public void put(String key, Object obj, int expTime) {
        // expTime is not used, so the expiry is always the configured expireTime.
        logger.debug( "#depend on guava cache can't set expTime" );
        cache.put( key, obj );
    }

    @Override
    public Object get(String key) {
        return cache.getIfPresent( key );
    }

    @Override
    public Object getAndTouch(String key, int exp) {
        throw new UnsupportedOperationException( "#Not implement this method" );
    }

    @Override
    public void clearKey(String key) {
        throw new UnsupportedOperationException( "#Not implement this method" );
    }

    @Override
    public String cacheStatus() {
        // Guava records stats only when recordStats is enabled, as the builder above does.
        CacheStats cs = cache.stats();
        // The two parts have no separator, e.g. counts 3 and 5 give "loadSuccessCount: 3hitCount:
        // 5".
        return "loadSuccessCount: " + cs.loadSuccessCount() + "hitCount: " + cs.hitCount();
    }

    @Override
    public Cacheable.CacheableType cacheableType() {
        return Cacheable.CacheableType.LOCAL;
    }
}
