/*
 * Stateless function object that the red packet record list reuses through its single INSTANCE
 * field. invoke ignores the item it is given.
 */
package com.example.paopao.features.profile.settings;

import kotlin.jvm.functions.Function1;

public final class GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$1 implements Function1 {
    public static final GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$1 INSTANCE = new GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$1();

    // Default content type: no type for any item.
    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
