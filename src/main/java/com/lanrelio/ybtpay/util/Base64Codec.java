/*
 * Encodes bytes to Base64 text with '=' padding and decodes such text back, using two lookup
 * tables built once in the static block. encode takes the input in 3-byte groups and handles
 * Java's signed bytes explicitly. decode first squeezes whitespace out of a char copy, then
 * decodes every 4-char group but the last directly. The last group is handled on its own because
 * of padding. Malformed input makes decode return null rather than throw.
 */
package com.lanrelio.ybtpay.util;

public final class Base64Codec {

	private final static byte[] decodeTable;

	private final static char[] encodeTable;

	static {
		int i;
		// Maps each ASCII char to its 6-bit value, with -1 for chars outside the alphabet; 128
		// entries cover every index that isBase64Char lets through.
		decodeTable = new byte['\u0080'];
		encodeTable = new char[64];
		for (i = 0; i < 128; i++)
			decodeTable[i] = -1;

		for (i = 90; i >= 65; i--)
			decodeTable[i] = (byte) (i - 65);

		for (i = 122; i >= 97; i--)
			decodeTable[i] = (byte) ((i - 97) + 26);

		for (i = 57; i >= 48; i--)
			decodeTable[i] = (byte) ((i - 48) + 52);

		decodeTable[43] = 62;
		decodeTable[47] = 63;
		// Fills the standard alphabet order: A–Z for 0–25, a–z for 26–51, digits for 52–61, then
		// '+' and '/'.
		for (i = 0; i <= 25; i++)
			encodeTable[i] = (char) (65 + i);

		int j = 0;
		for (i = 26; i <= 51; i++) {
			encodeTable[i] = (char) (97 + j);
			j++;
		}

		j = 0;
		for (i = 52; i <= 61; i++) {
			encodeTable[i] = (char) (48 + j);
			j++;
		}

		encodeTable[62] = 43;
		encodeTable[63] = 47;
	}

	/**
	 * Moves the non-whitespace chars to the front of the same array and returns how many there
	 * are; chars past that count are leftovers that decode never reads.
	 */
	private static int stripWhitespace(char[] data) {
		if (data != null) {
			int j = 0;
			int i = 0;
			char[] chars = data;
			int k = chars.length;
			for (j = 0; j < k; j++) {
				char c = chars[j];
				if (!isWhitespace(c)) {
					data[i++] = c;
				}
			}
			return i;
		}
		return 0;
	}

