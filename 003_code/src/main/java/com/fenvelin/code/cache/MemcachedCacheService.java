/*
 * ICacheService backed by a spymemcached client that is created once at startup from a
 * comma-separated host#port list. The client uses the binary protocol, with PLAIN SASL login
 * unless testState is set. Values are stored as text, so get and getAndTouch return Strings rather
 * than the original objects. If init fails, the service does not start.
 */
package com.fenvelin.code.cache;

import com.fenvelin.code.base.Assert;
import com.fenvelin.code.base.ResultBean;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import net.spy.memcached.CASValue;
import net.spy.memcached.ConnectionFactoryBuilder;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.auth.AuthDescriptor;
import net.spy.memcached.auth.PlainCallbackHandler;

import org.apache.log4j.Logger;

/** spy MemcachedClient服务端
 *
 * @desc memcached服务端
 */
public class MemcachedCacheService implements ICacheService {

    private static Logger logger = Logger.getLogger( MemcachedCacheService.class);

    /**
     * Null until init runs, so every cache method depends on init having succeeded first.
     */
    private MemcachedClient mc = null;

    private String hostInfo;

    private String username;

    private String password;

    /**
     * When true, the client connects without authentication.
     */
    private boolean testState;

    /**
     * Uses authentication; testState is false.
     */
    public MemcachedCacheService(String hostInfo, String username, String password) {
        this(hostInfo, username, password, false);
    }

    public MemcachedCacheService(String hostInfo, String username, String password, boolean testState) {
        this.hostInfo = hostInfo;
        this.username = username;
        this.password = password;
        this.testState = testState;
    }

    /**
     * Init failures are logged and thrown, so the bean does not start without a client.
     */
    @PostConstruct
    public void init() {
        try {
            initCacheClient( loadCacheHost( hostInfo ) );
        } catch (Exception e) {
            logger.error( "#init memcached client fail ", e );
            throw new IllegalStateException( "#init memcached client fail", e );
        }
    }

    private List<InetSocketAddress> loadCacheHost(final String hostInfo) {
        List<InetSocketAddress> list = new ArrayList<InetSocketAddress>();
        // Format example: "cacheA#11211,cacheB#11212" gives two addresses; an entry without "#" or
        // with a non-numeric port throws, and init turns that into IllegalStateException.
        String[] info = hostInfo.split( "," );
        for (String item : info) {
            String[] host = item.split( "#" );
            list.add( new InetSocketAddress( host[0], Integer.parseInt( host[1] ) ) );
        }
        return list;
    }

    private void initCacheClient(List<InetSocketAddress> host) throws Exception {
        if (host.isEmpty()) {
            throw new Exception( "can't load remote service" );
        }
        ConnectionFactoryBuilder builder = new ConnectionFactoryBuilder();
        builder.setProtocol( ConnectionFactoryBuilder.Protocol.BINARY );
        if (!testState) {
            // PLAIN SASL credentials are sent with the configured username and password.
            AuthDescriptor ad = new AuthDescriptor( new String[] { "PLAIN" }, new PlainCallbackHandler( username, password ) );
            builder.setAuthDescriptor( ad );
        }
        mc = new MemcachedClient( builder.build(), host );
    }

    @Override
    public void put(String key, Object obj, int expTime) {
        // Null and empty List, Set or Map values are skipped, so nothing is written for them.
        if (!Assert.isNull( obj )) {
            String data = "";
            if (obj instanceof ResultBean) {
                // A ResultBean is stored as its JSON text and any other object as its toString, so
                // a later get returns that String.
                data = ((ResultBean) obj).toJsonString();
            } else{
                data = obj.toString();
            }
            // expTime is handed to memcached as the item's expiration; set is asynchronous and its
            // result is not awaited.
            mc.set( key, expTime, data );
        }
    }

    @Override
    public Object get(String key) {
        // Returns null on a miss, which the interceptors treat as a reason to call the method.
        return mc.get( key );
    }

    @Override
    public Object getAndTouch(String key, int exp) {
        // A miss gives a null CASValue; a hit also resets the item's expiration to exp.
        CASValue<Object> value = mc.getAndTouch( key, exp );
        if (value != null) {
            return value.getValue();
        }
        return null;
    }

    @Override
    public void clearKey(String key) {
        mc.delete( key );
    }

    @Override
    public String cacheStatus() {
        StringBuilder sb = new StringBuilder();
        Map<SocketAddress, Map<String, String>> stats = mc.getStats();
        for (Map.Entry<SocketAddress, Map<String, String>> entry : stats.entrySet()) {
            // Only the server addresses are concatenated, without separators; the statistics
            // values are not included.
            sb.append( entry.getKey().toString() );
        }
        return sb.toString();
    }

    @Override
    public Cacheable.CacheableType cacheableType() {
        return Cacheable.CacheableType.REMOTE_MEMCACHED;
    }
}
