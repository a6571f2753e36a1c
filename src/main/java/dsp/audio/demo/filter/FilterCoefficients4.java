package dsp.audio.demo.filter;

/**
 * Left-ear impulse responses for a source on the horizontal plane from 277.5 to 352.5 degrees
 * clockwise from straight ahead, and straight ahead itself in coefficientsL.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class FilterCoefficients4 {
    /**
     * Band 0 is straight ahead. There is no band 48, since 48 * 7.5 is 360, the same direction as
     * band 0.
     */
    public static final double[] coefficientsL = HrirData.table(HrirData.LEFT, 0);
    /**
     * Band 37 is 277.5 degrees and band 47 is 352.5; A to K run in band order.
     */
    public static final double[] coefficientsA = HrirData.table(HrirData.LEFT, 37);
    public static final double[] coefficientsB = HrirData.table(HrirData.LEFT, 38);
    public static final double[] coefficientsC = HrirData.table(HrirData.LEFT, 39);
    public static final double[] coefficientsD = HrirData.table(HrirData.LEFT, 40);
    public static final double[] coefficientsE = HrirData.table(HrirData.LEFT, 41);
    public static final double[] coefficientsF = HrirData.table(HrirData.LEFT, 42);
    public static final double[] coefficientsG = HrirData.table(HrirData.LEFT, 43);
    public static final double[] coefficientsH = HrirData.table(HrirData.LEFT, 44);
    public static final double[] coefficientsI = HrirData.table(HrirData.LEFT, 45);
    public static final double[] coefficientsJ = HrirData.table(HrirData.LEFT, 46);
    public static final double[] coefficientsK = HrirData.table(HrirData.LEFT, 47);
}
