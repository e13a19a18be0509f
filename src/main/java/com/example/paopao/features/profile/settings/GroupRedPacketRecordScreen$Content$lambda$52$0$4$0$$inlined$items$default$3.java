/*
 * Turns a list position into a content type. invoke(Object) unboxes the index as a Number, fetches
 * that item from the captured list and passes it to the captured content-type function. It returns
 * that function's result unchanged, and a non-Number index throws ClassCastException.
 */
package com.example.paopao.features.profile.settings;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$3 implements Function1 {
    final Function1 $contentType;
    final List $items;

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }

    // Maps a list position to the content type of the item at that position.
    public final Object invoke(int index) {
        return $contentType.invoke($items.get(index));
    }

    public GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$3(Function1 contentType,
            List items) {
        $contentType = contentType;
        $items = items;
    }
}
