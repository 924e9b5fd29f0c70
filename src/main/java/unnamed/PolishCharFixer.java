/*
 * Replaces a fixed set of single characters with other characters, one replace pass per pair in
 * the listed order; null input gives an empty string instead of null.
 */
package unnamed;

public class PolishCharFixer {
    public static String fixPolishChars(String original) {
    	if(original != null) {
            return original
            		.replace('\u00b3', '\u0142')
            		.replace('\u009c', '\u015b')
            		.replace('\u00e6', '\u0107')
            		.replace('\u00f1', '\u0144')
            		.replace('\u00b3', '\u0142')
            		.replace('\u00ea', '\u0119')
            		.replace('\u00b9', '\u0105')
                    .replace('\u00bf', '\u017c')
                    .replace('\u009f', '\u017a');
    	}
    	else return new String("");
    }
}
