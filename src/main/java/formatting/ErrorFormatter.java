/*
 * No separator is added after the prefix, and only -1 is tagged: format("x ", 3) gives "x status
 * 3".
 */
package formatting;

public class ErrorFormatter {
    /** A readable text for a failed status code, for example "status -1 (ERROR)". */
    public static String format(String prefix, int status) {
        return prefix + "status " + status + (status == -1 ? " (ERROR)" : "");
    }
}
