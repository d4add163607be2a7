/*
 * Sorts history maps by their "date" string in reverse, so zero-padded yyyy-MM-dd days come out
 * newest first.
 */
package com.welvetia.livewallpaper;

import java.util.Comparator;
import java.util.Map;

class DateDescComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        String item1 = (String)((Map<String, Object>) a).get("date");
        String item2 = (String)((Map<String, Object>) b).get("date");

        // 采用逆序
        return item2.compareTo(item1);
    }
}
