/*
 * Turns text into an Aztec symbol and scales it into a bitmap of at least the requested size. The
 * encode methods read charset, error-correction percent and layer count from optional hints,
 * encodeAztec checks the format and runs the ZXing Encoder, and renderMatrix enlarges each module
 * by a whole-number factor and centers the result.
 */
package app.aztec;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

/**
 * This object renders an Aztec code as a {@link BitMatrix}.
 */
public final class AztecWriter implements Writer {

  /**
   * Runs the ZXing encoder with the given charset, error-correction percent and layer count, then
   * hands the symbol to renderMatrix, so the bitmap is never smaller than the symbol.
   */
  public static BitMatrix encodeAztec(String contents,
                                        BarcodeFormat format,
                                        int width,
                                        int height,
                                        Charset charset,
                                        int eccPercent,
                                        int layers) {
    // Any format other than AZTEC is rejected here, before any encoding work is done.
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }
    
    AztecCode aztec = Encoder.encode(contents, eccPercent, layers, charset);

    return renderMatrix(aztec, width, height);
  }

  /**
   * Renders an {@link AztecCode} as a {@link BitMatrix}.
   */
  public static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
    BitMatrix input = aztec.getMatrix();
    if (input == null) {
      throw new IllegalStateException();
    }
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();
    // A requested size smaller than the symbol is raised to the symbol size, so the scale factor
    // below is at least 1.
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(height, inputHeight);

    // The same whole-number factor is used for both axes, so modules stay square. For example, a
    // 15x15 symbol at 100x80 gives min(6, 5) = 5, so 75x75 pixels, left padding 12 and top padding
    // 2.
    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
    // Center the scaled symbol within the requested dimensions.
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the image
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
        if (input.get(inputX, inputY)) {
            // Each dark module becomes a multiple-by-multiple block of set pixels; light modules
            // stay clear, as the new matrix starts empty.
            output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    // Without hints this uses no explicit charset, 33 percent error correction and 0 layers.
    return encode(contents, format, width, height, null);
  }

  public BitMatrix encode(String contents,
                                    BarcodeFormat format,
                                    int width,
                                    int height,
                                    Map<EncodeHintType,?> hints) {
    Charset charset = null;
    int eccPercent = 33;
    int layers = 0;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // The hint value is read through toString, so a String or an Integer both work;
        // non-numeric text throws NumberFormatException.
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }

    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }
}
