/*
 * The builder keeps both parts afterwards, and the result includes whatever text it already held.
 */
package paths;

public class PathBuilder {
    /** The two parts appended to the builder, as a String. */
    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
