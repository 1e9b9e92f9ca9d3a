/*
 * Calls GeneralUtils' conversions on literal input and checks their exact results.
 */
package com.galnezo.dub.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import io.bidmachine.util.GeneralUtils;

/** The general utilities on real input. */
@RunWith(RobolectricTestRunner.class)
public class GeneralUtilsTest {
    @Test
    public void hexBase64JsonUrlAndColour() throws Exception {
        // The bytes 0x0A, 0x1B and 0xFF give lowercase 0a1bff, while the colon form comes out
        // uppercase; an empty array gives an empty string.
        byte[] bytes = {0x0A, 0x1B, (byte) 0xFF};
        assertEquals("0a1bff", GeneralUtils.toHexString(bytes));
        assertEquals("0A:1B:FF", GeneralUtils.toColonHexString(bytes));
        assertEquals("", GeneralUtils.toHexString(new byte[0]));

        String encoded = GeneralUtils.encodeBase64String("dub?".getBytes(StandardCharsets.UTF_8));
        assertEquals("ZHViPw==", encoded);
        assertArrayEquals("dub?".getBytes(StandardCharsets.UTF_8), GeneralUtils.decodeBase64(encoded));

        // Numbers stay Integer, a JSON null inside an array becomes a Java null, and a nested
        // object becomes a Map.
        Map<String, Object> map = GeneralUtils.jsonObjectToMap(new JSONObject("{\"a\":1,\"b\":[true,null],\"c\":{\"d\":\"x\"}}"));
        assertEquals(1, map.get("a"));
        assertEquals(Arrays.asList(true, null), map.get("b"));
        assertEquals("x", ((Map<?, ?>) map.get("c")).get("d"));

        // decodeUrl turns + into a space and %26 into &, but hands back the full URL with %20
        // unchanged.
        assertEquals("a b&c", GeneralUtils.decodeUrl("a+b%26c"));
        assertEquals("https://host/p?q=%20", GeneralUtils.decodeUrl("https://host/p?q=%20"));
        assertTrue(GeneralUtils.isValidUrl("file:/a"));
        assertFalse(GeneralUtils.isValidUrl("example.com"));

        // The hex is read as RRGGBBAA, so the trailing 80 is the alpha; an unparsable name gives
        // null.
        assertEquals(Integer.valueOf(Color.argb(0x80, 0x11, 0x22, 0x33)), GeneralUtils.parseArgbColor("#11223380"));
        assertNull(GeneralUtils.parseColor("blue-ish"));
    }
}
