/*
 * Turns store prices, mostly in micros (millionths of a unit), into display strings. It computes a
 * number with BigDecimal and swaps it into a price label wherever NUMBER_PATTERN matches. Amounts
 * over 1000 whole units are rounded to whole numbers, smaller ones keep two decimals, and
 * trimTrailingZeros drops an all-zero fraction. A few helpers take cent amounts instead and scale
 * them by CENT_UNIT.
 */
package com.lorlavia.gppay.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public final class PriceFormatter {

    /**
     * Matches a run of digits with any mix of comma, dot and the two escaped separators between
     * them, so "$1,299.00" is one match; replaceAll rewrites every such run in a label.
     */
    public static final String NUMBER_PATTERN = "\\d+([,.\u066b\u060c]*\\d*)*";

    public static final String TRAILING_ZERO_PATTERN = "[.]0+$";

    public static final int DECIMAL_DIGITS = 2;

    public static final double CENT_UNIT = 0.01;

    public static final long MICROS_PER_UNIT = 1_000_000;

    public static final long THOUSAND = 1000;

    public static NumberFormat currencyFormat;

    public static String replaceNumberWithDiff(long numberFrom, long numberTo, String target) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }

        // Integer division truncates toward zero, so a gap of 20.99 units gives 20 and a drop of
        // 0.5 units gives 0, with no minus sign.
        long diff = (numberTo - numberFrom) / MICROS_PER_UNIT;
        if (diff < 0) {
            // The minus goes in front of the whole label: "$9.99" with a 20-unit drop becomes
            // "-$20".
            return '-' + target.replaceAll(NUMBER_PATTERN, String.valueOf(Math.abs(diff)));
        }
        return target.replaceAll(NUMBER_PATTERN, String.valueOf(diff));
    }

    public static BigDecimal toPriceDecimal(double o) {
        // RoundingMode.DOWN cuts rather than rounds, so 1.999 becomes 1.99.
        return new BigDecimal(o).setScale(DECIMAL_DIGITS, RoundingMode.DOWN);
    }

    public static BigDecimal multiplyPrice(double o1, double o2) {
        return new BigDecimal(o1)
            .multiply(new BigDecimal(o2))
            .setScale(DECIMAL_DIGITS, RoundingMode.DOWN);
    }

    public static String formatCurrency(long currency) {
        if (currencyFormat == null) {
            currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        }
        // currency is in cents: 1999 gives 19.99, and 1900 formats with a .00 fraction that
        // trimTrailingZeros removes.
        return trimTrailingZeros(currencyFormat.format(multiplyPrice(currency, CENT_UNIT).doubleValue())); // 货币金额需要除100;
    }

    public static String formatPrice(String target, long microsPrice) {
        return formatPriceWithScale(target, microsPrice, 1);
    }

    public static String formatPriceWithScale(String target, long microsPrice, int num) {
        if (num <= 0) return "";
        if (TextUtils.isEmpty(target)) return null;
        String inum;
        // The test uses whole units from integer division, so 1000.99 units still takes the
        // two-decimal branch.
        if (microsPrice / MICROS_PER_UNIT > THOUSAND) {
            inum = BigDecimal.valueOf(microsPrice)
                .divide(BigDecimal.valueOf(num), DECIMAL_DIGITS, RoundingMode.HALF_UP)
                .divide(BigDecimal.valueOf(MICROS_PER_UNIT), 0, RoundingMode.HALF_UP)
                .toString();
        } else {
            // Example: 59_990_000 micros over 12 periods is 4999166.67, then 5.00 units, trimmed
            // to "5"; the label "$59.99" becomes "$5".
            inum = trimTrailingZeros(BigDecimal.valueOf(microsPrice)
                .divide(BigDecimal.valueOf(num), DECIMAL_DIGITS, RoundingMode.HALF_UP)
                .divide(BigDecimal.valueOf(MICROS_PER_UNIT), DECIMAL_DIGITS, RoundingMode.HALF_UP)
                .toString());
        }

        if(TextUtils.isEmpty(inum)){
            return null;
        }else {
            return target.replaceAll(NUMBER_PATTERN, inum);
        }
    }

    public static String formatDiscountPrice(String target, long microsPrice, double discount) {
        // 百分比 0.23  0%
        if(discount<=0){
            return target;
        }
        if (discount >= 1) return "";
        if (TextUtils.isEmpty(target)) return "";
        String inum;
        if (microsPrice / MICROS_PER_UNIT > THOUSAND) {
            inum = BigDecimal.valueOf(microsPrice)
                .divide(BigDecimal.valueOf(discount)
                        .setScale(DECIMAL_DIGITS, RoundingMode.HALF_UP),
                    DECIMAL_DIGITS,
                    RoundingMode.HALF_UP)
                .divide(BigDecimal.valueOf(MICROS_PER_UNIT), 0, RoundingMode.HALF_UP)
                .toString();
        } else {
            // Dividing by the discount, rounded to two places, recovers the full price: 6_990_000
            // micros at 0.3 gives 23.30.
            inum = trimTrailingZeros(BigDecimal.valueOf(microsPrice)
                .divide(BigDecimal.valueOf(discount)
                        .setScale(DECIMAL_DIGITS, RoundingMode.HALF_UP),
                    DECIMAL_DIGITS,
                    RoundingMode.HALF_UP)
                .divide(BigDecimal.valueOf(MICROS_PER_UNIT),
                    DECIMAL_DIGITS,
                    RoundingMode.HALF_UP)
                .toString()); // 货币金额需要除100;
        }

        if (TextUtils.isEmpty(inum)) {
            return "";
        } else {
            return target.replaceAll(NUMBER_PATTERN, inum);
        }
    }

    public static String formatPriceByRule(String target, String samples, long priceLong) {
        if (TextUtils.isEmpty(target) ||
            TextUtils.isEmpty(samples) || priceLong <= 0) {
            return null;
        }

        // The period count comes from target, while samples is the label that receives the
        // per-period price; a count of zero or less gives "?".
        int count = PeriodUtils.getPeriodCount(target);
        if (count <= 0) {
            return "?";
        }

        return formatPriceWithScale(samples, priceLong, count);
    }

    public static String formatSavedAmount(String target, long microsPrice, double discount) {
        // Unlike formatDiscountPrice, a discount of exactly 1 is accepted and yields a saving of
        // "0" after trimming.
        if (discount <= 0 || discount > 1 || TextUtils.isEmpty(target)) return "";
        String inum;
        if (microsPrice / MICROS_PER_UNIT > THOUSAND) {
            BigDecimal totalPrice = BigDecimal.valueOf(microsPrice)
                .divide(BigDecimal.valueOf(discount)
                    .setScale(DECIMAL_DIGITS, RoundingMode.HALF_UP), DECIMAL_DIGITS, RoundingMode.HALF_UP);
            inum = totalPrice.subtract(BigDecimal.valueOf(microsPrice)).divide(BigDecimal.valueOf(MICROS_PER_UNIT), 0, RoundingMode.HALF_UP).toString();
        } else {
            BigDecimal totalPrice = BigDecimal.valueOf(microsPrice)
                .divide(BigDecimal.valueOf(discount).setScale(DECIMAL_DIGITS, RoundingMode.HALF_UP),
                    DECIMAL_DIGITS,
                    RoundingMode.HALF_UP);
            // Example: 6_990_000 micros at 0.3 gives a full price of 23_300_000, so the saving is
            // 16.31.
            inum = trimTrailingZeros(totalPrice.subtract(BigDecimal.valueOf(microsPrice)).divide(BigDecimal.valueOf(MICROS_PER_UNIT), DECIMAL_DIGITS, RoundingMode.HALF_UP).toString()); // 货币金额需要除100;
        }

        if (TextUtils.isEmpty(inum)) {
            return "";
        } else {
            return target.replaceAll(NUMBER_PATTERN, inum);
        }
    }

    public static String discountPercent(long price1, int count1, long price2, int count2) {
        if (count1 <= 0 || count2 <= 0) {
            return "";
        }
        BigDecimal price1BD = BigDecimal.valueOf(price1)
                .divide(BigDecimal.valueOf(count1), DECIMAL_DIGITS, RoundingMode.HALF_UP);
        BigDecimal price2BD = BigDecimal.valueOf(price2)
                .divide(BigDecimal.valueOf(count2), DECIMAL_DIGITS, RoundingMode.HALF_UP);

        // Each price is first made per unit of its count: 9_990_000 for 1 against 59_990_000 for
        // 12 gives a ratio of 0.50 and "50%".
        BigDecimal percent = BigDecimal.valueOf(1 - price2BD.divide(price1BD,
                DECIMAL_DIGITS, RoundingMode.HALF_UP).doubleValue())
                .multiply(BigDecimal.valueOf(100));

        return percent.setScale(0,RoundingMode.HALF_UP).toString() + "%";
    }

    public static String formatPriceOrZero(double price) {
        BigDecimal b = multiplyPrice(price, CENT_UNIT);
        // price is in cents and truncated: 499 gives "4.99", 500 gives "5", and zero or below
        // gives "0".
        if (b.compareTo(BigDecimal.ZERO) <= 0) {
            return "0";
        }

        return trimTrailingZeros(b.toString());
    }

    public static String formatTotalPrice(double price, double count) {

        // Here the cent factor is built with BigDecimal.valueOf, so it is exactly 0.01; price 299
        // with count 3 gives "8.97".
        BigDecimal b = new BigDecimal(price)
            .multiply(new BigDecimal(count))
            .multiply(BigDecimal.valueOf(CENT_UNIT))
            .setScale(DECIMAL_DIGITS, RoundingMode.DOWN);
        if (b.compareTo(BigDecimal.ZERO) <= 0) {
            return "0";
        }

        return trimTrailingZeros(b.toString());
    }

    public static String trimTrailingZeros(String amountStr) {
        if (TextUtils.isEmpty(amountStr)) {
            return null;
        }

        // Only a dot fraction of all zeros is removed: "12.00" becomes "12", while "12.50" and
        // "12,00" stay as they are.
        return amountStr.replaceAll(TRAILING_ZERO_PATTERN, "").trim();
    }

}
