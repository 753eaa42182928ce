/*
 * Null-safe emptiness test: a null list and a zero-size list both count as empty.
 */
package com.wh.bk.download.util;

import java.util.List;

public class ListUtils {

    @SuppressWarnings("rawtypes")
    public static final boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
