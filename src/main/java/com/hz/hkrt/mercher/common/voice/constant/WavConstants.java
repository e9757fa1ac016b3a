/*
 * Two shared string codes, held in public static non-final fields.
 */
package com.hz.hkrt.mercher.common.voice.constant;

public class WavConstants {

    public static String successCode = "success";
    public static String escapeCode = "escape";


}
