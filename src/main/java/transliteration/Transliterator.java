/*
 * Maps by position: the character at index i of ARABIC becomes LATIN[i]. Both hold 36 entries, so
 * the two must change together.
 */
package transliteration;

/**
 * Writes Arabic text in Latin letters, one letter at a time. Characters outside the table pass
 * through unchanged.
 */
public class Transliterator {
    public static final String ARABIC = "ابتثجحخدذرزسشصضطظعغفقكلمنهوي" // the alphabet
            + "أإآءؤئ" // hamza forms
            + "ةى"; // taa marbuta, alif maqsura
    public static final String[] LATIN = {
            "a", "b", "t", "th", "j", "h", "kh", "d", "dh", "r", "z", "s", "sh", "s", "d", "t", "z",
            "a", "gh", "f", "q", "k", "l", "m", "n", "h", "w", "y",
            "a", "i", "aa", "'", "u", "e",
            "a", "a" };

    public static String transliterate(String text) {
        StringBuilder latin = new StringBuilder();
        for (char c : text.toCharArray()) {
            int i = ARABIC.indexOf(c);
            // Some letters become two Latin letters, so the output can be longer than the input. A
            // digit such as '7' or a space has no index and is copied as it is.
            latin.append(i < 0 ? String.valueOf(c) : LATIN[i]);
        }
        return latin.toString();
    }
}
