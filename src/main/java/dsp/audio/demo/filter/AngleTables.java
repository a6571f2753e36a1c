/*
 * Maps an integer angle to one of several stored coefficient arrays. There is one pair of lookups
 * for a left channel and one pair for a right channel, and each pair has an azimuth variant and an
 * elevation variant. Every method first picks one of four 90-degree bands with if/else and then
 * matches exact keys in a switch. Only the 48 keys 0, 7, 15, 22, 30, ... 345, 352, stepping by 7
 * and 8 in turn, select a table. The chosen array is stored in an instance field before it is
 * returned, so an angle that matches no key hands back whatever an earlier call stored, and that
 * result depends on the order of all earlier calls on the same instance.
 */
package dsp.audio.demo.filter;

public class AngleTables
{
	/**
	 * getLeftEarTable and getLeftEarElevationTable both write firstTable, and getRightEarTable and
	 * getRightEarElevationTable both write secondTable. A "kept" table can therefore come from the
	 * other method of the pair.
	 * Until some angle matches, the initial 200-element arrays are returned.
	 */
	double[] firstTable = new double[200];
	double[] secondTable = new double[200];

	// Angles without an entry keep the previously selected table.
	public double[] getLeftEarTable(int angle)
	{
		// The band test only decides which switch is searched; the exact case match decides the
		// result. Negative angles also land in this band and match nothing, so getLeftEarTable(-7)
		// returns the previous firstTable unchanged.
		if(angle < 90)
		{
			// Keys here are 0 to 82 in steps of 7 and 8, so angles such as 10 or 89 fall between
			// keys and choose no table; there is no rounding to the nearest key.
			switch (angle)
			{
				case 0:
					// Key 0 draws on the same source as keys 277 to 352 in the last band, so that
					// source's twelve tables cover 277 through 352 and wrap round to 0.
					firstTable = FilterCoefficients4.coefficientsL;
					break;
				case 7:
					// Keys 7 to 90 take one source's twelve tables in name order, and the last of
					// them is assigned under case 90 in the next band, so each source block sits
					// one key past the band boundaries.
					firstTable = FilterCoefficients.coeffsOne;
					break;
				case 15:
					firstTable = FilterCoefficients.coeffsTwo;
					break;
				case 22:
					firstTable = FilterCoefficients.coeffsThree;
					break;
				case 30:
					firstTable = FilterCoefficients.coeffsFour;
					break;
				case 37:
					firstTable = FilterCoefficients.coeffsFive;
					break;
				case 45:
					firstTable = FilterCoefficients.coeffsSix;
					break;
				case 52:
					firstTable = FilterCoefficients.coeffsSeven;
					break;
				case 60:
					firstTable = FilterCoefficients.coeffsEight;
					break;
				case 67:
					firstTable = FilterCoefficients.coeffsNine;
					break;
				case 75:
					firstTable = FilterCoefficients.coeffsTen;
					break;
				case 82:
					firstTable = FilterCoefficients.coeffsEleven;
					break;
			}
		}
			else if(angle >= 90 && angle < 180)
			{
				// Keys 90 to 172 are matched here; for example, angle 100 reaches this switch but
				// hits no case, so the call returns the table from an earlier call.
				switch (angle)
				{
					case 90:
						firstTable = FilterCoefficients.coeffsTwelve;
						break;
					case 97:
						// From 97 a second source supplies twelve tables in order, ending with the
						// case for 180 in the next band.
						firstTable = FilterCoefficients2.tapsSetA;
						break;
					case 105:
						firstTable = FilterCoefficients2.tapsSetB;
						break;
					case 112:
						firstTable = FilterCoefficients2.tapsSetC;
						break;
					case 120:
						firstTable = FilterCoefficients2.tapsSetD;
						break;
					case 127:
						firstTable = FilterCoefficients2.tapsSetE;
						break;
					case 135:
						firstTable = FilterCoefficients2.tapsSetF;
						break;
					case 142:
						firstTable = FilterCoefficients2.tapsSetG;
						break;
					case 150:
						firstTable = FilterCoefficients2.tapsSetH;
						break;
					case 157:
						firstTable = FilterCoefficients2.tapsSetI;
						break;
					case 165:
						firstTable = FilterCoefficients2.tapsSetJ;
						break;
					case 172:
						firstTable = FilterCoefficients2.tapsSetK;
						break;
				}
			}
			else if(angle >= 180 && angle < 270)
			{
				// Keys 180 to 262 are matched here; key 270 is matched by the last band's switch
				// instead.
				switch (angle)
				{
					case 180:
						firstTable = FilterCoefficients2.tapsSetL;
						break;
					case 187:
						// Key 187 starts the third source's twelve tables, whose last entry is
						// assigned under case 270.
						firstTable = FilterCoefficients3.tapsA;
						break;
					case 195:
						firstTable = FilterCoefficients3.tapsB;
						break;
					case 202:
						firstTable = FilterCoefficients3.tapsC;
						break;
					case 210:
						firstTable = FilterCoefficients3.tapsD;
						break;
					case 217:
						firstTable = FilterCoefficients3.tapsE;
						break;
					case 225:
						firstTable = FilterCoefficients3.tapsF;
						break;
					case 232:
						firstTable = FilterCoefficients3.tapsG;
						break;
					case 240:
						firstTable = FilterCoefficients3.tapsH;
						break;
					case 247:
						firstTable = FilterCoefficients3.tapsI;
						break;
					case 255:
						firstTable = FilterCoefficients3.tapsJ;
						break;
					case 262:
						firstTable = FilterCoefficients3.tapsK;
						break;
				}
			}
			else
			{
				// Every angle of 270 or more reaches this switch, including 360 and above. Only
				// the listed keys up to 352 match, so 360 is not treated as 0 and keeps the
				// previous table.
				switch (angle)
				{
					case 270:
						firstTable = FilterCoefficients3.tapsL;
						break;
					case 277:
						firstTable = FilterCoefficients4.coefficientsA;
						break;
					case 285:
						firstTable = FilterCoefficients4.coefficientsB;
						break;
					case 292:
						firstTable = FilterCoefficients4.coefficientsC;
						break;
					case 300:
						firstTable = FilterCoefficients4.coefficientsD;
						break;
					case 307:
						firstTable = FilterCoefficients4.coefficientsE;
						break;
					case 315:
						firstTable = FilterCoefficients4.coefficientsF;
						break;
					case 322:
						firstTable = FilterCoefficients4.coefficientsG;
						break;
					case 330:
						firstTable = FilterCoefficients4.coefficientsH;
						break;
					case 337:
						firstTable = FilterCoefficients4.coefficientsI;
						break;
					case 345:
						firstTable = FilterCoefficients4.coefficientsJ;
						break;
					case 352:
						firstTable = FilterCoefficients4.coefficientsK;
						break;
				}
			}
		// When a key has matched, the field and the return value refer to the array held by the
		// source class's field, with no copy made. Writing into the returned array therefore
		// changes the coefficients that any later lookup of the same key will see.
		return firstTable;
	}

