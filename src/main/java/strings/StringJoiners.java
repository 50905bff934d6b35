/*
 * Static factory that builds a StringJoiner with delimiter, prefix and suffix.
 */
package strings;

import java.util.StringJoiner;

public abstract class StringJoiners {

	public static StringJoiner newJoiner(CharSequence delimiter,
			CharSequence prefix,
			CharSequence suffix) {
		// Prefix and suffix wrap the whole joined result, not each element.
		return new StringJoiner(delimiter, prefix, suffix);
	}

}
