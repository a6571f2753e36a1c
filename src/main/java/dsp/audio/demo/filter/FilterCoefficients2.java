package dsp.audio.demo.filter;

/**
 * Left-ear impulse responses for a source on the horizontal plane from 97.5 to 180 degrees
 * clockwise from straight ahead.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class FilterCoefficients2 {
    /**
     * Band 13 is 97.5 degrees and band 24 is 180, directly behind. The letters run in band order,
     * tapsSetA at 97.5 through tapsSetL at 180.
     */
    public static final double[] tapsSetA = HrirData.table(HrirData.LEFT, 13);
    public static final double[] tapsSetB = HrirData.table(HrirData.LEFT, 14);
    public static final double[] tapsSetC = HrirData.table(HrirData.LEFT, 15);
    public static final double[] tapsSetD = HrirData.table(HrirData.LEFT, 16);
    public static final double[] tapsSetE = HrirData.table(HrirData.LEFT, 17);
    public static final double[] tapsSetF = HrirData.table(HrirData.LEFT, 18);
    public static final double[] tapsSetG = HrirData.table(HrirData.LEFT, 19);
    public static final double[] tapsSetH = HrirData.table(HrirData.LEFT, 20);
    public static final double[] tapsSetI = HrirData.table(HrirData.LEFT, 21);
    public static final double[] tapsSetJ = HrirData.table(HrirData.LEFT, 22);
    public static final double[] tapsSetK = HrirData.table(HrirData.LEFT, 23);
    public static final double[] tapsSetL = HrirData.table(HrirData.LEFT, 24);
}
