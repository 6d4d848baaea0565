// Stand-in for the voice remote vendor's native audio decoder (a JNI .so, not available). It
// decodes plainly and deterministically: the frame's first byte is its header (0x18) and decodes to
// silence; every other byte is one signed 8-bit sample, widened to 16 bits and held for 4 output
// samples, so a 40-byte frame (20 little-endian shorts) gives 160 PCM samples.
package com.actions.voicebletest.jni;

public class DecodeJni {
    private static final int SAMPLES_PER_BYTE = 4;
    private static final short FRAME_SHORTS = 20;

    public void Init() {
    }

    public short decodeInit(short algorithm) {
        return FRAME_SHORTS;
    }

    public short[] Decode(short[] in, short bitstreamLen, short algorithm) {
        int count = Math.min(in.length, bitstreamLen);
        short[] out = new short[count * 2 * SAMPLES_PER_BYTE];
        int o = 0;
        for (int i = 0; i < count; i++) {
            byte[] bytes = {i == 0 ? 0 : (byte) in[i], (byte) (in[i] >> 8)};
            for (byte b : bytes) {
                for (int k = 0; k < SAMPLES_PER_BYTE; k++) out[o++] = (short) (b << 8);
            }
        }
        return out;
    }
}
