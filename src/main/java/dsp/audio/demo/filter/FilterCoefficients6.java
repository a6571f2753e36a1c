package dsp.audio.demo.filter;

/**
 * Right-ear impulse responses for a source on the horizontal plane from 7.5 to 90 degrees
 * clockwise from straight ahead.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class FilterCoefficients6 {
    /**
     * Band 1 is 7.5 degrees and band 12 is 90, the right side, the side of this ear. The left-ear
     * tables for the same bands are in FilterCoefficients.
     */
    public static final double[] coeffTableA = HrirData.table(HrirData.RIGHT, 1);
    public static final double[] coeffTableB = HrirData.table(HrirData.RIGHT, 2);
    public static final double[] coeffTableC = HrirData.table(HrirData.RIGHT, 3);
    public static final double[] coeffTableD = HrirData.table(HrirData.RIGHT, 4);
    public static final double[] coeffTableE = HrirData.table(HrirData.RIGHT, 5);
    public static final double[] coeffTableF = HrirData.table(HrirData.RIGHT, 6);
    public static final double[] coeffTableG = HrirData.table(HrirData.RIGHT, 7);
    public static final double[] coeffTableH = HrirData.table(HrirData.RIGHT, 8);
    public static final double[] coeffTableI = HrirData.table(HrirData.RIGHT, 9);
    public static final double[] coeffTableJ = HrirData.table(HrirData.RIGHT, 10);
    public static final double[] coeffTableK = HrirData.table(HrirData.RIGHT, 11);
    public static final double[] coeffTableL = HrirData.table(HrirData.RIGHT, 12);
}
