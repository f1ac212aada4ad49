/*
 * Second around advice for @Cacheable methods, built like CacheableInterceptor but keyed by the
 * annotation's header followed by its postfix parts, and active unless it is constructed with
 * false. The type-to-service map is filled once from the context. Each call then either clears its
 * key and runs the method, or reads the cache and runs the method only on a miss, storing a
 * non-empty result for expTime. Failures before the method is called fall back to a single
 * uncached call.
 */
package com.fenvelin.code.cache;

import com.fenvelin.code.base.Assert;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * AOP + Interface Set KEY-VALUE
 */
@Aspect
public class CacheableInterceptorV2 implements ApplicationContextAware {

    private static Logger logger = Logger.getLogger( CacheableInterceptorV2.class);

    private boolean activate;

    /**
     * One service per type, filled from the context's ICacheService beans as in the first version.
     */
    private final Map<Cacheable.CacheableType, ICacheService> caches = new HashMap<Cacheable.CacheableType, ICacheService>();


    /**
     * Unlike CacheableInterceptor, the no-argument constructor turns caching on.
     */
    public CacheableInterceptorV2() {
        this(true);
    }

    public CacheableInterceptorV2(boolean activate) {
        this.activate = activate;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        for (ICacheService cs : applicationContext.getBeansOfType( ICacheService.class ).values()) {
            // A later bean that reports the same CacheableType replaces an earlier one in the map.
            caches.put( cs.cacheableType(), cs );
        }
    }

    @Around ( value = " @annotation(cacheable) ")
    public Object doCacheAction(ProceedingJoinPoint pjp, Cacheable cacheable) throws Throwable {
        Object obj = null;
        boolean proceeded = false;
        try {
            if (!activate) {
                proceeded = true;
                return pjp.proceed();
            }
            MethodSignature methodSignature = (MethodSignature) pjp.getSignature();//request method
            // Key example: header "user:" and postfix "id,type", with id=7 and no type argument,
            // give "user:7type".
            String key = getkey( cacheable, parmsToMap( methodSignature.getParameterNames(), pjp.getArgs() ) );
            logger.debug("#cache key is:"+key);
            //判断是否清空
            if (cacheable.clean()) {
                // With no service for the type, cs is null and clearKey throws; with LOCAL,
                // clearKey throws UnsupportedOperationException. Either way the catch runs the
                // method without the cache.
                ICacheService cs = caches.get( cacheable.type() );
                cs.clearKey( key );
                proceeded = true;
                // A clean call returns the fresh result without storing it.
                return pjp.proceed();
            }
            obj = getOrTouch( cacheable, key );
            // Null and empty List, Set or Map results count as misses and are never stored, so
            // methods that return them run on every call.
            if (Assert.isNull( obj )) {
                synchronized (key) {
                    obj = getOrTouch( cacheable, key );
                    if (Assert.isNull( obj )) {
                        // Set before proceeding, so an exception from the method or from the put
                        // below is rethrown instead of the method being called a second time.
                        proceeded = true;
                        obj = pjp.proceed();
                        if (!Assert.isNull( obj )) {
                            ICacheService cs = caches.get( cacheable.type() );
                            cs.put( key, obj, cacheable.expTime() );
                        }
                    }
                }
            } else {
                logger.debug( "cache hit key is:" + key );
            }
        } catch (Exception e) {
            // Once called the method is not called again; a cache failure before that runs it without the cache.
            if (proceeded) {
                throw e;
            }
            // Only the message is logged, without the stack trace.
            logger.error("#cache_aop_not_executed"+e.getMessage());
            obj = pjp.proceed();
        }
        return obj;
    }

    private Object getOrTouch(Cacheable cacheable, String key) {
        ICacheService cs = caches.get( cacheable.type() );
        return cacheable.getAndTouch() ? cs.getAndTouch( key, cacheable.expTime() ) : cs.get( key );
    }

    /**
     * 获取Map
     */
    private Map<String, Object> parmsToMap(String[] parmsName, Object[] args) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Pairs each parameter name with the argument at the same index.
        for (int i = 0; i < parmsName.length; i++) {
            map.put( parmsName[i], args[i] );
        }
        return map;
    }

    /**
     * 获取缓存的KEY
     *
     * @param cacheable
     * @param parmsMap
     * @return
     */
    private String getkey(Cacheable cacheable, Map<String, Object> parmsMap) {
        StringBuilder sb = new StringBuilder();
        sb.append( cacheable.header() );            //缓存key的组成部分KEYheader
        // Each postfix part that names a non-null, non-empty argument adds that argument's
        // toString text; any other part, such as a literal separator, is added as written.
        String[] keyStr = cacheable.postfix().split( "," );
        for (String key : keyStr) {
            Object parmValue = parmsMap.get( key );
            if (Assert.isNull( parmValue )) {
                sb.append( key );
            } else {
                sb.append( parmsMap.get( key ) );
            }
        }
        return sb.toString();
    }
}
