/*
 * Turns raw three-bytes-per-pixel data into an opaque ARGB_8888 bitmap. toPixels fills a static
 * int array, and decodeBitmap copies that array into a static bitmap, which is recreated only when
 * the requested size changes. All callers share that one bitmap, so the next decode overwrites it,
 * and release recycles it.
 */
package com.lanrelio.ybtpay.util;

import android.graphics.Bitmap;

/**
 * 把RGB字节数据转换为位图
 */
public class ArgbBitmapConverter {

	static Bitmap bitmap = null;
	static int[] pixels = null;

	/**
	 * ARGB位图解码
	 * 
	 * @param bytes
	 *            原始字节
	 * @param nWidth
	 *            实际宽度
	 * @param nHeight
	 *            实际高度
	 * @return bitmap＝字符图片解析后的图像
	 */
	public static Bitmap decodeBitmap(byte[] bytes, int nWidth, int nHeight) {
		toPixels(bytes);
		try {
			if (pixels != null) {
				if (bitmap == null || bitmap.getWidth() != nWidth
						|| bitmap.getHeight() != nHeight) {
					bitmap = Bitmap.createBitmap(nWidth, nHeight,
							Bitmap.Config.ARGB_8888);
				}
				// If pixels holds fewer than nWidth*nHeight entries, setPixels throws, and the
				// catch below returns null.
				bitmap.setPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);
				return bitmap;
			} else {
				return null;
			}

		} catch (Exception e) {
			return null;
		}
	}

	public static void release() {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}

		pixels = null;
	}

	// Converts byte[] to int[]
	private static int[] toPixels(byte[] data) {
		int size = data.length;
		if (size == 0) {
			return null;
		}

		boolean isRest = (size % 3) != 0;

		// The pixel count is rounded up: 7 bytes give 2 full pixels plus 1, so 3 entries.
		if (pixels == null || pixels.length != size / 3 + (isRest ? 1 : 0)) {
			pixels = new int[size / 3 + (isRest ? 1 : 0)];
		}

		if (!isRest) {
			for (int i = 0; i < pixels.length; i++) {
				// The first byte of each triple becomes blue, the second green and the third red,
				// with alpha forced to 0xFF; bytes 0x10, 0x20, 0x30 give 0xFF302010.
				pixels[i] = (data[i * 3] & 0x000000FF)
						| (((data[i * 3 + 1] << 8) & 0x0000FF00))
						| (((data[i * 3 + 2] << 16) & 0x00FF0000))
						| 0xFF000000;
			}
		} else {
			for (int i = 0; i < pixels.length - 1; i++) {
				pixels[i] = (data[i * 3] & 0x000000FF)
						| (((data[i * 3 + 1] << 8) & 0x0000FF00))
						| (((data[i * 3 + 2] << 16) & 0x00FF0000))
						| 0xFF000000;
			}
			// The 1 or 2 leftover bytes are dropped, and the extra last pixel is opaque black.
			pixels[pixels.length - 1] = 0xFF000000;
		}
		return pixels;
	}
}
