/*
 * Checks that BaseRecorder keeps two counters, a long and a string per key, separately for each ad
 * type, and that a later int save replaces the earlier counters.
 */
package com.anythink.core.common.e;

import static org.junit.Assert.assertEquals;

import com.anythink.core.common.g.EventRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BaseRecorderTest {

    /**
     * Sets the inherited adType so that one test can hold recorders of two ad types.
     */
    static class Recorder extends BaseRecorder {
        Recorder(int type) {
            super(RuntimeEnvironment.getApplication());
            adType = type;
        }
    }

    /**
     * Each record becomes one space-joined string, so the results compare as a set whatever order
     * the query returns.
     */
    private static Set<String> rows(List<EventRecord> records) {
        Set<String> rows = new HashSet<>();
        for (EventRecord r : records) {
            rows.add(r.getKey() + " " + r.getRequestNum() + " " + r.getShowNum() + " " + r.getLongValue() + " "
                    + r.getStringValue());
        }
        return rows;
    }

    @Test
    public void valuesAreKeptPerAdTypeAndKey() {
        Recorder banner = new Recorder(2);
        Recorder video = new Recorder(3);
        banner.saveIntValues("rec-p1", 1, 2);
        banner.saveLongValue("rec-p1", 99L);
        banner.saveStringValue("rec-p1", "s");
        // Replaces 1 and 2 with 5 and 6 but keeps 99 and s, as the expected rec-p1 row shows.
        banner.saveIntValues("rec-p1", 5, 6);
        banner.saveIntValues("rec-p2", 3, 4);
        // rec-p3 is stored but not queried, so it must not appear in the result.
        banner.saveIntValues("rec-p3", 7, 8);
        video.saveIntValues("rec-p1", 9, 10);

        // An unset long and string read back as 0 and null, and video's rec-p1 stays apart from
        // banner's.
        assertEquals(new HashSet<>(Arrays.asList("rec-p1 5 6 99 s", "rec-p2 3 4 0 null")),
                rows(banner.queryRecords(Arrays.asList("rec-p1", "rec-p2"))));
        assertEquals(new HashSet<>(Arrays.asList("rec-p1 9 10 0 null")),
                rows(video.queryRecords(Arrays.asList("rec-p1"))));
    }
}
