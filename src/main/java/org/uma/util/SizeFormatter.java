/*
 * Turns a byte count into readable text in 1024-based units with two decimals, using Locale.US so
 * the decimal mark is always a dot.
 */
package org.uma.util;

import java.util.Locale;

public final class SizeFormatter {
	@Deprecated
	public static CharSequence formatFileSize(final long sizeInBytes, CharSequence formattedBytes) {
		// Zero or negative sizes return the caller's fallback text unchanged; 1536 gives 1.50 KB
		// and 1023 gives 1023 B.
		if (sizeInBytes > 0) {
			if (sizeInBytes < 1024) {
				formattedBytes = sizeInBytes + " B";
			} else if (sizeInBytes < 1048576) {
				formattedBytes = String.format(Locale.US, "%.2f KB", sizeInBytes / 1024F);
			} else if (sizeInBytes < 1073741824) {
				formattedBytes = String.format(Locale.US, "%.2f MB", sizeInBytes / 1024F / 1024F);
			} else {
				formattedBytes = String.format(Locale.US, "%.2f GB", sizeInBytes / 1024F / 1024F / 1024F);
			}
		}
		return formattedBytes;
	}
}
