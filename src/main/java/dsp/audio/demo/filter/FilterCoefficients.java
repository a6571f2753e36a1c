package dsp.audio.demo.filter;

/**
 * Left-ear impulse responses for a source on the horizontal plane from 7.5 to 90 degrees
 * clockwise from straight ahead.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class FilterCoefficients {
    /**
     * Band 1 is 7.5 degrees and band 12 is 90, the right side. These fields are filled when the
     * class is first used, so a missing or short hrir.bin fails that first use.
     */
    public static final double[] coeffsOne = HrirData.table(HrirData.LEFT, 1);
    public static final double[] coeffsTwo = HrirData.table(HrirData.LEFT, 2);
    public static final double[] coeffsThree = HrirData.table(HrirData.LEFT, 3);
    public static final double[] coeffsFour = HrirData.table(HrirData.LEFT, 4);
    public static final double[] coeffsFive = HrirData.table(HrirData.LEFT, 5);
    public static final double[] coeffsSix = HrirData.table(HrirData.LEFT, 6);
    public static final double[] coeffsSeven = HrirData.table(HrirData.LEFT, 7);
    public static final double[] coeffsEight = HrirData.table(HrirData.LEFT, 8);
    public static final double[] coeffsNine = HrirData.table(HrirData.LEFT, 9);
    public static final double[] coeffsTen = HrirData.table(HrirData.LEFT, 10);
    public static final double[] coeffsEleven = HrirData.table(HrirData.LEFT, 11);
    public static final double[] coeffsTwelve = HrirData.table(HrirData.LEFT, 12);
}
