package com.hz.hkrt.mercher.common.voice;

import android.text.TextUtils;

import com.hz.hkrt.mercher.common.voice.util.MoneyUtils;
import com.hz.hkrt.mercher.common.voice.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a VoiceBuilder into clip names; VoicePlay plays each as assets sound2/tts_<name>.wav.
 * Digits are "0".."9", the units 拾佰仟万亿 are "shi", "bai", "qian", "wan", "yi", and the
 * decimal point is "dot".
 */
public class VoiceTextTemplate {

    /**
     * Order: prefix, amount, unit; empty parts are left out. "12.5" with prefix "success" and unit
     * "yuan" gives [success, shi, 2, dot, 5, yuan]. The amount is the number found in the text (see
     * StringUtils.extractNumber), so a sign or currency text is not spoken.
     */
    public static List<String> genVoiceList(VoiceBuilder builder) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(builder.getPrefix())) {
            result.add(builder.getPrefix());
        }
        String number = TextUtils.isEmpty(builder.getAmount()) ? "" : StringUtils.extractNumber(builder.getAmount());
        if (!number.isEmpty()) {
            if (builder.isCheckNum()) {
                addChars(result, number);
            } else {
                int point = number.indexOf('.');
                String integerPart = point < 0 ? number : number.substring(0, point);
                addChars(result, MoneyUtils.toChinese(Integer.parseInt(integerPart)));
                if (point >= 0) {
                    addChars(result, number.substring(point));
                }
            }
        }
        if (!TextUtils.isEmpty(builder.getUnit())) {
            result.add(builder.getUnit());
        }
        return result;
    }

    private static void addChars(List<String> result, String text) {
        for (char c : text.toCharArray()) {
            result.add(clipName(c));
        }
    }

    private static String clipName(char c) {
        switch (c) {
            case '拾':
                return "shi";
            case '佰':
                return "bai";
            case '仟':
                return "qian";
            case '万':
                return "wan";
            case '亿':
                return "yi";
            case '.':
                return "dot";
            default:
                return String.valueOf(c);
        }
    }
}
