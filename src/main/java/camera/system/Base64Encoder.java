package camera.system;

public final class Base64Encoder {

	public static String encode(final String s) {

		final char[] bytesToEncode = toPaddedChars(s);
		final int number = ((bytesToEncode.length + 2) / 3);
		final char[] chars = new char[4];

		final char[] padded = new char[number * 4];
		for (int i = 0; i < number; i++) { // for each iteration do a block of 4
											// encoded chars

			encodeBlock(bytesToEncode, (i * 3), chars);
			for (int j = 0; j < chars.length; j++) {
				padded[j + (i * 4)] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
						.charAt(chars[j]);
			}
		}
		int numChars = bytesToEncode.length - s.length();
		for (int i = padded.length - numChars; i < padded.length; i++) {
			padded[i] = '=';
		}
		return new String(padded);
	}

	private static char[] toPaddedChars(final String s) {
		final char[] bytesToEncode = s.toCharArray();

		final char[] padded = new char[3 * ((bytesToEncode.length + 2) / 3)];

		// put bytesToEncode into padded, the rest stays zero

		System.arraycopy(bytesToEncode, // source

				0, // offset

				padded, // dest

				0, // offset

				bytesToEncode.length);

		return padded;
	}

	private static void encodeBlock(final char[] bytes, final int offset,
			final char[] chars) {
		chars[0] = (char) (bytes[offset] >>> 2);
		chars[1] = (char) (((bytes[offset] & 0x03) << 4) // high 2 bits
		| (bytes[offset + 1] >>> 4)); // low 4 bits

		chars[2] = (char) (((bytes[offset + 1] & 0x0F) << 2) // high 4 bits
		| (bytes[offset + 2] >>> 6)); // low 2 bits

		chars[3] = (char) (bytes[offset + 2] & 0x3F);
	}
}
