/*
 * Draws one row of a lazy list of group red packet records. For the given position it takes the
 * record from the captured list and renders it with RecordCard, passing the captured current user
 * id. The generic invoke unboxes the index and change flags and returns Unit.
 */
package com.example.paopao.features.profile.settings;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.example.paopao.api.model.GroupRedPacketRecord;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$4 implements Function4 {
    final List $items;
    final String $currentUserId$inlined;

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        // Track which parameters changed so the item can be skipped when nothing did.
        int dirty;
        // When bits 6 of changed are clear, the caller did not know whether scope changed, so the
        // composer is asked: 4 marks it changed and 2 unchanged.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // For example, scope unchanged (2), index unchanged (16) and the caller's 0x80 bit set
        // give dirty & 0x93 equal to 146. The first argument is then false and the row may be
        // skipped.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            GroupRedPacketRecord record = (GroupRedPacketRecord) $items.get(index);
            // This replace group must be closed by endReplaceGroup before the method returns, or
            // the composer's group structure is left unbalanced.
            composer.startReplaceGroup(-1112518092);
            ComposerKt.sourceInformation(composer, "CN(record)*479@18497L33:GroupRedPacketRecordScreen.kt#m8lv5o");
            GroupRedPacketRecordScreenKt.RecordCard(record, $currentUserId$inlined, composer, 48);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    public GroupRedPacketRecordScreen$Content$lambda$52$0$4$0$$inlined$items$default$4(List items,
            String currentUserId) {
        $items = items;
        $currentUserId$inlined = currentUserId;
    }
}
