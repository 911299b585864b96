/*
 * Generates 64-bit numeric ids by packing a seconds timestamp, a 12-bit server id and a 19-bit
 * per-kind counter into a BitSet through GenKey, then reading it back as a BigInteger.
 * makeServerId sets the shared serverId that every generator uses; until it is called the id is 0.
 * Three counters keep separate sequences for plain ids, order ids and coupons, and initSequence
 * resets any counter past SEQUENCE_MAX before each use. Order and coupon ids are the decimal value
 * with an "O" or "C" prefix.
 */
package com.ellaren.utils;

import java.math.BigInteger;
import java.util.BitSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UUIDGen {
    /**
     * 524,287 is the largest value 19 bits can hold, the width of the sequence field.
     */
    private static final int SEQUENCE_MAX = (1 << 19) - 1;
    private static AtomicCounter incWidValue = new AtomicCounter();
    private static AtomicCounter incOrder = new AtomicCounter();
    private static AtomicCounter incCoupon = new AtomicCounter();
    /**
     * Shared by all generators; only makeServerId writes it.
     */
    private static short serverId = 0;

    /**
     * A counter is reset only once it exceeds SEQUENCE_MAX, so the value SEQUENCE_MAX itself is
     * still issued.
     */
    private static synchronized void initSequence() {
        // 计数器超过最大值后重置为0
        if (SEQUENCE_MAX < incCoupon.get()) {
            incCoupon.set(0);
        }
        if (SEQUENCE_MAX < incOrder.get()) {
            incOrder.set(0);
        }
        if (SEQUENCE_MAX < incWidValue.get()) {
            incWidValue.set(0);
        }
    }

    public static void makeServerId(final int cClass, final int dClass) {
        // Input above these limits leaves serverId unchanged.
        if (15 >= cClass && 255 >= dClass) {
            serverId = 0;
            BitSet cClassBitMask = new BitSet();
            cClassBitMask.set(8, 11, true);
            BitSet dClassBitMask = new BitSet();
            dClassBitMask.set(0, 7, true);
            BitSet serverIdBitSet = new BitSet(12);
            // The result is cClass << 8 | dClass: cClass 3 and dClass 5 give bits 0 and 2 from
            // "00000101" and bits 8 and 9 from "0011", so serverId is 773.
            String bitString = Integer.toBinaryString(dClass);
            char[] bits = GenKey.lpad(bitString, 8, "0").toCharArray();
            for (int i = 7; i >= 0; i--) {
                try {
                    if (bits[i] == '1') {
                        serverIdBitSet.set(7 - i, true);
                    } else {
                        serverIdBitSet.set(7 - i, false);
                    }
                } catch (Exception e) {
                    serverIdBitSet.set(7 - i, false);
                }
            }
            bitString = Integer.toBinaryString(cClass);
            bits = GenKey.lpad(bitString, 4, "0").toCharArray();
            for (int i = 3; i >= 0; i--) {
                try {
                    if (bits[i] == '1') {
                        serverIdBitSet.set(11 - i, true);
                    } else {
                        serverIdBitSet.set(11 - i, false);
                    }
                } catch (Exception e) {
                    serverIdBitSet.set(11 - i, false);
                }
            }
            // Copies the 12 bits into the short.
            for (int i = 0; i < 12; i++) {
                if (serverIdBitSet.get(i)) {
                    serverId |= (1 << i);
                }
            }
        }
    }

    public static long getServerId() {
        return serverId;
    }

    public static long makeUID() {
        GenKey wid = new GenKey();
        initSequence();
        wid.setNotUsed(false)
                .setTimestmap((int) (System.currentTimeMillis() / 1000))
                .setShardKey(serverId).setSequence(incWidValue.increment());
        // With serverId 773 and sequence 1 the low 31 bits are 773 * 524,288 + 1 = 405,274,625,
        // and the timestamp shifted left by 31 is added above them.
        return Long.parseLong(wid.getGenKey().toString());
    }

    public static String makeOrderID() {
        GenKey key = new GenKey();
        initSequence();
        key.setNotUsed(false)
                .setTimestmap((int) (System.currentTimeMillis() / 1000))
                .setShardKey(serverId).setSequence(incOrder.increment());
        return "O" + key.getGenKey().toString();
    }

    public static String makeCoupon() {
        GenKey key = new GenKey();
        initSequence();
        key.setNotUsed(false)
                .setTimestmap((int) (System.currentTimeMillis() / 1000))
                .setShardKey(serverId).setSequence(incCoupon.increment());
        return "C" + key.getGenKey().toString();
    }

    private static class AtomicCounter {
        private AtomicInteger c = new AtomicInteger(0);

        public int increment() {
            return c.incrementAndGet();
        }

        public int decrement() {
            return c.decrementAndGet();
        }

        public int get() {
            return c.get();
        }

        public void set(final int value) {
            c.set(value);
        }

    }

    public static class GenKey {
        // 位布局：31-62 秒级时间戳，19-30 server id，0-18 顺序号
        private static final Logger LOGGER = LoggerFactory.getLogger(GenKey.class);
        /**
         * wId holds the id bits, bit 0 being the lowest.
         */
        private BitSet wId = new BitSet();
        private BitSet nation_mask = new BitSet(64);

        public GenKey() {
            // Marks bits 9 to 18 for getNationCode.
            nation_mask.set(9, 19, true);
        }

        /**
         * Rebuilds the bit set from a decimal id: its binary form is padded to 64 characters and
         * character i goes to bit 63 - i, so getGenKey returns the same value for a non-negative
         * input.
         */
        public GenKey(final long wid) {
            this();
            BigInteger bigWID = new BigInteger(String.valueOf(wid), 10);
            String strWidBinary = bigWID.toString(2);
            strWidBinary = lpad(strWidBinary, 64, "0");
            for (int i = 0; i < 64; i++) {
                try {
                    char bit = strWidBinary.charAt(i);
                    if (bit == '1') {
                        wId.set(63 - i, true);
                    } else {
                        wId.set(63 - i, false);
                    }
                } catch (Exception e) {
                    wId.set(63 - i, false);
                }
            }

        }

        public short getNationCode() {
            BitSet tempWid = (BitSet) wId.clone();
            tempWid.and(nation_mask);
            // Keeping only bits 9 to 18 and shifting right by 9 gives a value from 0 to 1023.
            BigInteger temp = bitsetToBinaryString(tempWid).shiftRight(9);
            return Short.parseShort(temp.toString(10));
        }

        public static BigInteger bitsetToBinaryString(final BitSet bitset) {
            StringBuffer sb = new StringBuffer();
            for (int i = 63; i >= 0; i--) {
                if (bitset.get(i)) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            }
            return new BigInteger(sb.toString(), 2);
        }

        /**
         * Reads bits 63 down to 0 as a binary string, so the result is never negative.
         */
        public BigInteger getGenKey() {
            StringBuffer sb = new StringBuffer();
            for (int i = 63; i >= 0; i--) {
                if (wId.get(i)) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            }
            return new BigInteger(sb.toString(), 2);
        }

        public GenKey setNotUsed(boolean bit) {
            wId.set(64, bit);
            return this;
        }

        public GenKey setTimestmap(int timestamp) {
            String bitString = Integer.toBinaryString(timestamp);
            char[] bits = lpad(bitString, 32, "0").toCharArray();
            // bits[31], the lowest bit, lands on bit 31 and bits[0] on bit 62.
            for (int i = 31; i >= 0; i--) {
                try {
                    if (bits[i] == '1') {
                        wId.set(62 - i, true);
                    } else {
                        wId.set(62 - i, false);
                    }
                } catch (Exception e) {
                    wId.set(62 - i, false);
                }
            }
            return this;
        }

        public GenKey setShardKey(short shardKey) {
            String bitString = Integer.toBinaryString(shardKey);
            char[] bits = lpad(bitString, 12, "0").toCharArray();
            // bits[11] lands on bit 19 and bits[0] on bit 30.
            for (int i = 11; i >= 0; i--) {
                try {
                    if (bits[i] == '1') {
                        wId.set(30 - i, true);
                    } else {
                        wId.set(30 - i, false);
                    }
                } catch (Exception e) {
                    wId.set(30 - i, false);
                }
            }
            return this;
        }

        public GenKey setSequence(int seq) {
            String bitString = Integer.toBinaryString(seq);
            char[] bits = lpad(bitString, 19, "0").toCharArray();
            // bits[18] lands on bit 0 and bits[0] on bit 18.
            for (int i = 18; i >= 0; i--) {
                try {
                    if (bits[i] == '1') {
                        wId.set(18 - i, true);
                    } else {
                        wId.set(18 - i, false);
                    }
                } catch (Exception e) {
                    wId.set(18 - i, false);
                }
            }
            return this;
        }

        // 在左侧用 addStr 补齐到 len 长度
        public static String lpad(final String str, int len, String addStr) {
            // A string already at or over len is returned unchanged, since the loop count is then
            // zero or negative.
            String result = str;
            int templen = len - result.length();
            for (int i = 0; i < templen; i++) {
                result = addStr + result;
            }
            return result;
        }
    }
}
