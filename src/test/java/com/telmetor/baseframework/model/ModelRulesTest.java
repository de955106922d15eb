/*
 * Parses small JSON snippets with Gson into the model classes and checks what their accessor
 * methods derive. The snippets use single quotes, which parse swaps for double quotes before Gson
 * reads them, so a snippet cannot contain a literal apostrophe.
 */
package com.telmetor.baseframework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    private final Gson gson = new Gson();

    private <T> T parse(String json, Class<T> clz) {
        return gson.fromJson(json.replace('\'', '"'), clz);
    }

    @Test
    public void modelsAnswerAsParsed() {
        // success() holds for code 0000 and when the code is absent, but not for 6100.
        assertTrue(parse("{'code':'0000'}", BaseModel.class).success());
        assertTrue(parse("{}", BaseModel.class).success());
        assertFalse(parse("{'code':'6100'}", BaseModel.class).success());

        ThemeModel theme = parse("{'data':{'themeColor':'#FF0000','feedbackUrl':'f','aboutmeUrl':'a','appShare':{'title':'T'}}}", ThemeModel.class);
        // #FF0000 comes back as the opaque ARGB int 0xFFFF0000. A missing colour gives 0.
        assertEquals(0xFFFF0000, theme.getThemeColor());
        assertEquals("f", theme.getFeedBackUrl());
        assertEquals("a", theme.getAboutMeUrl());
        assertEquals("T", theme.getAppShare().title);
        ThemeModel empty = parse("{'data':{}}", ThemeModel.class);
        assertEquals(0, empty.getThemeColor());
        // With data set to null, the URL getters fall back to an empty string and getAppShare
        // returns null.
        empty.data = null;
        assertEquals("", empty.getAboutMeUrl());
        assertNull(empty.getAppShare());

        ChannelDetail ch = parse("{'videoid':'v1','videono':'n1','cameraType':'VR','videoPlay':{'defaultdefinition':720,'definitions':"
                + "[{'desp':'SD','definition':720,'playurl':'u720'},{'desp':'HD','definition':1080,'playurl':' '}]}}", ChannelDetail.class);
        // A cameraType of VR makes isVr true. The '2d' value below does not.
        assertTrue(ch.isVr());
        VideoPlayModel v = ch.getVideo();
        assertEquals("v1", v.videoId);
        assertEquals("n1", v.videoNo);
        assertTrue(v.isUrlPlayValid());
        assertEquals(720, v.getDefaultDefinition());
        // With no argument, getPlayUrl uses the default definition, 720. It gives null for 1080,
        // whose playurl is a single space, although getDefinitions still lists both definitions.
        assertEquals("u720", v.getPlayUrl());
        assertEquals("u720", v.getPlayUrl(720));
        assertNull(v.getPlayUrl(1080));
        HashMap<Integer, String> defs = new HashMap<Integer, String>();
        defs.put(720, "SD");
        defs.put(1080, "HD");
        assertEquals(defs, v.getDefinitions());
        // An index past the two definitions gives null.
        assertNull(v.videoModel.getByIndex(2));
        ch = parse("{'videono':'n2','cameraType':'2d'}", ChannelDetail.class);
        assertFalse(ch.isVr());
        // With videono but no videoPlay, the video exists but has no URL and no definitions.
        assertNull(ch.getVideo().getPlayUrl());
        assertFalse(ch.getVideo().isUrlPlayValid());
        assertTrue(ch.getVideo().getDefinitions().isEmpty());
        // A videoid alone gives no video, while videono alone gave one above.
        assertNull(parse("{'videoid':'v3'}", ChannelDetail.class).getVideo());

        Category cat = parse("{'modelCode':'m','subModelCode':'s','modelDesc':'d','modelName':'n','relatedId':'r','launchclass':'l',"
                + "'templateType':'t','modelExtra':{'k':'v'},'dataDetail':[1]}", Category.class);
        // The model code joins modelCode and subModelCode with an underscore.
        assertEquals("m_s", cat.getModelCode());
        assertEquals("v", cat.getStrFromExtra("k"));
        assertNull(cat.getStrFromExtra("x"));
        JsonObject full = gson.toJsonTree(cat).getAsJsonObject();
        full.remove("dataDetail");
        // The simple category equals the full one minus dataDetail, compared as JSON trees, and it
        // keeps the extras.
        assertEquals(full, gson.toJsonTree(cat.getSimpleCategory()));
        assertEquals("v", cat.getSimpleCategory().getStrFromExtra("k"));

        // isNotClick 'y' blocks clicks, while 'N' or an absent value allows them.
        assertFalse(parse("{'isNotClick':'y'}", Character.class).canClick());
        assertTrue(parse("{'isNotClick':'N'}", Character.class).canClick());
        assertTrue(parse("{}", Character.class).canClick());
    }
}
