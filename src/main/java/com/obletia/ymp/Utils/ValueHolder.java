/*
 * Two static ints shared across the process; they start at 0 in each new process.
 */
package com.obletia.ymp.Utils;

/**
 * Values shared with PlayerService: repeatType holds the stored repeat type, fourthCounter is
 * non-zero while a skip is to be marked pending.
 */
public class ValueHolder {

    public static int repeatType = 0;
    public static int fourthCounter = 0;
}
