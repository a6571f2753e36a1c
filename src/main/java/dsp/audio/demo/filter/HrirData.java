package dsp.audio.demo.filter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads hrir.bin once: head-related impulse responses from the MIT KEMAR measurements, 200 taps
 * at 44.1 kHz, all scaled by one common factor, so that the loudest table passes broadband noise
 * at the plain mix's level (0.365 * sqrt(sum(h * h)) = 0.68). The file holds four sets of 48
 * bands as big-endian floats, and band b stands for b * 7.5 degrees. tools/hrir/make_hrir.c
 * writes it.
 */
final class HrirData {
    // Left and right ear, source on the horizontal plane, clockwise from straight ahead.
    static final int LEFT = 0;
    static final int RIGHT = 1;
    // Left and right ear, source in the median plane: 0 above, 90 in front, 180 below, 270 behind.
    static final int MEDIAN_LEFT = 2;
    static final int MEDIAN_RIGHT = 3;

    private static final int BANDS = 48;
    private static final int TAPS = 200;
    /**
     * Loaded during class initialisation. A missing or short file throws here, and every
     * coefficient class fails on its first use.
     */
    private static final double[][] tables = load();

    private HrirData() {
    }

    // Return the taps of one band of one set.
    static double[] table(int set, int band) {
        // Sets lie one after another, 48 bands each: set 2, band 5 is table 2 * 48 + 5 = 101. No
        // band range is enforced, so band 48 of set 0 is band 0 of set 1.
        return tables[set * BANDS + band];
    }

    private static double[][] load() {
        // 4 * 48 = 192 tables of 200 taps: 38,400 floats, 153,600 bytes.
        double[][] result = new double[4 * BANDS][TAPS];

        // The name is resolved against this class's package, so hrir.bin must sit in
        // dsp/audio/demo/filter.
        try (InputStream in = HrirData.class.getResourceAsStream("hrir.bin")) {
            if (in == null) {
                throw new IllegalStateException("hrir.bin is missing");
            }
            DataInputStream data = new DataInputStream(new BufferedInputStream(in));

            for (double[] table : result) {
                for (int i = 0; i < TAPS; ++i) {
                    table[i] = data.readFloat();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read hrir.bin", e);
        }
        return result;
    }
}
