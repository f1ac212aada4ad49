/*
 * Exercises the base utilities: IdGenerate under four threads, ObjectUtil.buildBaseObject for each
 * target type, AssertUtil.isNull on empty containers, and NetworkUtil.getHostIP against this
 * machine's interfaces.
 */
package com.fenvelin.code.base.utils;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void idGenerateIncreasesPerThreadAndNeverRepeats() throws Exception {
		IdGenerate gen = new IdGenerate(3, 5);
		Set<Long> all = ConcurrentHashMap.newKeySet();
		Callable<Boolean> task = () -> {
			long last = -1;
			for (int i = 0; i < 20000; i++) {
				long id = gen.nextId();
				// Ids must rise within each thread. The shared set catches any repeat between
				// threads.
				if (id <= last || !all.add(id)) return false;
				last = id;
			}
			return true;
		};
		ExecutorService pool = Executors.newFixedThreadPool(4);
		for (Future<Boolean> f : pool.invokeAll(Collections.nCopies(4, task))) assertThat(f.get(60, SECONDS)).isTrue();
		pool.shutdown();
		// 80000 is 4 threads times 20000 ids, so not one id was a duplicate.
		assertThat(all).hasSize(80000);
		long id = gen.nextId();
		// Bits 12 to 16 hold the machine id and bits 17 to 21 the datacenter id. With 3 and 5
		// given, (id >> 17) & 31 is 3 and (id >> 12) & 31 is 5.
		assertThat(new long[] { (id >> 17) & 31, (id >> 12) & 31 }).containsExactly(3, 5);
	}

	@Test
	void buildBaseObjectPerType() {
		// Each row is target type, input text and expected value. TRUE gives true and yes gives
		// false, so only the word true counts. char is not handled and gives null.
		Object[][] cases = { { String.class, "s", "s" }, { int.class, "7", 7 }, { Integer.class, "7", 7 }, { long.class, "7", 7L },
				{ Long.class, "7", 7L }, { double.class, "1.5", 1.5 }, { Double.class, "1.5", 1.5 }, { float.class, "1.5", 1.5f },
				{ Float.class, "1.5", 1.5f }, { boolean.class, "TRUE", true }, { Boolean.class, "yes", false }, { byte.class, "7", (byte) 7 },
				{ Byte.class, "7", (byte) 7 }, { char.class, "c", null } };
		for (Object[] c : cases) assertThat(ObjectUtil.buildBaseObject((Class<?>) c[0], (String) c[1])).isEqualTo(c[2]);
		// A bad number is not caught; the NumberFormatException reaches the caller.
		assertThatThrownBy(() -> ObjectUtil.buildBaseObject(Long.class, "x")).isInstanceOf(NumberFormatException.class);
	}

	@Test
	void isNullTreatsEmptyCollectionsAsNull() {
		// Null and an empty list, set or map all count as null. An empty string does not.
		assertThat(Arrays.asList(null, List.of(), new HashSet<>(), Map.of())).allMatch(AssertUtil::isNull);
		assertThat(Arrays.asList("", List.of(1), Set.of(1), Map.of(1, 1))).noneMatch(AssertUtil::isNull);
	}

	@Test
	void hostIpIsANonLoopbackIpv4OfThisMachine() throws Exception {
		String ip = NetworkUtil.getHostIP();
		// getHostIP returns null exactly when no interface has a non-loopback IPv4 address.
		assertThat(ip == null).isEqualTo(NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
				.noneMatch(a -> a instanceof Inet4Address && !a.isLoopbackAddress()));
		if (ip != null) {
			assertThat(ip).matches("[\\d.]{7,15}").doesNotStartWith("127.");
			assertThat(NetworkInterface.getByInetAddress(InetAddress.getByName(ip))).isNotNull();
		}
	}
}