	/**
	 * Same angle keys as getLeftEarTable, but this method fills the second table slot.
	 */
	public double[] getRightEarTable(int angle)
	{
		// Uses the same four bands and the same 48 keys as getLeftEarTable, but reads a different
		// group of sources.
		if(angle < 90)
		{
			switch (angle)
			{
				case 0:
					// As on the left side, key 0 uses the source that supplies keys 277 to 352,
					// making up its twelve tables.
					secondTable = FilterTaps.tapsL;
					break;
				case 7:
					// Keys 7 to 90 take one source's tables A to L in order, with L assigned under
					// case 90.
					secondTable = FilterCoefficients6.coeffTableA;
					break;
				case 15:
					secondTable = FilterCoefficients6.coeffTableB;
					break;
				case 22:
					secondTable = FilterCoefficients6.coeffTableC;
					break;
				case 30:
					secondTable = FilterCoefficients6.coeffTableD;
					break;
				case 37:
					secondTable = FilterCoefficients6.coeffTableE;
					break;
				case 45:
					secondTable = FilterCoefficients6.coeffTableF;
					break;
				case 52:
					secondTable = FilterCoefficients6.coeffTableG;
					break;
				case 60:
					secondTable = FilterCoefficients6.coeffTableH;
					break;
				case 67:
					secondTable = FilterCoefficients6.coeffTableI;
					break;
				case 75:
					secondTable = FilterCoefficients6.coeffTableJ;
					break;
				case 82:
					secondTable = FilterCoefficients6.coeffTableK;
					break;
			}
		}
			else if(angle >= 90 && angle < 180)
			{
				switch (angle)
				{
					case 90:
						secondTable = FilterCoefficients6.coeffTableL;
						break;
					case 97:
						// Keys 97 to 180 pair each case with a field of a further source one by
						// one. The field names follow no running sequence, so check each pairing
						// when adding or moving a case.
						secondTable = WaveletCoefficients.analysisLowPassA;
						break;
					case 105:
						secondTable = WaveletCoefficients.analysisLowPassB;
						break;
					case 112:
						secondTable = WaveletCoefficients.analysisHighPassA;
						break;
					case 120:
						secondTable = WaveletCoefficients.synthesisLowPassA;
						break;
					case 127:
						secondTable = WaveletCoefficients.synthesisLowPassB;
						break;
					case 135:
						secondTable = WaveletCoefficients.synthesisHighPassA;
						break;
					case 142:
						secondTable = WaveletCoefficients.synthesisHighPassB;
						break;
					case 150:
						secondTable = WaveletCoefficients.analysisHighPassB;
						break;
					case 157:
						secondTable = WaveletCoefficients.analysisLowPassC;
						break;
					case 165:
						secondTable = WaveletCoefficients.analysisHighPassC;
						break;
					case 172:
						secondTable = WaveletCoefficients.synthesisLowPassC;
						break;
				}
			}
			else if(angle >= 180 && angle < 270)
			{
				switch (angle)
				{
					case 180:
						secondTable = WaveletCoefficients.synthesisHighPassC;
						break;
					case 187:
						// Keys 187 to 270 take tapsA to tapsL of another source in order, with
						// tapsL falling under case 270.
						secondTable = FilterCoefficients7.tapsA;
						break;
					case 195:
						secondTable = FilterCoefficients7.tapsB;
						break;
					case 202:
						secondTable = FilterCoefficients7.tapsC;
						break;
					case 210:
						secondTable = FilterCoefficients7.tapsD;
						break;
					case 217:
						secondTable = FilterCoefficients7.tapsE;
						break;
					case 225:
						secondTable = FilterCoefficients7.tapsF;
						break;
					case 232:
						secondTable = FilterCoefficients7.tapsG;
						break;
					case 240:
						secondTable = FilterCoefficients7.tapsH;
						break;
					case 247:
						secondTable = FilterCoefficients7.tapsI;
						break;
					case 255:
						secondTable = FilterCoefficients7.tapsJ;
						break;
					case 262:
						secondTable = FilterCoefficients7.tapsK;
						break;
				}
			}
			else
			{
				// As in getLeftEarTable, any angle of 270 or more is searched here and only exact
				// keys up to 352 match.
				switch (angle)
				{
					case 270:
						secondTable = FilterCoefficients7.tapsL;
						break;
					case 277:
						secondTable = FilterTaps.tapsA;
						break;
					case 285:
						secondTable = FilterTaps.tapsB;
						break;
					case 292:
						secondTable = FilterTaps.tapsC;
						break;
					case 300:
						secondTable = FilterTaps.tapsD;
						break;
					case 307:
						secondTable = FilterTaps.tapsE;
						break;
					case 315:
						secondTable = FilterTaps.tapsF;
						break;
					case 322:
						secondTable = FilterTaps.tapsG;
						break;
					case 330:
						secondTable = FilterTaps.tapsH;
						break;
					case 337:
						secondTable = FilterTaps.tapsI;
						break;
					case 345:
						secondTable = FilterTaps.tapsJ;
						break;
					case 352:
						secondTable = FilterTaps.tapsK;
						break;
				}
			}
		// Returns the array now held in secondTable, which stays there for later calls from either
		// right-side method whose angle matches no key.
		return secondTable;
	}

