/*
 * Stands in for Aliyun ONS, the message queue that com.aliyun.openservices:ons-client talks to: an Apache
 * RocketMQ name server and broker run in-process on 127.0.0.1, with the small HTTP address server from which
 * the ONS client learns the name server's address. A service points its ONS client here with the JVM property
 * -Dcom.aliyun.openservices.ons.addr.internal=http://127.0.0.1:<port>/rocketmq/nsaddr (see addrUrl()).
 */
package com.fenvelin.stubs.ons;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.TopicConfig;
import org.apache.rocketmq.common.constant.PermName;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.common.TlsMode;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.netty.TlsSystemConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;

public class OnsServer {

	/** The JVM property from which the ONS client takes the address server's URL. */
	public static final String ADDR_PROPERTY = "com.aliyun.openservices.ons.addr.internal";

	private static OnsServer shared;

	private final Path dir;
	private final NamesrvController namesrv;
	private final BrokerController broker;
	private final HttpServer http;

	/** Starts name server, broker and address server; the address server listens on httpPort (0: any free port). */
	public OnsServer(int httpPort) throws Exception {
		// their startup classes normally set this; without it the broker registers no topic route
		System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));
		// plain TCP like the ONS client; building the TLS context only slows the start
		TlsSystemConfig.tlsMode = TlsMode.DISABLED;
		dir = Files.createTempDirectory("ons-stand-in");

		NamesrvConfig nsConfig = new NamesrvConfig();
		nsConfig.setKvConfigPath(dir.resolve("kvConfig.json").toString());
		nsConfig.setConfigStorePath(dir.resolve("namesrv.properties").toString());
		NettyServerConfig nsNetty = new NettyServerConfig();
		nsNetty.setListenPort(0);
		namesrv = new NamesrvController(nsConfig, nsNetty);
		namesrv.initialize();
		namesrv.start();
		String nsAddr = "127.0.0.1:" + namesrv.getRemotingServer().localListenPort();

		int port = brokerPort();
		BrokerConfig brokerConfig = new BrokerConfig();
		brokerConfig.setBrokerName("ons-stand-in");
		brokerConfig.setBrokerIP1("127.0.0.1");
		brokerConfig.setBrokerIP2("127.0.0.1");
		brokerConfig.setNamesrvAddr(nsAddr);
		brokerConfig.setAutoCreateTopicEnable(true);
		NettyServerConfig brokerNetty = new NettyServerConfig();
		brokerNetty.setListenPort(port);
		MessageStoreConfig store = new MessageStoreConfig();
		store.setStorePathRootDir(dir.resolve("store").toString());
		store.setStorePathCommitLog(dir.resolve("store/commitlog").toString());
		store.setHaListenPort(port + 1);
		store.setMappedFileSizeCommitLog(256 * 1024);
		store.setMappedFileSizeConsumeQueue(1000 * 20);
		store.setMaxHashSlotNum(1000);
		store.setMaxIndexNum(4000);
		broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), store);
		if (!broker.initialize())
			throw new IllegalStateException("broker did not initialize");
		broker.start();

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/rocketmq/nsaddr", ex -> {
			byte[] body = nsAddr.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
	}

	/** The address server's URL, the value of ADDR_PROPERTY. */
	public String addrUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/rocketmq/nsaddr";
	}

	/** Creates topics ahead of use, as the ONS console does, so consumers find their route at once. */
	public void createTopic(String... topics) {
		for (String topic : topics)
			broker.getTopicConfigManager().updateTopicConfig(new TopicConfig(topic, 4, 4, PermName.PERM_READ | PermName.PERM_WRITE));
		broker.registerBrokerAll(false, false, true);
	}

	/** Whether the broker has the topic, created ahead or by a first send. */
	public boolean hasTopic(String topic) {
		return broker.getTopicConfigManager().selectTopicConfig(topic) != null;
	}

	public void stop() {
		broker.shutdown();
		namesrv.shutdown();
		// last, so that clients that lose the name server still ask here, not the ONS default hosts
		http.stop(0);
		try (Stream<Path> files = Files.walk(dir)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** One instance for the whole JVM, started on first use and stopped at exit; sets ADDR_PROPERTY. */
	public static synchronized OnsServer shared() throws Exception {
		if (shared == null) {
			shared = new OnsServer(0);
			Runtime.getRuntime().addShutdownHook(new Thread(shared::stop));
		}
		System.setProperty(ADDR_PROPERTY, shared.addrUrl());
		return shared;
	}

	/** The broker also listens on port - 2 (the clients' VIP channel) and port + 1 (HA). */
	private static int brokerPort() throws IOException {
		while (true) {
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			if (port > 1026 && free(port - 2) && free(port + 1))
				return port;
		}
	}

	private static boolean free(int port) {
		try (ServerSocket s = new ServerSocket(port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Runs until stopped; arguments: the address server's port (default 18080), then topics to create. */
	public static void main(String[] args) throws Exception {
		OnsServer server = new OnsServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		server.createTopic(Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("ONS stand-in started; use -D" + ADDR_PROPERTY + "=" + server.addrUrl());
		Thread.currentThread().join();
	}
}
