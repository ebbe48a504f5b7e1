/*
 * Gathers parts for building IDs: the local IP and a time stamp, both fixed at class load, a
 * rolling counter, and the current time split into high and low bits.
 */
package com.dorbenia.en.db;

import java.net.InetAddress;

/**
 * 描述：ID工具类(UUID基础)
 */

abstract class UUIDGeneratorAbstract {
    private static final int IP;

    static {
        int ipadd;
        try {
            ipadd = toInt(InetAddress.getLocalHost().getAddress());
        } catch (Exception e) {
            ipadd = 0;
        }
        IP = ipadd;
    }

    private static short counter = (short) 0;
    private static final int JVM = (int) (System.currentTimeMillis() >>> 8);

    /**
     * Adds 128 to each of the first four bytes, so -128 maps to 0 and 127 to 255; shorter input
     * throws, which the static block turns into IP 0.
     */
    public static int toInt(byte[] bytes) {

        int result = 0;
        for (int i = 0; i < 4; i++) {
            result = (result << 8) - Byte.MIN_VALUE + bytes[i];
        }
        return result;
    }

    public UUIDGeneratorAbstract() {
    }

    protected int getJVM() {
        return JVM;
    }

    /**
     * Returns 0 to 32767 in turn; after 32767 the counter wraps negative, so the next call resets
     * it and returns 0.
     */
    protected short getCount() {
        synchronized (UUIDGeneratorAbstract.class) {

            if (counter < 0) {
                counter = 0;
            }

            return counter++;

        }
    }

    protected int getIP() {
        return IP;
    }

    protected short getHiTime() {
        return (short) (System.currentTimeMillis() >>> 32);
    }

    protected int getLoTime() {
        return (int) System.currentTimeMillis();
    }

}