	/**
	 * Same angle keys as getLeftEarTable, and it also replaces firstTable. Calling it changes what
	 * getLeftEarTable returns for an angle that has no entry.
	 */
	public double[] getLeftEarElevationTable(int angle)
	{
			// Uses the same bands and keys as the azimuth lookups, but every case draws its table
			// from the single source FilterCoefficients5.
			if(angle < 90)
			{
				switch (angle)
				{
					case 0:
						// As the angle rises, the assigned field names step backwards through that
						// source. The pairing is fixed case by case, so each case must be edited
						// on its own.
						firstTable = FilterCoefficients5.firTapsC3;
						break;
					case 7:
						firstTable = FilterCoefficients5.firTapsB3;
						break;
					case 15:
						firstTable = FilterCoefficients5.firTapsA3;
						break;
					case 22:
						firstTable = FilterCoefficients5.firTapsE2;
						break;
					case 30:
						firstTable = FilterCoefficients5.firTapsD2;
						break;
					case 37:
						firstTable = FilterCoefficients5.firTapsC2;
						break;
					case 45:
						firstTable = FilterCoefficients5.firTapsB2;
						break;
					case 52:
						firstTable = FilterCoefficients5.firTapsA2;
						break;
					case 60:
						firstTable = FilterCoefficients5.tapsE;
						break;
					case 67:
						firstTable = FilterCoefficients5.tapsD;
						break;
					case 75:
						firstTable = FilterCoefficients5.tapsC;
						break;
					case 82:
						firstTable = FilterCoefficients5.tapsB;
						break;
				}
			}
			else if(angle >= 90 && angle < 180)
			{
				switch (angle)
				{
					case 90:
						firstTable = FilterCoefficients5.tapsA;
						break;
					case 97:
						firstTable = FilterCoefficients5.firTapsE;
						break;
					case 105:
						firstTable = FilterCoefficients5.firTapsD;
						break;
					case 112:
						firstTable = FilterCoefficients5.firTapsC;
						break;
					case 120:
						firstTable = FilterCoefficients5.firTapsB;
						break;
					case 127:
						firstTable = FilterCoefficients5.firTapsA;
						break;
					case 135:
						// The six keys 135 to 172 all return the same array object, so moving
						// between these angles gives no change in the table.
						firstTable = FilterCoefficients5.filterTapsG;
						break;
					case 142:
						firstTable = FilterCoefficients5.filterTapsG;
						break;
					case 150:
						firstTable = FilterCoefficients5.filterTapsG;
						break;
					case 157:
						firstTable = FilterCoefficients5.filterTapsG;
						break;
					case 165:
						firstTable = FilterCoefficients5.filterTapsG;
						break;
					case 172:
						firstTable = FilterCoefficients5.filterTapsG;
						break;
				}
			}
			else if(angle >= 180 && angle < 270)
			{
				switch (angle)
				{
					case 180:
						// Keys 180 to 217 likewise share one array; from 225 onward each key gets
						// its own table again.
						firstTable = FilterCoefficients5.filterTapsF;
						break;
					case 187:
						firstTable = FilterCoefficients5.filterTapsF;
						break;
					case 195:
						firstTable = FilterCoefficients5.filterTapsF;
						break;
					case 202:
						firstTable = FilterCoefficients5.filterTapsF;
						break;
					case 210:
						firstTable = FilterCoefficients5.filterTapsF;
						break;
					case 217:
						firstTable = FilterCoefficients5.filterTapsF;
						break;
					case 225:
						firstTable = FilterCoefficients5.filterTapsE;
						break;
					case 232:
						firstTable = FilterCoefficients5.filterTapsD;
						break;
					case 240:
						firstTable = FilterCoefficients5.tapsSetFour;
						break;
					case 247:
						firstTable = FilterCoefficients5.tapsSetThree;
						break;
					case 255:
						firstTable = FilterCoefficients5.tapsSetTwo;
						break;
					case 262:
						firstTable = FilterCoefficients5.tapsSetOne;
						break;
				}
			}
			else
			{
				switch (angle)
				{
					case 270:
						// The last band ends with firTapsE3 and firTapsD3 at 345 and 352, and key
						// 0 uses firTapsC3, so the name sequence continues across the step from
						// 352 to 0.
						firstTable = FilterCoefficients5.firTapsFive;
						break;
					case 277:
						firstTable = FilterCoefficients5.firTapsFour;
						break;
					case 285:
						firstTable = FilterCoefficients5.firTapsThree;
						break;
					case 292:
						firstTable = FilterCoefficients5.firTapsTwo;
						break;
					case 300:
						firstTable = FilterCoefficients5.firTapsOne;
						break;
					case 307:
						firstTable = FilterCoefficients5.firTapsT;
						break;
					case 315:
						firstTable = FilterCoefficients5.firTapsS;
						break;
					case 322:
						firstTable = FilterCoefficients5.firTapsR;
						break;
					case 330:
						firstTable = FilterCoefficients5.firTapsQ;
						break;
					case 337:
						firstTable = FilterCoefficients5.firTapsP;
						break;
					case 345:
						firstTable = FilterCoefficients5.firTapsE3;
						break;
					case 352:
						firstTable = FilterCoefficients5.firTapsD3;
						break;
				}
			}
		// Example of the shared field: getLeftEarElevationTable(90) followed by
		// getLeftEarTable(91) returns FilterCoefficients5.tapsA, because 91 matches no key and
		// firstTable still holds the elevation result.
		return firstTable;
	}

