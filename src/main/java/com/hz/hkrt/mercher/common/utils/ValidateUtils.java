package com.hz.hkrt.mercher.common.utils;

import java.util.regex.Pattern;

/**
 * Password rules checked live on the reset screen.
 */
public class ValidateUtils {

    private static final Pattern DIGIT = Pattern.compile(".*\\d.*");
    /**
     * 8 to 20 characters, each a letter, a digit or a printable ASCII symbol; no spaces.
     */
    private static final Pattern LEGAL_PASSWORD = Pattern.compile("[\\x21-\\x7E]{8,20}");

    public static boolean containsDigit(String str) {
        return str != null && DIGIT.matcher(str).matches();
    }

    public static boolean isLegalPassword(String password) {
        return password != null && LEGAL_PASSWORD.matcher(password).matches();
    }
}
