/*
 * Produces barcode images. encode builds a BitMatrix with ZXing's QRCodeWriter for QR_CODE and
 * AztecWriter for every other format; toBitmap paints that matrix black and white one pixel per
 * module.
 */
package app.text;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import app.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public abstract class QrCodes
{
	public static Bitmap toBitmap(BitMatrix matrix) {
		int height = matrix.getHeight();
		int width = matrix.getWidth();

		// ARGB_8888 at full matrix size; set modules become black and the rest white.
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bmp;
	}

	public static BitMatrix encode(String code, int width, int height, boolean isPathOrUriParam, BarcodeFormat codeFormat)

	{
		long start = System.currentTimeMillis();
		Writer writer;
		if (codeFormat.equals(BarcodeFormat.QR_CODE)){
			writer = new QRCodeWriter();
		}else{
			writer = new AztecWriter();
		}
		// When the flag is set, the content is percent-encoded with Uri.encode, whose second
		// argument lists characters left unencoded.
		String contents = isPathOrUriParam ? Uri.encode(code, "ISO-8859-1") : code;
		BitMatrix result = null;
		try
		{
			// On a WriterException the error is logged and null is returned, so callers must check
			// before calling toBitmap.
			result = writer.encode(contents, codeFormat, width, height);
		}
		catch (WriterException e)
		{
			Log.e("MessageUtils","Error generating QR code", e);
		}
		long time = System.currentTimeMillis() - start;
		StringBuilder builder = new StringBuilder("Generating QR code bit matrix took ").append(time).append(
				" ms");
		return result;
	}
}