	/**
	 * Same angle keys as getRightEarTable, and it shares secondTable with it.
	 */
	public double[] getRightEarElevationTable(int angle)
	{
			// Like getLeftEarElevationTable, every case here draws from one source,
			// FilterCoefficients8, with the same bands and keys.
			if(angle < 90)
			{
				switch (angle)
				{
					case 0:
						// Keys 0 to 127 each get a distinct table; the first shared span starts at
						// 135.
						secondTable = FilterCoefficients8.filterTapsD;
						break;
					case 7:
						secondTable = FilterCoefficients8.filterTapsC;
						break;
					case 15:
						secondTable = FilterCoefficients8.filterTapsB;
						break;
					case 22:
						secondTable = FilterCoefficients8.filterTapsA;
						break;
					case 30:
						secondTable = FilterCoefficients8.midTaps;
						break;
					case 37:
						secondTable = FilterCoefficients8.bandTaps;
						break;
					case 45:
						secondTable = FilterCoefficients8.highTaps;
						break;
					case 52:
						secondTable = FilterCoefficients8.lowTaps;
						break;
					case 60:
						secondTable = FilterCoefficients8.tapsSetE;
						break;
					case 67:
						secondTable = FilterCoefficients8.tapsSetD;
						break;
					case 75:
						secondTable = FilterCoefficients8.tapsSetC;
						break;
					case 82:
						secondTable = FilterCoefficients8.tapsSetB;
						break;
				}
			}
			else if(angle >= 90 && angle < 180)
			{
				switch (angle)
				{
					case 90:
						secondTable = FilterCoefficients8.tapsSetA;
						break;
					case 97:
						secondTable = FilterCoefficients8.coefficientsL;
						break;
					case 105:
						secondTable = FilterCoefficients8.coefficientsK;
						break;
					case 112:
						secondTable = FilterCoefficients8.coefficientsJ;
						break;
					case 120:
						secondTable = FilterCoefficients8.coefficientsI;
						break;
					case 127:
						secondTable = FilterCoefficients8.coefficientsH;
						break;
					// As in getLeftEarElevationTable, angles 135 to 172 share a single table here.
					case 135:
						secondTable = FilterCoefficients8.allPassTaps;
						break;
					case 142:
						secondTable = FilterCoefficients8.allPassTaps;
						break;
					case 150:
						secondTable = FilterCoefficients8.allPassTaps;
						break;
					case 157:
						secondTable = FilterCoefficients8.allPassTaps;
						break;
					case 165:
						secondTable = FilterCoefficients8.allPassTaps;
						break;
					case 172:
						secondTable = FilterCoefficients8.allPassTaps;
						break;
				}
			}
			else if(angle >= 180 && angle < 270)
			{
				switch (angle)
				{
					case 180:
						// Keys 180 to 217, six in all, share this array, which is the same span
						// that shares one array in getLeftEarElevationTable.
						secondTable = FilterCoefficients8.notchTaps;
						break;
					case 187:
						secondTable = FilterCoefficients8.notchTaps;
						break;
					case 195:
						secondTable = FilterCoefficients8.notchTaps;
						break;
					case 202:
						secondTable = FilterCoefficients8.notchTaps;
						break;
					case 210:
						secondTable = FilterCoefficients8.notchTaps;
						break;
					case 217:
						secondTable = FilterCoefficients8.notchTaps;
						break;
					case 225:
						// From 225 through 352 each key selects a distinct table again.
						secondTable = FilterCoefficients8.bandPassTaps;
						break;
					case 232:
						secondTable = FilterCoefficients8.highPassTaps;
						break;
					case 240:
						secondTable = FilterCoefficients8.lowPassTaps;
						break;
					case 247:
						secondTable = FilterCoefficients8.coefficientsB;
						break;
					case 255:
						secondTable = FilterCoefficients8.coefficientsA;
						break;
					case 262:
						secondTable = FilterCoefficients8.coefficientsZ;
						break;
				}
			}
			else
			{
				switch (angle)
				{
					case 270:
						secondTable = FilterCoefficients8.coefficientsY;
						break;
					case 277:
						secondTable = FilterCoefficients8.coefficientsX;
						break;
					case 285:
						secondTable = FilterCoefficients8.firTapsE;
						break;
					case 292:
						secondTable = FilterCoefficients8.firTapsD;
						break;
					case 300:
						secondTable = FilterCoefficients8.firTapsC;
						break;
					case 307:
						secondTable = FilterCoefficients8.firTapsB;
						break;
					case 315:
						secondTable = FilterCoefficients8.firTapsA;
						break;
					case 322:
						secondTable = FilterCoefficients8.stage5Taps;
						break;
					case 330:
						secondTable = FilterCoefficients8.stage4Taps;
						break;
					case 337:
						secondTable = FilterCoefficients8.stage3Taps;
						break;
					case 345:
						secondTable = FilterCoefficients8.stage2Taps;
						break;
					case 352:
						secondTable = FilterCoefficients8.stage1Taps;
						break;
				}
			}
		// Example: getRightEarTable(0) followed by getRightEarElevationTable(5) returns
		// FilterTaps.tapsL, since 5 matches no key and secondTable still holds the azimuth result.
		return secondTable;
	}
}
