/*
 * True only when every bit of flag is set in mask; a zero flag always matches.
 */
package org.uma.util;

public final class BitUtils {
	public static boolean hasFlag(int mask, final int flag) {
		return (mask & flag) == flag;
	}
}
