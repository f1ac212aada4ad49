/*
 * Marks a method whose result the cache aspects look up and store. CacheableInterceptor builds the
 * key from key, and CacheableInterceptorV2 from header followed by the postfix parts; in both,
 * each comma-separated part that names a non-empty argument is replaced by that argument's value.
 * type picks the ICacheService, expTime is passed to put and getAndTouch, getAndTouch switches the
 * read, and clean deletes the key instead of reading it.
 */
package com.fenvelin.code.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存定义注解
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Cacheable {

    /**
     * 缓存key
     *
     * @return
     */
    String key() default "";

    /**
     * 业务key
     *
     * @return
     */
    String header() default "";

    /**
     * 字段key
     * @return
     */
    String postfix() default "";

    /**
     * 是否使用缓存,默认为真
     *
     * @return
     */
    boolean useCache() default true;

    /**
     * 缓存时间，默认为50
     *
     * @return
     */
    int expTime() default 50;

    /**
     * 是否设置缓存过期时间
     *
     * @return
     */
    boolean getAndTouch() default false;

    /**
     * 缓存类型，默认使用远程缓存
     *
     * @return
     */
    CacheableType type() default CacheableType.REMOTE_MEMCACHED;

    /**
     * 是否清空缓存
     *
     * @return
     */
    boolean clean() default false;

    /**
     * 根据key分组清空缓存
     *
     * @return
     */
    boolean cleanGroup() default false;

    /**
     * 根据key分组清空缓存
     *
     * @return
     */
    String keyGroup() default "";


    // Keys of the interceptors' service maps; each ICacheService reports one of these through
    // cacheableType.
    public enum CacheableType {
        /**
         * 拟使用google cache
         */
        LOCAL,
        /**
         * 远程缓存 //memcached
         */
        REMOTE_MEMCACHED,
        /**
         * 远程缓存 //Redis
         */
        REMOTE_REDIS
    }

}
