/*
 * Turns a luminance image into a black and white BitMatrix by comparing each 8x8 pixel block with
 * the average black point of the 5x5 blocks around it, so lighting that varies across the image is
 * handled locally. getBlackMatrix first computes one black point per block with
 * calculateBlackPoints, then thresholdBlocks picks each neighbourhood with clamp and marks dark
 * pixels with setBlockBits. The result is cached in the matrix field. Images under 40 pixels on
 * either side use the inherited global-histogram method instead.
 */
package app.barcode.model;

import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;

public final class HybridBinarizer extends GlobalHistogramBinarizer {

    public HybridBinarizer(LuminanceSource luminanceSource) {
        super(luminanceSource);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {

        // A matrix from an earlier call is returned as is, so the image is binarized once per
        // instance.
        BitMatrix matrix = this.matrix;
        if (matrix != null) {
            return matrix;
        }

        // Calculate the local black points
        LuminanceSource source = getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();

        if (width >= MINIMUM_DIMENSION && height >= MINIMUM_DIMENSION) {
            byte[] array = source.getMatrix();
            // Rounds up to whole blocks. For example, width 100 gives 100>>3 = 12 with remainder
            // 4, so there are 13 block columns. The partial last block is moved back inside the
            // image by the offset clamping in the helpers.
            int subWidth = width >> 3;
            if ((width & 0x07) != 0) {
                subWidth++;
            }
            int subHeight = height >> 3;
            if ((height & 0x07) != 0) {
                subHeight++;
            }
            int[][] blackPoints = calculateBlackPoints(array, subWidth, subHeight, width, height);

            matrix = new BitMatrix(width, height);

            thresholdBlocks(array, subWidth, subHeight, width, height, blackPoints, matrix);
            this.matrix = matrix;

        } else {
            // If the image is too small, fall back to the superclass's approach.
            this.matrix  = super.getBlackMatrix();
        }
        return this.matrix;
    }

    public static void thresholdBlocks(byte[] array, int subWidth, int subHeight, int width, int height, int[][] blackPoints, BitMatrix matrix) {

        int maxYOffset = height - BLOCK_SIZE;
        int maxXOffset = width - BLOCK_SIZE;

        for (int y = 0; y < subHeight; y++) {
            int yOffset = y << BLOCK_SIZE_POWER;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            // Clamping keeps the 5x5 window inside blackPoints. With at least 5 blocks per side
            // (the 40 pixel minimum), top lies in 2..subHeight-3, so rows top-2 and top+2 are
            // always valid. Edge blocks reuse the nearest full neighbourhood.
            int top = clamp(y, subHeight - 3);
            for (int x = 0; x < subWidth; x++) {
                int xOffset = x << BLOCK_SIZE_POWER;
                // For example, with width 100, block 12 would start at 96 and read past column 99.
                // It starts at 92 instead and overlaps block 11.
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int left = clamp(x, subWidth - 3);

                int sum = 0;

                // Average the 5x5 neighbourhood of block black points
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                }

                // This mean of the 25 neighbouring black points becomes the threshold for this
                // block's 64 pixels.
                int average = sum / 25;
                setBlockBits(array, xOffset, yOffset, average, width, matrix);
            }
        }
    }

    public static int clamp(int value, int max) {
        if (value < 2) {
            return 2;
        } else {
            return Math.min(value, max);
        }
    }

    public static void setBlockBits(byte[] array, int left, int top, int threshold, int width, BitMatrix matrix) {

        int offset = top * width + left;

        for (int y = 0; y < BLOCK_SIZE; y++, offset += width) {
            for (int x = 0; x < BLOCK_SIZE; x++) {
                int pixel = array[offset + x] & 0xff;
                // Pixels at or below the threshold count as dark and are set in the matrix.
                if (pixel <= threshold) {
                    matrix.set(left + x, top + y);
                }
            }
        }
    }

    public static int[][] calculateBlackPoints(byte[] array, int subWidth, int subHeight, int width, int height) {

        int maxYOffset = height - BLOCK_SIZE;
        int maxXOffset = width - BLOCK_SIZE;

        int[][] blackPoints = new int[subHeight][subWidth];

        for (int y = 0; y < subHeight; y++) {
            int yOffset = y << BLOCK_SIZE_POWER;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                int xOffset = x << BLOCK_SIZE_POWER;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int sum = 0;
                int min = 0xFF;
                int max = 0;

                for (int yy = 0, offset = yOffset * width + xOffset; yy < BLOCK_SIZE; yy++, offset += width) {

                    for (int xx = 0; xx < BLOCK_SIZE; xx++) {
                        int pixel = array[offset + xx] & 0xFF;
                        sum += pixel;

                        if (pixel < min)
                            min = pixel;
                        if (pixel > max)
                            max = pixel;
                    }

                    // short-circuit min/max tests once dynamic range is met
                    if (max - min > MIN_DYNAMIC_RANGE) {
                        // Once one row shows enough contrast, the remaining rows are only summed.
                        // This loop leaves yy at BLOCK_SIZE, which also ends the enclosing row
                        // loop.
                        for (yy++, offset += width; yy < BLOCK_SIZE; yy++, offset += width) {
                            for (int xx = 0; xx < BLOCK_SIZE; xx++) {
                                sum += array[offset + xx] & 0xFF;
                            }
                        }
                    }
                }

                // Shifting right by 6 divides by 64, the pixel count of an 8x8 block.
                int average = sum >> ROUNDING_BIT_SHIFT;
                if (max - min <= MIN_DYNAMIC_RANGE) {
                    // A flat block (range of 24 or less) is treated as background: its black point
                    // is half its minimum, so few of its pixels fall under it. For example, min
                    // 200 gives 100.
                    average = min / 2;
                    if (y > 0 && x > 0) {
                        // When the upper and left neighbours exist, their weighted mean (with the
                        // left block counted twice) replaces min/2 if the block's darkest pixel is
                        // below it. A flat block inside a dark region is then thresholded like its
                        // neighbours.
                        int average2 = (blackPoints[y - 1][x] + 2 * blackPoints[y][x - 1] + blackPoints[y - 1][x - 1]) / 4;
                        if (min < average2) {
                            average = average2;
                        }
                    }
                }
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }

    /**
     * Cache filled by getBlackMatrix. Because the field is public, anything that sets it changes
     * what getBlackMatrix returns.
     */
    public BitMatrix matrix;
    private static final int BLOCK_SIZE_POWER = 3;
    private static final int BLOCK_SIZE = 1 << BLOCK_SIZE_POWER;
    private static final int MINIMUM_DIMENSION = BLOCK_SIZE * 5;
    /**
     * The contrast (max - min) a block needs before its own mean is used as its black point.
     */
    private static final int MIN_DYNAMIC_RANGE = 24;
    private static final int ROUNDING_BIT_SHIFT = 6;
}
