/*
 * Builds a Chat_group from a 42-column row, either through the typed invoke or through the vararg
 * invoke. The vararg invoke checks the count, casts each slot and forwards to the typed one.
 * Position is the only link between a slot and a constructor field, so both signatures and the
 * Chat_group constructor must keep one order.
 */
package com.example.paopao.db

import kotlin.jvm.functions.FunctionN

internal object SelectAllGroupsMapper : FunctionN<Any?> {
  /**
   * Forty-two is above the 22-parameter limit of Function0 to Function22, hence FunctionN with an
   * explicit arity that must equal the array size checked below.
   */
  override val arity: Int
    get() = 42

  /**
   * Only groupId and current_ (slot 29) are non-null, and only value38 is a Long. Every other slot
   * is a nullable String.
   */
  operator fun invoke(
    groupId: String,
    value1: String?,
    value2: String?,
    value3: String?,
    value4: String?,
    value5: String?,
    value6: String?,
    value7: String?,
    value8: String?,
    value9: String?,
    value10: String?,
    value11: String?,
    value12: String?,
    value13: String?,
    value14: String?,
    value15: String?,
    value16: String?,
    value17: String?,
    value18: String?,
    value19: String?,
    value20: String?,
    value21: String?,
    value22: String?,
    value23: String?,
    value24: String?,
    value25: String?,
    value26: String?,
    value27: String?,
    value28: String?,
    current_: String,
    value30: String?,
    value31: String?,
    value32: String?,
    value33: String?,
    value34: String?,
    value35: String?,
    value36: String?,
    value37: String?,
    value38: Long?,
    value39: String?,
    value40: String?,
    value41: String?,
  ): Chat_group = Chat_group(
    groupId,
    value1,
    value2,
    value3,
    value4,
    value5,
    value6,
    value7,
    value8,
    value9,
    value10,
    value11,
    value12,
    value13,
    value14,
    value15,
    value16,
    value17,
    value18,
    value19,
    value20,
    value21,
    value22,
    value23,
    value24,
    value25,
    value26,
    value27,
    value28,
    current_,
    value30,
    value31,
    value32,
    value33,
    value34,
    value35,
    value36,
    value37,
    value38,
    value39,
    value40,
    value41
  )

  override fun invoke(vararg args: Any?): Chat_group {
    // Arrays of any other length fail here with IllegalArgumentException.
    require(args.size == 42) { "Expected 42 arguments" }
    // Slot 38 is cast straight to Long?, not through Number, so an Int there throws
    // ClassCastException while null passes. A null in slot 0 or 29 throws.
    return invoke(
      args[0] as String,
      args[1] as String?,
      args[2] as String?,
      args[3] as String?,
      args[4] as String?,
      args[5] as String?,
      args[6] as String?,
      args[7] as String?,
      args[8] as String?,
      args[9] as String?,
      args[10] as String?,
      args[11] as String?,
      args[12] as String?,
      args[13] as String?,
      args[14] as String?,
      args[15] as String?,
      args[16] as String?,
      args[17] as String?,
      args[18] as String?,
      args[19] as String?,
      args[20] as String?,
      args[21] as String?,
      args[22] as String?,
      args[23] as String?,
      args[24] as String?,
      args[25] as String?,
      args[26] as String?,
      args[27] as String?,
      args[28] as String?,
      args[29] as String,
      args[30] as String?,
      args[31] as String?,
      args[32] as String?,
      args[33] as String?,
      args[34] as String?,
      args[35] as String?,
      args[36] as String?,
      args[37] as String?,
      args[38] as Long?,
      args[39] as String?,
      args[40] as String?,
      args[41] as String?
    )
  }
}
