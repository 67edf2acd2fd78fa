/*
 * Computes a 32-byte digest of a byte array, following the SHA-256 message schedule and round
 * structure. Its constants are stored XOR-masked. The constructor unmasks the 32 round constants
 * into 64 int round keys. Each digest call unmasks the initial state into eight words and pads the
 * input into 64-byte blocks. It then runs 64 rounds per block and writes the eight state words out
 * big-endian. All other working data is local to digest, so one instance can be reused for many
 * inputs.
 */
package app.datatrans.xml;

public final class Sha256Digest
{
    /**
     * Four masked longs; once unmasked, each one yields two 32-bit state words, high half first.
     */
    public static final long[] initialState          =
    {
        -84501687036131310L,
        -6290157327259397203L,
        -4191586600210624997L,
        -8405416864778474610L
    };
    public static final long[] roundConstants =
    {
        -3003896733343505914L,
        2385455903904644402L,
        -5941112033576683674L,
        496995657181149250L,
        5538731372441419158L,
        -5698274054190818476L,
        -1845225449451202711L,
        1082599943525767139L,
        8088822888457806097L,
        -7270021974475061413L,
        -5101733810603990467L,
        -4005242055997231539L,
        929004985614344442L,
        2655166129046329680L,
        5925091955675133904L,
        -7921744747867877392L,
        -5517711313994332241L,
        -2740931089490646140L,
        -1022212549664838612L,
        1520217078884190738L,
        3919755584730530012L,
        6237950846521423668L,
        4992456068047364275L,
        6977230084424287975L,
        -8250896503135368545L,
        -5507239328585262558L,
        -5925011988140438307L,
        -3510865967485580956L,
        -2281725633664350728L,
        1158080803585582239L,
        316610647334685308L,
        3036428601401319013L
    };


    /**
     * Filled once in the constructor and only read afterwards by digest.
     */
    public final int[] roundKeys;


    public Sha256Digest()
    {
        this.roundKeys  = new int[64];
        final long[] rc = xorMask(roundConstants);

        for (int i = 0; i < 32; i++)
        {
            // The high half goes to the even slot and the low half to the next one, so rc[3] fills
            // roundKeys[6] and roundKeys[7].
            this.roundKeys[(i * 2)]     = (int)((rc[i] >> 32) & 0xFFFFFFFFL);
            this.roundKeys[(i * 2) + 1] = (int)(rc[i] & 0xFFFFFFFFL);
        }
    }


    // The stored constants are masked; XOR restores the actual values.
    public static long[] xorMask(long[] arr)
    {
        final long[] result = new long[arr.length];

        for (int i = 0; i < arr.length; i++)
            result[i] = arr[i] ^ 0x94da2c4e6a2de697L;

        return result;
    }


    public static int rotateRight(int n, int b)
    {
        // Java uses only the low five bits of a shift count. When b is 0 the left shift by 32
        // therefore becomes 0, and n comes back unchanged. Example: rotateRight(1, 1) gives
        // 0x80000000.
        return (n << (32 - b)) | (n >>> b);
    }


    public final byte[] digest(byte[] data)
    {
        int[] h  = new int[8];
        long[] ih = xorMask(initialState);
        h[0] = (int)((ih[0] >> 32) & 0xFFFFFFFFL);
        h[1] = (int)(ih[0] & 0xFFFFFFFFL);
        h[2] = (int)((ih[1] >> 32) & 0xFFFFFFFFL);
        h[3] = (int)(ih[1] & 0xFFFFFFFFL);
        h[4] = (int)((ih[2] >> 32) & 0xFFFFFFFFL);
        h[5] = (int)(ih[2] & 0xFFFFFFFFL);
        h[6] = (int)((ih[3] >> 32) & 0xFFFFFFFFL);
        h[7] = (int)(ih[3] & 0xFFFFFFFFL);

        final int messageLengthBytes = data.length;
        final int nBitsUsed = 64;
        // The padded size leaves room for the marker byte and the 8-byte length. A 55-byte input
        // gives (63/64)+1 = 1 block, a 56-byte input needs 2, and an empty input still gets 1.
        final int nBlocks = ((messageLengthBytes + (nBitsUsed / 8)) / 64) + 1;
        final int hbeMessageLength = nBlocks * 64 / 4;
        final int[] inp = new int[hbeMessageLength];

        for (int j = 0; j != messageLengthBytes; j++)
            inp[j / 4] |= (data[j] & 0xFF) << (24 - 8 * (j % 4));

        // Places the 0x80 marker directly after the last data byte. The block count reserves at
        // least nine spare bytes, so this index stays inside the array.
        inp[messageLengthBytes / 4] |= 0x80 << (24 - 8 * (messageLengthBytes % 4));
        // The bit count is an int product and fills only the last word; the word before it stays
        // zero from array creation.
        inp[hbeMessageLength - 1] = messageLengthBytes * 8;

        for (int idx = 0; idx < (hbeMessageLength / 16); idx++)
        {
            final int[] block = new int[16];

            System.arraycopy(inp, idx * 16, block, 0, 16);

            int[] w = new int[64];

            System.arraycopy(block, 0, w, 0, 16);

            for (int i = 16; i < 64; i++)
            {
                final int s0 = rotateRight(w[i - 15], 7) ^ w[i - 15] >>> 3 ^ rotateRight(w[i - 15], 18);
                final int s1 = rotateRight(w[i - 2], 17) ^ w[i - 2] >>> 10 ^ rotateRight(w[i - 2], 19);

                // Int additions wrap modulo 2^32, which is the arithmetic these sums rely on.
                w[i] = (s1 + w[i - 16]) + (s0 + w[i - 7]);
            }

            // j is the eighth working variable, because the name h is already taken by the state
            // array.
            int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4], f = h[5], g = h[6], j = h[7];

            for (int i = 0; i < 64; i++)
            {
                final int s0 = rotateRight(a, 2) ^ rotateRight(a, 13) ^ rotateRight(a, 22);
                final int maj = (a & b) ^ (a & c) ^ (b & c);
                final int t2 = s0 + maj;
                final int s1 = rotateRight(e, 6) ^ rotateRight(e, 11) ^ rotateRight(e, 25);
                final int lch = (e & f) ^ (~e & g);
                final int t1 = j + s1 + lch + roundKeys[i] + w[i];

                j = g;
                g = f;
                f = e;
                e = d + t1;
                d = c;
                c = b;
                b = a;
                a = t1 + t2;
            }

            // Adding the block's result into the running state chains each block to the next one.
            h[0] += a;
            h[1] += b;
            h[2] += c;
            h[3] += d;
            h[4] += e;
            h[5] += f;
            h[6] += g;
            h[7] += j;
        }

        final byte[] out = new byte[32];

        for (int i = 0; i < 8; i++)
        {
            // Writes each state word high byte first, four bytes per word, giving 32 bytes in
            // total.
            out[(i * 4)]     = (byte)((h[i] >> 24) & 0xFF);
            out[(i * 4) + 1] = (byte)((h[i] >> 16) & 0xFF);
            out[(i * 4) + 2] = (byte)((h[i] >>  8) & 0xFF);
            out[(i * 4) + 3] = (byte)((h[i]      ) & 0xFF);
        }

        return out;
    }

}
