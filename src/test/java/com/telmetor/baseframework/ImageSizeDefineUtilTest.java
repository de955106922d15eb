/*
 * Pins down the URL-rewriting helpers in ImageSizeDefineUtil and ImageParamUtils, and the Scheme
 * classifier. The inputs are a host the helpers resize, a second host, and a local path. An @Ww_Hh
 * size suffix replaces any existing one, and a URL a helper does not handle comes back unchanged.
 * getImgUrl and getPicList touch only the first host, while getSquareUrl also rewrites the second.
 * Density-based defaults are checked separately under the xxhdpi and xhdpi qualifiers.
 */
package com.telmetor.baseframework;

import static com.telmetor.baseframework.ImageSizeDefineUtil.*;
import static org.junit.Assert.assertEquals;

import com.android.volley.toolbox.Scheme;
import com.telmetor.baseframework.utils.ImageParamUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImageSizeDefineUtilTest {
    static final String A = "http://img.aube-tv.com/a.jpg";
    static final String OTHER = "http://img.example.com/a.jpg";
    static final String LOCAL = "/sdcard/aube-tv/a.jpg";

    @Test
    public void urlSizing() {
        assertEquals(A + "@30w_20h", getImgUrl(A + "@1w_1h", 30, 20));
        // A zero dimension leaves the URL unchanged.
        assertEquals(A, getImgUrl(A, 0, 20));
        assertEquals(OTHER, getImgUrl(OTHER, 30, 20));
        // The last two arguments add a blur part, written as 5-3bl.
        assertEquals(A + "@30w_20h_5-3bl", getImgUrl(A, 30, 20, 5, 3));
        // List images default to 300 by 300 here. The xhdpi and xxhdpi tests below give 400 and
        // 600.
        assertEquals(A + "@300w_300h", getPicList(A + "@1w_1h"));
        assertEquals(OTHER, getPicList(OTHER));
        assertEquals(LOCAL, getPicList(LOCAL));
        // An empty string stays empty.
        assertEquals("", getPicList(""));
        assertEquals(OTHER + "@80w_80h_1e_1c", getSquareUrl(OTHER + "@1w_1h", 80, 80));
        assertEquals(LOCAL, getSquareUrl(LOCAL, 80, 80));
        assertEquals(A + "@400w_400h", getGalleryPicArg(A));
        assertEquals(OTHER, getGalleryPicArg(OTHER));
        assertEquals(LOCAL, getGalleryPicArg(LOCAL));

        assertEquals(A + "@30w_20h", ImageParamUtils.getImgUrl(A + "@1w_1h", 30, 20));
        assertEquals(OTHER, ImageParamUtils.getImgUrl(OTHER, 30, 20));
        // The ratio is kept while fitting the limit: 400 by 200 with a limit of 100 gives 100 by
        // 50, and 200 by 400 gives 50 by 100. A zero width yields a 100 by 100 square.
        assertEquals(A + "@100w_50h", ImageParamUtils.getScaledImgUrl(A, 400, 200, 100));
        assertEquals(A + "@50w_100h", ImageParamUtils.getScaledImgUrl(A, 200, 400, 100));
        assertEquals(A + "@100w_100h", ImageParamUtils.getScaledImgUrl(A, 0, 200, 100));
        assertEquals(OTHER, ImageParamUtils.getScaledImgUrl(OTHER, 400, 200, 100));
        assertEquals(OTHER + "@80w_80h_1e_1c", ImageParamUtils.getSquareUrl(OTHER, 80, 80));
        assertEquals(LOCAL, ImageParamUtils.getSquareUrl(LOCAL, 80, 80));

        // Scheme matching ignores case and groups https under HTTP. A bare absolute path is FILE,
        // while other schemes and relative names are UNKNOWN.
        assertEquals(Scheme.HTTP, Scheme.ofUri("HTTPS://x/a.jpg"));
        assertEquals(Scheme.FILE, Scheme.ofUri(LOCAL));
        assertEquals(Scheme.UNKNOWN, Scheme.ofUri("ftp://x/a.jpg"));
        assertEquals(Scheme.UNKNOWN, Scheme.ofUri("a.jpg"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void urlSizingXxhdpi() {
        assertEquals(A + "@600w_600h", getPicList(A));
        assertEquals(A + "@600w_600h", getGalleryPicArg(A));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void urlSizingXhdpi() {
        assertEquals(A + "@400w_400h", getPicList(A));
        assertEquals(A + "@400w_400h", getGalleryPicArg(A));
    }
}
