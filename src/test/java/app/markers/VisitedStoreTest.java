/*
 * Checks that VisitedStore reads found-mark files saved under older names and formats. It also
 * checks that, on the next change, the group is written in the current format under the group id
 * as the file name. Each test writes raw bytes to a legacy file for user u1, reads through
 * loadVisited, then changes a mark.
 */
package app.markers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.storage.AppFiles;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisitedStoreTest {
    final Context c = RuntimeEnvironment.getApplication();

    /**
     * Writes each int as one byte, since out.write keeps only the low eight bits, to the named
     * file of user u1.
     */
    void write(String name, int... bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(AppFiles.getFile(c, "u1", name))) {
            for (int b : bytes) out.write(b);
        }
    }

    /**
     * Compares with the found-id set, the second part of the pair loadVisited returns.
     */
    void assertIds(long id, Long... ids) {
        assertEquals(new HashSet<>(Arrays.asList(ids)), VisitedStore.loadVisited(c, "u1", id).second);
    }

    @Test
    public void legacyV3ReadThenRewrittenAsV4() throws IOException {
        // V3 ids 501 and 502, 4 bytes each, and 999, which has no V4 id.
        write("anemoculus", 'M', 'C', 3, 0, 0, 1, 0xF5, 0, 0, 1, 0xF6, 0, 0, 3, 0xE7);
        assertIds(5, 5001L, 5002L);
        assertEquals(-1L, (long) VisitedStore.loadVisited(c, "u1", 5).first);
        VisitedStore.setVisited(c, "u1", 5, 5002, false);
        // "MC", version 4, an 8-byte time, one 8-byte id.
        assertEquals(19, AppFiles.getFile(c, "u1", "5").length());
        assertIds(5, 5001L);
        // Id 999 maps to -1, which is why the read gave only two ids.
        assertEquals(-1L, V3ToV4Map.getInstance(c).getV4Id(999));
    }

    @Test
    public void legacyV1BitFieldReadInAssetOrder() throws IOException {
        // Bits 0 and 2 of the shrine order "801 802 901 902".
        write("shrine", 0x05);
        assertIds(9, 8001L, 9001L);
        // Adding a mark keeps the ids read from the bit field and rewrites them with it.
        VisitedStore.setVisited(c, "u1", 9, 9002, true);
        assertIds(9, 8001L, 9001L, 9002L);
        VisitedStore.setVisited(c, "u1", 2, 2001, true);
        assertEquals(false, AppFiles.getFile(c, "u1", "2").exists());
    }
}
