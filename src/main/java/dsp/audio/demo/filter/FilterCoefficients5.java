/*
 * Holds the left-ear tables for a source in the median plane, one per static field, each filled
 * during class initialisation by one HrirData.table call on the MEDIAN_LEFT set. HrirData.table
 * returns tables[set * 48 + band], so with MEDIAN_LEFT equal to 2 these fields come from entries
 * 96 to 143 of the one array HrirData loads from hrir.bin; band 13, for example, is entry 96 + 13
 * = 109. The fields hold those shared arrays, not copies, so writing into one changes that table
 * for every other holder. If hrir.bin cannot be read, the first use of this class fails with an
 * ExceptionInInitializerError.
 */
package dsp.audio.demo.filter;

/**
 * Left-ear impulse responses for a source in the median plane, 0 above, 90 in front, 180 below
 * and 270 behind. Below the lowest measured elevation the nearest measurement is used.
 * The second argument of each table call is the band, the angle divided by 7.5.
 */
public class FilterCoefficients5 {
    /**
     * Band 0 is straight above. The field names do not follow the band order, so choose a table by
     * its band argument, not by its name.
     */
    public static final double[] firTapsC3 = HrirData.table(HrirData.MEDIAN_LEFT, 0);
    public static final double[] firTapsB3 = HrirData.table(HrirData.MEDIAN_LEFT, 1);
    public static final double[] firTapsA3 = HrirData.table(HrirData.MEDIAN_LEFT, 2);
    public static final double[] firTapsE2 = HrirData.table(HrirData.MEDIAN_LEFT, 3);
    public static final double[] firTapsD2 = HrirData.table(HrirData.MEDIAN_LEFT, 4);
    public static final double[] firTapsC2 = HrirData.table(HrirData.MEDIAN_LEFT, 5);
    public static final double[] firTapsB2 = HrirData.table(HrirData.MEDIAN_LEFT, 6);
    public static final double[] firTapsA2 = HrirData.table(HrirData.MEDIAN_LEFT, 7);
    public static final double[] tapsE = HrirData.table(HrirData.MEDIAN_LEFT, 8);
    public static final double[] tapsD = HrirData.table(HrirData.MEDIAN_LEFT, 9);
    public static final double[] tapsC = HrirData.table(HrirData.MEDIAN_LEFT, 10);
    public static final double[] tapsB = HrirData.table(HrirData.MEDIAN_LEFT, 11);
    /**
     * Band 12 is 12 * 7.5 = 90 degrees, straight in front.
     */
    public static final double[] tapsA = HrirData.table(HrirData.MEDIAN_LEFT, 12);
    public static final double[] firTapsE = HrirData.table(HrirData.MEDIAN_LEFT, 13);
    public static final double[] firTapsD = HrirData.table(HrirData.MEDIAN_LEFT, 14);
    public static final double[] firTapsC = HrirData.table(HrirData.MEDIAN_LEFT, 15);
    public static final double[] firTapsB = HrirData.table(HrirData.MEDIAN_LEFT, 16);
    public static final double[] firTapsA = HrirData.table(HrirData.MEDIAN_LEFT, 17);
    /**
     * From here the bands are not consecutive: 18 is 135 degrees, between front and below, and the
     * fields skip bands 19 to 23 and 25 to 29.
     */
    public static final double[] filterTapsG = HrirData.table(HrirData.MEDIAN_LEFT, 18);
    /**
     * Band 24 is 24 * 7.5 = 180 degrees, straight below; band 30 on the next line is 225 degrees.
     */
    public static final double[] filterTapsF = HrirData.table(HrirData.MEDIAN_LEFT, 24);
    public static final double[] filterTapsE = HrirData.table(HrirData.MEDIAN_LEFT, 30);
    public static final double[] filterTapsD = HrirData.table(HrirData.MEDIAN_LEFT, 31);
    public static final double[] tapsSetFour = HrirData.table(HrirData.MEDIAN_LEFT, 32);
    public static final double[] tapsSetThree = HrirData.table(HrirData.MEDIAN_LEFT, 33);
    public static final double[] tapsSetTwo = HrirData.table(HrirData.MEDIAN_LEFT, 34);
    /**
     * Band 35 is 262.5 degrees, one step short of straight behind at band 36.
     */
    public static final double[] tapsSetOne = HrirData.table(HrirData.MEDIAN_LEFT, 35);
    public static final double[] firTapsFive = HrirData.table(HrirData.MEDIAN_LEFT, 36);
    public static final double[] firTapsFour = HrirData.table(HrirData.MEDIAN_LEFT, 37);
    public static final double[] firTapsThree = HrirData.table(HrirData.MEDIAN_LEFT, 38);
    public static final double[] firTapsTwo = HrirData.table(HrirData.MEDIAN_LEFT, 39);
    public static final double[] firTapsOne = HrirData.table(HrirData.MEDIAN_LEFT, 40);
    public static final double[] firTapsT = HrirData.table(HrirData.MEDIAN_LEFT, 41);
    public static final double[] firTapsS = HrirData.table(HrirData.MEDIAN_LEFT, 42);
    public static final double[] firTapsR = HrirData.table(HrirData.MEDIAN_LEFT, 43);
    public static final double[] firTapsQ = HrirData.table(HrirData.MEDIAN_LEFT, 44);
    public static final double[] firTapsP = HrirData.table(HrirData.MEDIAN_LEFT, 45);
    public static final double[] firTapsE3 = HrirData.table(HrirData.MEDIAN_LEFT, 46);
    /**
     * Band 47 is 352.5 degrees, the last of the 48 bands and one step before straight above again;
     * its entry is 96 + 47 = 143.
     */
    public static final double[] firTapsD3 = HrirData.table(HrirData.MEDIAN_LEFT, 47);
}
