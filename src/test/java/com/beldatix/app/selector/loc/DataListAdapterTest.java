/*
 * Checks that the DataListAdapter constructor fills the caller's alphabet index map and sections
 * array from the items' pinyin.
 */
package com.beldatix.app.selector.loc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataListAdapterTest {

    @Test
    public void fillsCallersAlphabetIndexFromItems() {
        // Expected result row by row: "-" gets "&"; "anyang" opens A at 1; "anshan" repeats A, so
        // its slot stays null; "beijing" opens B at 3; and "1hao" begins with a digit, so it goes
        // under "#" at 4.
        List<DataItem> items = Arrays.asList(new DataItem("0", "当前", "-"), new DataItem("1", "安阳", "anyang"),
                new DataItem("2", "鞍山", "anshan"), new DataItem("3", "北京", "beijing"), new DataItem("4", "1号", "1hao"));
        Map<String, Integer> alphaIndex = new HashMap<String, Integer>();
        String[] sections = new String[items.size()];

        new DataListAdapter(RuntimeEnvironment.getApplication(), items, alphaIndex, sections, "其他");

        assertArrayEquals(new String[]{"&", "A", null, "B", "#"}, sections);
        assertEquals(Integer.valueOf(1), alphaIndex.get("A"));
        assertEquals(Integer.valueOf(3), alphaIndex.get("B"));
        assertEquals(Integer.valueOf(4), alphaIndex.get("#"));
    }
}
