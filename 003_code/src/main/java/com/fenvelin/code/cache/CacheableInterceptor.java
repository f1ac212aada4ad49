/*
 * Around advice for @Cacheable methods that serves their results from the ICacheService matching
 * the annotation's type. setApplicationContext fills the type-to-service map once. doCacheAction
 * then builds a key from the annotation's key and the call's named arguments. When clean is set it
 * clears that key and calls the method; otherwise it reads the cache and calls the method only on
 * a miss, storing a non-empty result for expTime. With activate false, every call goes straight to
 * the method.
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
public class CacheableInterceptor implements ApplicationContextAware {

    /**
     * Stays false after the no-argument constructor, which makes the aspect a pass-through.
     */
    private boolean activate;

    public CacheableInterceptor() {}

    public CacheableInterceptor(boolean activate){

        this.activate=activate;
    }

    private static Logger logger = Logger.getLogger( CacheableInterceptor.class);

    private final Map<Cacheable.CacheableType, ICacheService> caches = new HashMap<Cacheable.CacheableType, ICacheService>();


    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        String[] cacheServiceArray = applicationContext.getBeanNamesForType( ICacheService.class);
        for (String service : cacheServiceArray) {
            ICacheService cs = applicationContext.getBean( service, ICacheService.class);
            // A later bean that reports the same CacheableType replaces an earlier one, and a type
            // with no bean has no entry.
            caches.put( cs.cacheableType(), cs);
        }
        logger.debug( "#ICacheService Map size :" + caches.size() );
    }


    /**
     * 通过KEY判断缓存动作
     *
     * @param pjp
     * @param cacheable
     * @return
     */
    @Around ( value = " @annotation(cacheable) ")
    public Object doCacheAction(ProceedingJoinPoint pjp, Cacheable cacheable) throws Throwable {
        Object obj = null;
        boolean proceeded = false;
        try {
            if(!activate){
                proceeded = true;
                return pjp.proceed();
            }
            MethodSignature methodSignature = (MethodSignature) pjp.getSignature();//request method
            // Key example: key "user,id" with the argument id=42 gives "user42", because "user"
            // names no argument and is kept as text.
            String key = getkey(cacheable.key(), parmsToMap( methodSignature.getParameterNames(), pjp.getArgs() ));
            //判断是否清空
            if (cacheable.clean()) {
                // With no service for the type, cs is null, clearKey throws, and the catch runs
                // the method without the cache.
                ICacheService cs = caches.get( cacheable.type() );
                cs.clearKey( key );
                proceeded = true;
                // A clean call returns the fresh result without storing it.
                return pjp.proceed();
            }
            obj = getOrTouch( cacheable, key );
            // A miss is null or an empty List, Set or Map; empty results are never stored, so
            // methods that return them run on every call.
            if (Assert.isNull( obj )) {
                synchronized (key) {
                    obj = getOrTouch( cacheable, key );
                    if (Assert.isNull( obj )) {
                        // proceeded is set before the call, so an exception from the method or
                        // from the put below is rethrown instead of the method being called a
                        // second time.
                        proceeded = true;
                        obj = pjp.proceed();
                        if (!Assert.isNull( obj )) {
                            ICacheService cs = caches.get( cacheable.type() );
                            cs.put( key, obj, cacheable.expTime() );
                        }
                    }
                }
            } else {
                logger.info( "cache hit key is:" + key );
            }
        } catch (Exception e) {
            // Once called the method is not called again; a cache failure before that runs it without the cache.
            if (proceeded) {
                throw e;
            }
            // Only the message is logged here, not the stack trace.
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

    private String getkey(String keyStrs, Map<String, Object> parmsMap) {
        StringBuilder sb = new StringBuilder();
        // A part whose argument is missing, null or an empty collection is added as its own text;
        // any other argument is added through its toString, e.g. "list" with an empty list
        // argument adds "list".
        String[] keyStr = keyStrs.split( "," );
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
