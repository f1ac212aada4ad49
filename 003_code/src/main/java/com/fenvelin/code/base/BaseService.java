package com.fenvelin.code.base;

import com.fenvelin.code.cache.RemoteMemcachedCacheService;
import com.fenvelin.code.common.utils.IdUtils;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base for services: shared id generation, a shared async pool and cache key cleanup.
 */
public abstract class BaseService {
    @Autowired
    public RemoteMemcachedCacheService remoteMemcachedCacheService;

    /**
     * PO产生唯一ID
     *
     * @return
     */
    public String generatID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 生成15位网络编号
     */
    public String generateCode15() {
        // The first 15 of IdUtils' random digits, never starting with zero.
        return IdUtils.uuid().substring(0, 15);
    }

    /**
     * One static pool of 5 threads shared by every service instance; tasks queue when all are
     * busy.
     */
    private static final ExecutorService exe = Executors.newScheduledThreadPool(5);

    /**
     * 注册异步任务
     *
     * @param r 任务执行体
     */
    public void registAsyncTask(Runnable r) {
        exe.execute(r);
    }

    /**
     * 清处缓存
     *
     * @param async 是否异步操作
     * @param keys  key
     */
    public void cleanCacheKey(boolean async, final String... keys) {
        // Async clears return before the keys are gone, so a read straight after may still hit.
        if (async) {
            exe.execute(() -> cleanKeys(keys));
        } else {
            cleanKeys(keys);
        }
    }

    /**
     * do clean action
     */
    private void cleanKeys(String... keys) {
        for (String key : keys) {
            remoteMemcachedCacheService.clearKey(key);
        }
    }
}
