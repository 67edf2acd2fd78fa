package app.text;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import k6.p_2;
import k6.q_2;

public abstract class QrCodes
{
	/**
	 * Each matrix cell becomes one pixel: set cells are black and unset cells are white. setPixel
	 * is called once per pixel.
	 */
	public static Bitmap toBitmap(n6.b_2 matrix) {
		int height = matrix.f();
		int width = matrix.h();

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bmp.setPixel(x, y, matrix.d(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bmp;
	}

	/**
	 * Returns null if encoding fails, and the error is logged. QR_CODE uses one writer and every
	 * other format uses the other. With isPathOrUriParam set, the code is passed through
	 * Uri.encode before encoding.
	 */
	public static n6.b_2 encode(String code, int width, int height, boolean isPathOrUriParam, k6.a_2 codeFormat)

	{
		long start = System.currentTimeMillis();
		p_2 writer;
		if (codeFormat.equals(k6.a_2.QR_CODE)){
			writer = new q6.b_2();
		}else{
			writer = new l6.a_2();
		}
		String contents = isPathOrUriParam ? Uri.encode(code, "ISO-8859-1") : code;
		n6.b_2 result = null;
		try
		{
			result = writer.a(contents, codeFormat, width, height);
		}
		catch (q_2 e)
		{
			Log.e("MessageUtils","Error generating QR code", e);
		}
		long time = System.currentTimeMillis() - start;
		StringBuilder builder = new StringBuilder("Generating QR code bit matrix took ").append(time).append(
				" ms");
		return result;
	}
}
