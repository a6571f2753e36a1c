package dsp.audio.demo.filter;

/**
 * Right-ear impulse responses for a source on the horizontal plane from 97.5 to 180 degrees
 * clockwise from straight ahead; despite the names, these are not wavelet filters.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class WaveletCoefficients {
    /**
     * Band 13 is 97.5 degrees and band 24 is 180, behind. The fields run in band order whatever
     * their names say: analysisHighPassB is band 20, synthesisHighPassC band 24.
     */
    public static final double[] analysisLowPassA = HrirData.table(HrirData.RIGHT, 13);
    public static final double[] analysisLowPassB = HrirData.table(HrirData.RIGHT, 14);
    public static final double[] analysisHighPassA = HrirData.table(HrirData.RIGHT, 15);
    public static final double[] synthesisLowPassA = HrirData.table(HrirData.RIGHT, 16);
    public static final double[] synthesisLowPassB = HrirData.table(HrirData.RIGHT, 17);
    public static final double[] synthesisHighPassA = HrirData.table(HrirData.RIGHT, 18);
    public static final double[] synthesisHighPassB = HrirData.table(HrirData.RIGHT, 19);
    public static final double[] analysisHighPassB = HrirData.table(HrirData.RIGHT, 20);
    public static final double[] analysisLowPassC = HrirData.table(HrirData.RIGHT, 21);
    public static final double[] analysisHighPassC = HrirData.table(HrirData.RIGHT, 22);
    public static final double[] synthesisLowPassC = HrirData.table(HrirData.RIGHT, 23);
    public static final double[] synthesisHighPassC = HrirData.table(HrirData.RIGHT, 24);
}
