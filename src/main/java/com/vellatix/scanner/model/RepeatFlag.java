/*
 * Integer flags marking a value as unique (1) or duplicate (2); any other number, 0 included,
 * matches neither.
 */
package com.vellatix.scanner.model;

/** 重复标记的整型常量。 */
public final class RepeatFlag {
    private RepeatFlag() {}

    /** 唯一。 */
    public static final int UNIQUE = 1;
    /** 重复。 */
    public static final int DUPLICATE = 2;

    public static final RepeatFlag INSTANCE = new RepeatFlag();
}
