/*
 * String labels for categories of code; QR and TWO_D hold the same label, so a label alone cannot
 * tell those two apart.
 */
package com.vellatix.scanner.model;

/** 编码类型的分类标签常量。 */
public final class CodeCategory {
    private CodeCategory() {}

    /** 未知格式。 */
    public static final String UNKNOWN = "未知";
    /** QR 码的标签。 */
    public static final String QR = "二维码";
    /** 其它二维码的标签。 */
    public static final String TWO_D = "二维码";
    /** 一维条形码。 */
    public static final String ONE_D = "一维码";

    public static final CodeCategory INSTANCE = new CodeCategory();
}
