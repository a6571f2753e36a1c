package dsp.audio.demo.filter;

/**
 * Right-ear impulse responses for a source on the horizontal plane from 277.5 to 352.5 degrees
 * clockwise from straight ahead, and straight ahead itself in tapsL.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class FilterTaps {
    /**
     * Band 0 is straight ahead; 360 degrees would be band 48, past the 48 bands of a set.
     */
    public static final double[] tapsL = HrirData.table(HrirData.RIGHT, 0);
    /**
     * Band 37 is 277.5 degrees and band 47 is 352.5; A to K run in band order.
     */
    public static final double[] tapsA = HrirData.table(HrirData.RIGHT, 37);
    public static final double[] tapsB = HrirData.table(HrirData.RIGHT, 38);
    public static final double[] tapsC = HrirData.table(HrirData.RIGHT, 39);
    public static final double[] tapsD = HrirData.table(HrirData.RIGHT, 40);
    public static final double[] tapsE = HrirData.table(HrirData.RIGHT, 41);
    public static final double[] tapsF = HrirData.table(HrirData.RIGHT, 42);
    public static final double[] tapsG = HrirData.table(HrirData.RIGHT, 43);
    public static final double[] tapsH = HrirData.table(HrirData.RIGHT, 44);
    public static final double[] tapsI = HrirData.table(HrirData.RIGHT, 45);
    public static final double[] tapsJ = HrirData.table(HrirData.RIGHT, 46);
    public static final double[] tapsK = HrirData.table(HrirData.RIGHT, 47);
}
