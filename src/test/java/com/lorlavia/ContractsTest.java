/*
 * Checks two service contracts. A VidTemplate written to a Parcel and read back through CREATOR
 * keeps its fields and the kinds derived from its subtype and extend JSON. A RetrofitCallback
 * subclass reports its type argument, so Gson can parse into it.
 */
package com.lorlavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Service contracts: templates travel between screens as parcels; callbacks name their type. */
@RunWith(RobolectricTestRunner.class)

public class ContractsTest {

    @Test
    public void templateSurvivesParcelAndKeepsItsKind() {
        VidTemplate t = new VidTemplate();
        t.setTtid("0x4A");
        t.setSubtype("100");
        t.setCreatorName("last string");
        t.setOrderno(7);
        t.setCloudPreProcess(1);
        t.setTtidLong(74L);
        t.setOffline(true);
        // The extend JSON feeds getMaterialMax, getTxtContentList and parseCoverFrame on the copy.
        t.setTemplateExtend("{\"materialMax\":5,\"txtContent\":[\"a\",\"b\"],\"coverFrame\":2}");
        t.setDownloadState(VidTemplate.DownloadState.Downloaded);
        Parcel p = Parcel.obtain();
        t.writeToParcel(p, 0);
        // Rewinds the parcel; otherwise reading would start where writing ended and find no data.
        p.setDataPosition(0);
        VidTemplate back = VidTemplate.CREATOR.createFromParcel(p);
        // The parcel is recycled only after the copy has been built from it.
        p.recycle();
        assertEquals("0x4A", back.getTtid());
        assertEquals("last string", back.getCreatorName());
        assertEquals(74L, back.getTtidLong());
        assertTrue(back.isOffline() && back.isCloudPreProcess() && back.isCached());
        assertEquals(0, back.compareTo(t));
        // Subtype "100" makes the template a cloud one, with type name server_theme.
        assertTrue(back.isCloud() && back.isCloudOrCloudText() && !back.isMast() && !back.isVvc());
        assertEquals("server_theme", back.getTypeName());
        assertEquals(5, back.getMaterialMax());
        assertEquals(Arrays.asList("a", "b"), back.getTxtContentList());
        assertEquals(4f, back.parseCoverFrame(20, 10), 0f);

        VidTemplate net = new VidTemplate();
        net.setSubtype("404");
        net.setTemplateExtend("not json");
        net.setTemplateImgLength(3);
        // Subtype "404" is read as Vvc; with no download state set, the template needs a download
        // and is not cached.
        assertTrue(net.isVvc() && net.isNeedDownload() && !net.isCached());
        // The extend text is not JSON, so the material max falls back to the image length of 3.
        assertEquals(3, net.getMaterialMax());
        assertFalse(net.isCloudPreProcess());
        // A template with no subtype has an empty type name.
        assertEquals("", new VidTemplate().getTypeName());
    }

    /**
     * Gson fills this field by matching its name to the JSON key.
     */
    static class Song {
        String name;
    }

    @Test
    public void callbackTellsTheTypeItParses() {
        // An anonymous subclass keeps Song as its type argument, which getTClass reads.
        RetrofitCallback<Song> songs = new RetrofitCallback<Song>() {
            @Override
            public void onSuccess(Song data) {
            }
        };
        Song s = new Gson().fromJson("{\"name\":\"x\"}", songs.getTClass());
        assertEquals("x", s.name);
        RetrofitCallback<List<Map<String, String>>> list = new RetrofitCallback<List<Map<String, String>>>() {
            @Override
            public void onSuccess(List<Map<String, String>> data) {
            }
        };
        // For a parameterised type argument, only the raw class List is returned.
        assertEquals(List.class, list.getTClass());
    }
}
