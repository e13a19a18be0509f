/*
 * Pairs a per-item key function with the list it applies to and turns a position into a key. The
 * boxed index is unboxed as a Number, that item is fetched, and the key function's result is
 * returned. An out-of-range index throws from List.get.
 */
package com.example.paopao.features.profile.settings;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$2 implements Function1 {
    final Function1 $key;
    final List $items;

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }

    // Maps a list position to the key of the item at that position.
    public final Object invoke(int index) {
        return $key.invoke($items.get(index));
    }

    public GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$2(Function1 key, List items) {
        $key = key;
        $items = items;
    }
}
