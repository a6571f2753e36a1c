package dsp.audio.demo.filter;

/**
 * Right-ear impulse responses for a source on the horizontal plane from 187.5 to 270 degrees
 * clockwise from straight ahead.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class FilterCoefficients7 {
    /**
     * Band 25 is 187.5 degrees and band 36 is 270, the far side for this ear. The names repeat
     * those in FilterCoefficients3, which holds the left ear, so qualify by class.
     */
    public static final double[] tapsA = HrirData.table(HrirData.RIGHT, 25);
    public static final double[] tapsB = HrirData.table(HrirData.RIGHT, 26);
    public static final double[] tapsC = HrirData.table(HrirData.RIGHT, 27);
    public static final double[] tapsD = HrirData.table(HrirData.RIGHT, 28);
    public static final double[] tapsE = HrirData.table(HrirData.RIGHT, 29);
    public static final double[] tapsF = HrirData.table(HrirData.RIGHT, 30);
    public static final double[] tapsG = HrirData.table(HrirData.RIGHT, 31);
    public static final double[] tapsH = HrirData.table(HrirData.RIGHT, 32);
    public static final double[] tapsI = HrirData.table(HrirData.RIGHT, 33);
    public static final double[] tapsJ = HrirData.table(HrirData.RIGHT, 34);
    public static final double[] tapsK = HrirData.table(HrirData.RIGHT, 35);
    public static final double[] tapsL = HrirData.table(HrirData.RIGHT, 36);
}
