/*
 * Holds one announcement as a value that does not change once built. The Builder gathers the parts
 * through chained setters, and build copies them in. Unset parts stay null, and checkNum stays
 * false. The getters are package-private, so only classes in this package read the parts.
 */
package com.hz.hkrt.mercher.common.voice;

/**
 * What one announcement says: a prefix clip, an amount and a unit clip. checkNum reads the amount
 * digit by digit instead of as a sum of money.
 */
public class VoiceBuilder {

    private final String prefix;
    private final String amount;
    private final String unit;
    private final boolean checkNum;

    /**
     * Copies each field, so setter calls made on the Builder afterwards do not change an object
     * already built.
     */
    private VoiceBuilder(Builder builder) {
        prefix = builder.prefix;
        amount = builder.amount;
        unit = builder.unit;
        checkNum = builder.checkNum;
    }

    String getPrefix() {
        return prefix;
    }

    String getAmount() {
        return amount;
    }

    String getUnit() {
        return unit;
    }

    boolean isCheckNum() {
        return checkNum;
    }

    public static class Builder {
        private String prefix;
        private String amount;
        private String unit;
        private boolean checkNum;

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setCheckNum(boolean checkNum) {
            this.checkNum = checkNum;
            return this;
        }

        /**
         * Each call makes a new object from the Builder's current values, so one Builder can
         * produce several announcements.
         */
        public VoiceBuilder build() {
            return new VoiceBuilder(this);
        }
    }
}
