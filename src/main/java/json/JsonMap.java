/*
 * Renders the values map as object-like text. Each key is written bare and followed by one of:
 * null, a nested map rendered recursively, a bracketed list, an unquoted number or boolean, or any
 * other value in single quotes. Every entry ends with a comma, and the last comma is cut off
 * before the closing brace. Entries come in HashMap iteration order, which is not fixed.
 */
package json;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import constraint.ConstraintTypes;

public final class JsonMap
{
    /**
     * Must be set before toJsonString is called; a null map throws NullPointerException at the key
     * loop.
     */
    public HashMap values;


    public final String toJsonString()
    {
        StringBuilder sb;
        sb = ConstraintTypes.startBuilder("{");
        for (String k : (Set<String>) this.values.keySet()){
            Object value;
            Locale locale;
            value = this.values.get(k);
            if (value == null) {
                locale = Locale.US;
                sb.append(k + ": null,");
            }
            else {
                if (value instanceof JsonMap) {
                    locale = Locale.US;
                    value = ((JsonMap) value).toJsonString();
                    sb.append(k + ": " + value + ",");
                }
                else { String str;
                    // Tested before the general array branch, which would otherwise cast a
                    // JsonMap[] to String[] and throw.
                    if (value instanceof JsonMap[])
                    {
                        locale = Locale.US;
                        JsonMap[] valueA = (JsonMap[]) value;
                        StringBuilder builder = ConstraintTypes.startBuilder("[");

                        for (JsonMap map : valueA) {
                            builder.append(map.toJsonString()).append(',');
                        }
                        // An empty array has no trailing comma to remove and becomes "[]".
                        if (valueA.length > 0) {
                            builder.setLength(builder.length() - 1);
                        }
                        str = builder.append("]").toString();

                        sb.append(k + ": " + str + ",");
                    }
                    else
                    {
                        // Any array that is not JsonMap[] or Number[] is cast to String[], so
                        // element types such as int[] throw ClassCastException.
                        if (value.getClass().isArray())
                        {
                            if (value instanceof Number[]){
                                Number[] nm = (Number[]) value;
                                StringBuilder builder = ConstraintTypes.startBuilder("[");
                                for (Number num : nm) {
                                    builder.append(num).append(',');
                                }
                                if (nm.length > 0) {
                                    builder.setLength(builder.length() - 1);
                                }
                                str = builder.append("]").toString();
                            }
                            else
                            {
                                String[] sa = (String[]) value;
                                StringBuilder builder = ConstraintTypes.startBuilder("[");

                                for (String s : sa) {
                                    // Each element is single-quoted, so elements a and b give
                                    // ['a','b'].
                                    builder.append('\'').append(s).append("',");
                                }
                                if (sa.length > 0) {
                                    builder.setLength(builder.length() - 1);
                                }
                                str = builder.append("]").toString();
                            }
                            locale = Locale.US;
                            sb.append(k + ": " + str + ",");
                        }
                        else
                        {
                            if ((value instanceof Number)|| (value instanceof Boolean))
                            {
                                locale = Locale.US;
                                // The %s format prints numbers and booleans through toString; for
                                // example, key n with value 3 gives "n: 3,".
                                sb.append(String.format(locale, "%s: %s,", k, value));
                            }
                            else
                            {
                                locale = Locale.US;
                                sb.append(String.format(locale, "%s: '%s',", k, value));
                            }
                        }
                    }
                }
            }
        }
        // With an empty map nothing was appended, so no comma is trimmed.
        if (this.values.size() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.append("}").toString();
    }

}
