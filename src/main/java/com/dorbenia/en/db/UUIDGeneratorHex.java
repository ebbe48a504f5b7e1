package com.dorbenia.en.db;

/**
 * 32 hex characters: IP, JVM, hiTime, loTime and count, in that order.
 */
public class UUIDGeneratorHex extends UUIDGeneratorAbstract {

    public static String generator() {
        UUIDGeneratorHex g = new UUIDGeneratorHex();
        return String.format("%08x%08x%04x%08x%04x", g.getIP(), g.getJVM(), g.getHiTime(),
                g.getLoTime(), g.getCount());
    }
}
