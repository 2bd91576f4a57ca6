/*
 * Kotlin side of a native callback that takes a state and a message: invoke passes both strings
 * straight to the native invoke_cxx, and mHybridData links the instance to its native counterpart.
 */
package com.margelo.nitro.wellarex

import com.facebook.jni.HybridData
import dalvik.annotation.optimization.FastNative

/**
 * Represents the JNI wrapper for the C++ struct `std::function<void(std::string /* state */, std::string /* message */)>`.
 */
@Suppress(
  "KotlinJniMissingFunction",
  "unused",
  "RedundantSuppression",
  "LocalVariableName",
  "ClassName",
  "UNCHECKED_CAST",
  "UNUSED_VARIABLE",
)
class Func_void_std__string_std__string_cxx private constructor(private val mHybridData: HybridData): Func_void_std__string_std__string {
  override fun invoke(state: String, message: String) {
    return this.invoke_cxx(state, message)
  }

  /**
   * FastNative suits only short native calls that do not block.
   */
  @FastNative
  private external fun invoke_cxx(state: String, message: String)
}