	/**
	 * 把字节转换为Base64字符串
	 * 
	 * @param data
	 *            原始字节
	 * @return Base64字符串
	 */
	public static String encode(final byte[] data) {
		int start = 0;
		if (data == null)
			return null;
		// Counts in bits, so the remainder mod 24 is 0, 8 or 16, meaning 0, 1 or 2 bytes beyond
		// the full triplets. For example, 4 bytes give 32 bits, one triplet and mode 8, so 8
		// output chars.
		int len = data.length * 8;
		if (len == 0)
			return "";
		int mode = len % 24;
		int numTriplets = len / 24;
		char encodedData[] = new char[mode == 0 ? numTriplets * 4
				: (numTriplets + 1) * 4];
		int d1;
		int d2;
		for (int i = 0; i < numTriplets; i++) {
			byte dataTwo = data[start++];
			byte dataOne = data[start++];
			byte dataThree = data[start++];
			byte val1 = (byte) (dataOne & 0xf);
			byte val2 = (byte) (dataTwo & 3);
			// Shifting a negative byte sign-extends it, and the XOR clears the copied sign bits:
			// 0xFF >> 2 is still all ones, and ^0xC0 leaves 63 after the byte cast.
			d1 = (dataTwo & 0xffffff80) == 0 ? (byte) (dataTwo >> 2) : (byte) (dataTwo >> 2 ^ 0xc0);
			d2 = (dataOne & 0xffffff80) == 0 ? (byte) (dataOne >> 4) : (byte) (dataOne >> 4 ^ 0xf0);
			byte val3 = (dataThree & 0xffffff80) == 0 ? (byte) (dataThree >> 6) : (byte) (dataThree >> 6 ^ 0xfc);
			// Each char takes six bits: the first byte's top 6; its low 2 with the second byte's
			// top 4; the second's low 4 with the third's top 2; and the third's low 6. "Man"
			// encodes as "TWFu".
			encodedData[i * 4] = encodeTable[d1];
			encodedData[i * 4 + 1] = encodeTable[d2 | val2 << 4];
			encodedData[i * 4 + 2] = encodeTable[val3 | val1 << 2];
			encodedData[i * 4 + 3] = encodeTable[dataThree & 0x3f];
		}
		if (mode == 8) {
			byte dataTwo = data[start];
			byte val2 = (byte) (dataTwo & 3);
			d1 = (dataTwo & 0xffffff80) == 0 ? (byte) (dataTwo >> 2) : (byte) (dataTwo >> 2 ^ 0xc0);
			encodedData[numTriplets * 4] = encodeTable[d1];
			encodedData[numTriplets * 4 + 1] = encodeTable[val2 << 4];
			encodedData[numTriplets * 4 + 2] = '=';
			encodedData[numTriplets * 4 + 3] = '=';
		} else if (mode == 16) {
			byte dataTwo = data[start];
			byte dataOne = data[start + 1];
			byte val1 = (byte) (dataOne & 0xf);
			byte val2 = (byte) (dataTwo & 3);
			d1 = (dataTwo & 0xffffff80) == 0 ? (byte) (dataTwo >> 2) : (byte) (dataTwo >> 2 ^ 0xc0);
			d2 = (dataOne & 0xffffff80) == 0 ? (byte) (dataOne >> 4) : (byte) (dataOne >> 4 ^ 0xf0);
			encodedData[numTriplets * 4] = encodeTable[d1];
			encodedData[numTriplets * 4 + 1] = encodeTable[d2 | val2 << 4];
			encodedData[numTriplets * 4 + 2] = encodeTable[val1 << 2];
			encodedData[numTriplets * 4 + 3] = '=';
		}
		return new String(encodedData);
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	/**
	 * 把Base64字符串解析为字节
	 * 
	 * @param encoded
	 *            Base64字符串
	 * @return 字节
	 */
	public static byte[] decode(String encoded) {
		int k = 0;
		int iOne = 0;
		if (encoded == null)
			return null;
		char data[] = encoded.toCharArray();
		int len = stripWhitespace(data);
		// After whitespace removal only whole 4-char groups are accepted; empty or all-whitespace
		// text yields an empty array.
		if (len % 4 != 0)
			return null;
		int numberQuadruple = len / 4;
		if (numberQuadruple == 0)
			return new byte[0];
		byte decodedData[] = new byte[numberQuadruple * 3];
		int i = 0;
		// '=' has no entry in the decode table, so padding in any group before the last fails
		// isBase64Char and returns null.
		for (; i < numberQuadruple - 1; i++) {
			char dataOne = data[k++];
			if (!isBase64Char(dataOne))
				return null;
			char dataTwo = data[k++];
			if (!isBase64Char(dataTwo))
				return null;
			char dataThree = data[k++];
			if (!isBase64Char(dataThree))
				return null;
			char dataFour = data[k++];
			if (!isBase64Char(dataFour))
				return null;
			byte valOne = decodeTable[dataOne];
			byte valTwo = decodeTable[dataTwo];
			byte valThree = decodeTable[dataThree];
			byte valFour = decodeTable[dataFour];
			decodeData(decodedData, iOne, valOne, valTwo, valThree, valFour);
			iOne += 3;
		}

		char dataOne = data[k++];
		if (!isBase64Char(dataOne))
			return null;
		char dataTwo = data[k++];
		if (!isBase64Char(dataTwo))
			return null;
		byte valOne = decodeTable[dataOne];
		byte valTwo = decodeTable[dataTwo];
		char dataThree = data[k++];
		char dataFour = data[k++];
		if (!isBase64Char(dataThree) || !isBase64Char(dataFour)) {
			// "xx==" carries one byte and is accepted only if the unused low 4 bits of the second
			// value are zero. For example, "TQ==" gives 19 and 16, so the byte is 77. The result
			// is cut short to drop the two unused bytes of the buffer.
			if (isPadding(dataThree) && isPadding(dataFour)) {
				byte validFourBits;
				if (((validFourBits = (byte) (valTwo & 0xf)) == 0)) {
					byte tempDecodedData[] = new byte[i * 3 + 1];
					System.arraycopy(decodedData, 0, tempDecodedData, 0, i * 3);
					tempDecodedData[iOne] = (byte) (valOne << 2 | valTwo >> 4);
					return tempDecodedData;
				}
			} else if (!isPadding(dataThree) && isPadding(dataFour)) {
				// "xxx=" carries two bytes, and the third value's low 2 bits must be zero: "TWE="
				// gives 19, 22 and 4, so the bytes are 77 and 97, "Ma".
				byte valThree = decodeTable[dataThree];
				byte validSixBits;
				if (((validSixBits = (byte) (valThree & 3)) == 0)) {
					byte tempDecodedData[] = new byte[i * 3 + 2];
					System.arraycopy(decodedData, 0, tempDecodedData, 0, i * 3);
					tempDecodedData[iOne] = (byte) (valOne << 2 | valTwo >> 4);
					tempDecodedData[iOne + 1] = (byte) ((valTwo & 0xf) << 4 | (valThree >> 2) & 0xf);
					return tempDecodedData;
				}
			}
			// Reached when '=' is followed by a non-padding char, or when the unused bits are not
			// zero.
			return null;
		}
		byte valThree = decodeTable[dataThree];
		byte valFour = decodeTable[dataFour];
		decodeData(decodedData, iOne, valOne, valTwo, valThree, valFour);
		return decodedData;
	}

	private static boolean isPadding(char octect) {
		return octect == '=';
	}

	private static boolean isBase64Char(char octect) {
		// The < 128 check keeps a non-ASCII char from indexing past the table.
		return octect < 128 && decodeTable[octect] != -1;
	}

	private static void decodeData(byte[] decodedData, int index,
			byte decodedDataOne, byte decodedDataTwo, byte decodedDataThree,
			byte decodedDataFour) {
		// Inputs are 0–63, so no shift sees a sign bit, and the byte cast keeps only the low 8
		// bits of the last expression.
		decodedData[index++] = (byte) (decodedDataOne << 2 | decodedDataTwo >> 4);
		decodedData[index++] = (byte) ((decodedDataTwo & 0xf) << 4 | ((decodedDataThree >> 2) & 0xf));
		decodedData[index++] = (byte) (decodedDataThree << 6 | decodedDataFour);
	}
}
