package com.renrelix.flashshare.common;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats an amount with two decimals ("4.5" gives "4.50"): '.' as the separator whatever the
 * locale, no grouping, so the text parses back as a BigDecimal.
 */
public class PriceFormatter {

    private static PriceFormatter instance;

    private final DecimalFormat decimalFormat;

    private PriceFormatter() {
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    public static synchronized PriceFormatter getInstance() {
        if (instance == null) {
            instance = new PriceFormatter();
        }
        return instance;
    }

    public synchronized String format(double value) {
        return decimalFormat.format(value);
    }
}
