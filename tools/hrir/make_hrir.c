/*
 * gcc -O2 -Wall -o make_hrir make_hrir.c -lmysofa -lm
 *
 * Writes hrir.bin for the FilterCoefficients classes from the MIT KEMAR measurements that Debian
 * ships with libmysofa1, for example
 * ./make_hrir ../../src/main/resources/dsp/audio/demo/filter/hrir.bin
 *
 * The file holds 4 sets of 48 bands of 200 taps at 44.1 kHz, as big-endian 32-bit floats. Band b
 * stands for b * 7.5 degrees. Sets 0 and 1 are the left and right ear for a source on the
 * horizontal plane, clockwise from straight ahead (90 is right). Sets 2 and 3 are the left and
 * right ear for a source in the median plane: 0 above, 90 in front, 180 below, 270 behind.
 * All taps share one scale factor, so that the loudest table passes broadband noise at the level
 * of the plain mix (0.34 * (L + R), that is 0.68 * mixedChannel): 0.365 * sqrt(sum(h * h)) = 0.68,
 * where 0.365 is the convolver threads' output scale. Rare peaks above full scale saturate in
 * AVThread's clampAndPack.
 */
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <mysofa.h>

#define SOFA  "/usr/share/libmysofa/MIT_KEMAR_normal_pinna.sofa"
#define BANDS 48
#define TAPS  200

static float taps[4][BANDS][TAPS];

int main(int argc, char **argv)
{
    int n, err, plane, band, i, set;
    float x, y, z, h, zmin = 1, dl, dr, *ir;
    double sum, peak = 0, scale, step;
    struct MYSOFA_EASY *easy;
    FILE *out;

    if (argc != 2) {
        fprintf(stderr, "usage: %s hrir.bin\n", argv[0]);
        return 1;
    }
    easy = mysofa_open(SOFA, 44100, &n, &err);
    if (!easy || n < TAPS) {
        fprintf(stderr, "cannot read %s (%d)\n", SOFA, err);
        return 1;
    }
    ir = malloc(2 * n * sizeof(float));

    // Lowest measured elevation, as its sine; mysofa_open leaves the positions cartesian.
    for (i = 0; i < (int) easy->hrtf->M; i++) {
        float *p = easy->hrtf->SourcePosition.values + i * easy->hrtf->C;
        z = p[2] / sqrtf(p[0] * p[0] + p[1] * p[1] + p[2] * p[2]);
        if (z < zmin)
            zmin = z;
    }

    for (plane = 0; plane < 2; plane++) {
        for (band = 0; band < BANDS; band++) {
            double a = band * 7.5 * M_PI / 180;

            // SOFA has x ahead, y to the left and z up, so the clockwise dial's right is -y.
            if (plane == 0) {
                x = cos(a); y = -sin(a); z = 0;
            } else {
                x = sin(a); y = 0; z = cos(a);
            }

            if (z < zmin - 1e-6f) {
                // Below the lowest measured elevation: take the nearest measurement, on the same
                // heading at that elevation; straight down counts as in front.
                h = hypotf(x, y);
                if (h < 1e-6f) {
                    x = 1; y = 0; h = 1;
                }
                x *= sqrtf(1 - zmin * zmin) / h;
                y *= sqrtf(1 - zmin * zmin) / h;
                z = zmin;
                mysofa_getfilter_float_nointerp(easy, x, y, z, ir, ir + n, &dl, &dr);
            } else {
                mysofa_getfilter_float(easy, x, y, z, ir, ir + n, &dl, &dr);
            }

            // The measured responses carry their own delay; a separate one would be lost here.
            if (dl != 0 || dr != 0) {
                fprintf(stderr, "unexpected delay in %s\n", SOFA);
                return 1;
            }

            for (set = 2 * plane; set < 2 * plane + 2; set++) {
                sum = 0;
                for (i = 0; i < TAPS; i++) {
                    taps[set][band][i] = ir[(set & 1) * n + i];
                    sum += taps[set][band][i] * taps[set][band][i];
                }
                if (sum > peak)
                    peak = sum;
            }
        }
    }

    // One common factor from the largest energy (peak), rounded down to three significant digits.
    scale = 0.68 / (0.365 * sqrt(peak));
    step = pow(10, floor(log10(scale)) - 2);
    scale = floor(scale / step) * step;
    printf("scale %g\n", scale);

    out = fopen(argv[1], "wb");
    if (!out) {
        perror(argv[1]);
        return 1;
    }
    for (set = 0; set < 4; set++) {
        for (band = 0; band < BANDS; band++) {
            for (i = 0; i < TAPS; i++) {
                union { float f; unsigned int u; } v = { (float) (taps[set][band][i] * scale) };
                unsigned char b[4] = { v.u >> 24, v.u >> 16, v.u >> 8, v.u };
                fwrite(b, 1, 4, out);
            }
        }
    }
    fclose(out);
    free(ir);
    mysofa_close(easy);
    return 0;
}
