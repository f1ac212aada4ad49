package com.fenvelin.code.cache;

/**
 * Backend contract used by the interceptors; each service reports the type it registers under.
 */
public interface ICacheService {

    /**
     * 设置缓存KEY
     *
     * @param key    缓存KEY
     * @param obj    需要缓存的对象
     * @param expMin 缓存时间
     */
    public void put(String key, Object obj, int expMin);

    /**
     * 获取缓存
     *
     * @param key
     * @return
     */
    public Object get(String key);

    /**
     * 获取缓存，并且延长缓存时间
     *
     * @param key
     * @param expTime
     * @return
     */
    public Object getAndTouch(String key, int expTime);

    /**
     * 清除KEY缓存
     *
     * @param key
     */
    public void clearKey(String key);

    /**
     * 缓存状态
     */
    public String cacheStatus();

    /**
     * @return 获取当前类型，以保存到Map中
     */
    public Cacheable.CacheableType cacheableType();
}
