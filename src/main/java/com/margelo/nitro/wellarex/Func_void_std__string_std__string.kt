package com.margelo.nitro.wellarex

/**
 * Extends the function type, so either wrapper can be passed where a (String, String) lambda is
 * expected.
 */
fun interface Func_void_std__string_std__string : (String, String) -> Unit {
  /**
   * Called with the new state and an accompanying message.
   */
  abstract override fun invoke(state: String, message: String)
}
