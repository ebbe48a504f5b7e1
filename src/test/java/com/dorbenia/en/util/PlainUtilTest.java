/*
 * Checks JsonValidator and GPSUtil without the Android runner. The validator accepts one complete
 * JSON object. It rejects a cut-off object, two objects in a row, a comma list in braces, and
 * empty text. The GCJ-02 to WGS-84 conversion and outOfChina must give the expected results.
 */
package com.dorbenia.en.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlainUtilTest {
	@Test
	public void jsonValidator_acceptsOnlyOneWholeMessage() {
		JsonValidator validator = new JsonValidator();
		assertTrue(validator.validate("{\"Login\":\"OK\",\"MSG\":\"\"}"));
		assertFalse(validator.validate("{\"Login\":\"OK\","));
		assertFalse(validator.validate("{\"AddGroup\":\"OK\"}{\"GPSList\":[]}"));
		assertFalse(validator.validate("{356000000000001,30,100,80,0,1,0,8,0}"));
		assertFalse(validator.validate(""));
	}

	@Test
	public void gcj02_convertsChinaPointsOnly() {
		// The converted point must match the expected latitude and longitude to within 1e-5.
		assertArrayEquals(new double[]{39.915, 116.404}, GPSUtil.gcj02_To_Gps84(39.91640428, 116.41024450), 1e-5);
		assertFalse(GPSUtil.outOfChina(22.543124, 114.057868));
		assertTrue(GPSUtil.outOfChina(51.5, -0.12));
	}
}
