/*
 * Connects to the memcached servers named in a property and implements the cache service over
 * them. Spring injects the host list, credentials and test flag, then init parses the hosts and
 * builds one binary-protocol client kept in mc. Every other method uses mc, so calling them before
 * init hits a null client. Values are stored as strings, so reads return the stored string form
 * rather than the object that was put in.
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
import org.springframework.beans.factory.annotation.Value;

public class RemoteMemcachedCacheService implements ICacheService {
	private static Logger logger = Logger.getLogger(RemoteMemcachedCacheService.class);
	
	/** memcached client */
	private MemcachedClient mc = null;
	
	/** remote service host info. */
	@Value("${cache.remote.memcached.host.info}")
	private String hostInfo;
	
	/** username */
	@Value("${cache.remote.memcached.host.username}")
	private String username;
	/** password */
	@Value("${cache.remote.memcached.host.password}")
	private String password;
	/** test state */
	@Value("${cache.remote.memcached.host.test}")
	private boolean testState;
	
	/**
	 * Failures are logged and thrown, so the bean does not start with mc left null.
	 */
	@PostConstruct
	public void init(){
		try {
			initCacheClient(loadCacheHost(hostInfo));
		} catch (Exception e) {
			logger.error("#init memcached client fail ",e);
			throw new IllegalStateException("#init memcached client fail",e);
		}
	}
	/**
	 * 加载主机信息列表.
	 * @param hostInfo
	 * @return List<InetSocketAddress>
	 */
	private List<InetSocketAddress> loadCacheHost(String hostInfo){
		// hostInfo holds comma-separated "host#port" entries; for example "a#11211,b#11212" yields
		// two addresses, a:11211 and b:11212. An entry without '#', or with a port that is not a
		// number, throws here, which init turns into a startup failure.
		List<InetSocketAddress> list = new ArrayList<InetSocketAddress>();
		String[] info = hostInfo.split(",");
		for (String str : info) {
			String[] host = str.split("#");
			list.add(new InetSocketAddress(host[0], Integer.parseInt(host[1])));
		}
		return list;
	}
	
	private void initCacheClient(List<InetSocketAddress> host) throws Exception{
		// Catches a property that yields no entries, such as one made only of commas, which split
		// turns into an empty array.
		if(host.isEmpty()){
			throw new Exception("can't load remote service");
		}
		ConnectionFactoryBuilder builder = new ConnectionFactoryBuilder();
		builder.setProtocol(ConnectionFactoryBuilder.Protocol.BINARY);
		// With the test flag set, no SASL PLAIN authentication is configured, and username and
		// password go unused.
		if(!testState){
			AuthDescriptor ad = new AuthDescriptor(new String[]{"PLAIN"},new PlainCallbackHandler(username,password));
			builder.setAuthDescriptor(ad);
		}
		 // The client spreads keys across all listed servers and is shared by every cache call.
		 mc = new MemcachedClient(builder.build(), host);
	}

	@Override
	public void put(String key, Object value,int expTime) {
		// A null value is skipped, and any earlier entry under the key stays in place.
		if(!Assert.isNull(value)){
			String data = "";
			// A ResultBean is stored as its JSON text and anything else by toString, so get later
			// returns that String.
			if(value instanceof ResultBean){
				data = ((ResultBean)value).toJsonString();
			}else{
				data = value.toString();
			}
			// The set is asynchronous and its future is not awaited, so put returns before the
			// server confirms the write.
			mc.set(key, expTime, data);
		}
	}

	@Override
	public Object get(String key) {
		return mc.get(key);
	}

	@Override
	public Object getAndTouch(String key, int exp) {
		// Reads the value and resets its expiry to exp in one call; a missing key gives null.
		CASValue<Object> value = mc.getAndTouch(key, exp);
		if(value != null){
			return value.getValue();
		}
		return null;
	}

	@Override
	public void clearKey(String key) {
		mc.delete(key);
	}

	@Override
	public String cacheStatus() {
		StringBuilder sb = new StringBuilder();
		// Only the server addresses are used, joined with no separator; the statistics in the
		// inner maps are dropped.
		Map<SocketAddress,Map<String,String>> stats = mc.getStats();
		for(Map.Entry<SocketAddress, Map<String, String>> entry : stats.entrySet()){
			sb.append(entry.getKey().toString());
		}
		return sb.toString();
	}

	@Override
	public Cacheable.CacheableType cacheableType() {
		return Cacheable.CacheableType.REMOTE_MEMCACHED;
	}

	/**
	 * Exposes the shared client for operations the interface lacks; it is null until init has run.
	 */
	public MemcachedClient getMemcachedClient(){
		return mc;
	}
}
