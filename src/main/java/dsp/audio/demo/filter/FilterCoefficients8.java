/*
 * Holds the right-ear tables for a source in the median plane, one per static field, each set
 * during class initialisation by HrirData.table on the MEDIAN_RIGHT set. With MEDIAN_RIGHT equal
 * to 3, the index set * 48 + band puts these fields at entries 144 to 191, the last block of the 4
 * * 48 = 192 tables read from hrir.bin; band 20 would be entry 164, band 47 entry 191. The same
 * bands are loaded as in the left-ear median class, so a field there and a field here with the
 * same band argument form one ear pair. Each field refers to HrirData's own array, so any write
 * into it is seen by every other user of that table.
 */
package dsp.audio.demo.filter;

/**
 * Right-ear impulse responses for a source in the median plane, 0 above, 90 in front, 180 below
 * and 270 behind. Below the lowest measured elevation the nearest measurement is used.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class FilterCoefficients8 {
    /**
     * Band 0, straight above. The names here run against the band order and repeat names used in
     * other classes, so the band argument is the only reliable guide.
     */
    public static final double[] filterTapsD = HrirData.table(HrirData.MEDIAN_RIGHT, 0);
    public static final double[] filterTapsC = HrirData.table(HrirData.MEDIAN_RIGHT, 1);
    public static final double[] filterTapsB = HrirData.table(HrirData.MEDIAN_RIGHT, 2);
    public static final double[] filterTapsA = HrirData.table(HrirData.MEDIAN_RIGHT, 3);
    public static final double[] midTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 4);
    public static final double[] bandTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 5);
    public static final double[] highTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 6);
    public static final double[] lowTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 7);
    public static final double[] tapsSetE = HrirData.table(HrirData.MEDIAN_RIGHT, 8);
    public static final double[] tapsSetD = HrirData.table(HrirData.MEDIAN_RIGHT, 9);
    public static final double[] tapsSetC = HrirData.table(HrirData.MEDIAN_RIGHT, 10);
    public static final double[] tapsSetB = HrirData.table(HrirData.MEDIAN_RIGHT, 11);
    /**
     * Band 12 is 90 degrees, straight in front.
     */
    public static final double[] tapsSetA = HrirData.table(HrirData.MEDIAN_RIGHT, 12);
    public static final double[] coefficientsL = HrirData.table(HrirData.MEDIAN_RIGHT, 13);
    public static final double[] coefficientsK = HrirData.table(HrirData.MEDIAN_RIGHT, 14);
    public static final double[] coefficientsJ = HrirData.table(HrirData.MEDIAN_RIGHT, 15);
    public static final double[] coefficientsI = HrirData.table(HrirData.MEDIAN_RIGHT, 16);
    public static final double[] coefficientsH = HrirData.table(HrirData.MEDIAN_RIGHT, 17);
    /**
     * Band 18 is 18 * 7.5 = 135 degrees; after it the fields jump to 24 and then 30, leaving bands
     * 19 to 23 and 25 to 29 without a field.
     */
    public static final double[] allPassTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 18);
    /**
     * Band 24 is 180 degrees, straight below.
     */
    public static final double[] notchTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 24);
    public static final double[] bandPassTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 30);
    public static final double[] highPassTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 31);
    public static final double[] lowPassTaps = HrirData.table(HrirData.MEDIAN_RIGHT, 32);
    public static final double[] coefficientsB = HrirData.table(HrirData.MEDIAN_RIGHT, 33);
    public static final double[] coefficientsA = HrirData.table(HrirData.MEDIAN_RIGHT, 34);
    /**
     * Band 35 is 262.5 degrees, just before straight behind at band 36, the next field.
     */
    public static final double[] coefficientsZ = HrirData.table(HrirData.MEDIAN_RIGHT, 35);
    public static final double[] coefficientsY = HrirData.table(HrirData.MEDIAN_RIGHT, 36);
    public static final double[] coefficientsX = HrirData.table(HrirData.MEDIAN_RIGHT, 37);
    public static final double[] firTapsE = HrirData.table(HrirData.MEDIAN_RIGHT, 38);
    public static final double[] firTapsD = HrirData.table(HrirData.MEDIAN_RIGHT, 39);
    public static final double[] firTapsC = HrirData.table(HrirData.MEDIAN_RIGHT, 40);
    public static final double[] firTapsB = HrirData.table(HrirData.MEDIAN_RIGHT, 41);
    public static final double[] firTapsA = HrirData.table(HrirData.MEDIAN_RIGHT, 42);
    public static final double[] stage5Taps = HrirData.table(HrirData.MEDIAN_RIGHT, 43);
    public static final double[] stage4Taps = HrirData.table(HrirData.MEDIAN_RIGHT, 44);
    public static final double[] stage3Taps = HrirData.table(HrirData.MEDIAN_RIGHT, 45);
    public static final double[] stage2Taps = HrirData.table(HrirData.MEDIAN_RIGHT, 46);
    /**
     * Band 47 is 352.5 degrees, one step before straight above; it reads entry 3 * 48 + 47 = 191,
     * the final table in the file.
     */
    public static final double[] stage1Taps = HrirData.table(HrirData.MEDIAN_RIGHT, 47);
}
