package com.obletia.ymp.Utils;

/**
 * Counters shared with PlayerService: firstCounter holds the stored repeat type, fourthCounter is
 * non-zero while a skip is to be marked pending.
 */
public class ValueHolder {

    public static int firstCounter = 0;
    public static int fourthCounter = 0;
}
