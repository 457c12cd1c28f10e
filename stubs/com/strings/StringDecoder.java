package com.strings;

/**
 * Stand-in for the string decoder that the host build supplies. The project's strings stay hidden:
 * this returns its argument unchanged, so equal hidden strings stay equal and different ones stay
 * different.
 */
public final class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
