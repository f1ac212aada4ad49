package com.fenvelin.code.base.utils;

/**
 * Increasing long ids: milliseconds since EPOCH (41 bits), datacenter id (5 bits), machine id
 * (5 bits) and a per-millisecond sequence (12 bits).
 */
public class IdGenerate {

	private static final long EPOCH = 1420041600000L;
	private static final long DATACENTER_BITS = 5L;
	private static final long MACHINE_BITS = 5L;
	private static final long SEQUENCE_BITS = 12L;
	/**
	 * Low 12 bits set, i.e. 4095, so the sequence wraps to 0 after 4096 ids in one millisecond.
	 */
	private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

	private final long datacenterId;
	private final long machineId;
	private long sequence = 0L;
	private long lastTimestamp = -1L;

	/**
	 * Both ids must lie in 0 to 31, because they are shifted into 5-bit fields without masking.
	 */
	public IdGenerate(long datacenterId, long machineId) {
		this.datacenterId = datacenterId;
		this.machineId = machineId;
	}

	public synchronized long nextId() {
		long timestamp = System.currentTimeMillis();
		if (timestamp < lastTimestamp) {
			// The clock went back: keep counting on the last millisecond rather than repeat ids.
			timestamp = lastTimestamp;
		}
		if (timestamp == lastTimestamp) {
			sequence = (sequence + 1) & SEQUENCE_MASK;
			// The sequence ran out for this millisecond, so spin until the clock passes it.
			if (sequence == 0) {
				while ((timestamp = System.currentTimeMillis()) <= lastTimestamp) {
					Thread.yield();
				}
			}
		} else {
			sequence = 0L;
		}
		lastTimestamp = timestamp;
		// E.g. datacenter 3 and machine 5 land at bits 17 and 12, which UtilsTest reads back.
		return ((timestamp - EPOCH) << (DATACENTER_BITS + MACHINE_BITS + SEQUENCE_BITS))
				| (datacenterId << (MACHINE_BITS + SEQUENCE_BITS))
				| (machineId << SEQUENCE_BITS)
				| sequence;
	}
}
