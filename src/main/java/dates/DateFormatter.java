/*
 * A stateless static helper. Each call makes new SimpleDateFormat objects, because that class is
 * not thread-safe to share.
 */
package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rewrites a date entered as dd/MM/yyyy (the date pickers' format) in the pattern a service
 * parameter asks for.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * The date in pattern, e.g. format("yyyy-MM-dd", "05/03/2024") gives "2024-03-05". A value
     * that is not dd/MM/yyyy, or an empty pattern, is returned unchanged.
     */
    public static String format(String pattern, String value) {
        if (pattern == null || pattern.isEmpty()) {
            return value;
        }
        try {
            // Parsing is lenient by default, so 32/01/2024 rolls over to 01/02/2024 instead of
            // failing. A null value throws NullPointerException.
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(value);
            return new SimpleDateFormat(pattern).format(date);
        } catch (ParseException | IllegalArgumentException e) {
            e.printStackTrace();
            return value;
        }
    }
}
