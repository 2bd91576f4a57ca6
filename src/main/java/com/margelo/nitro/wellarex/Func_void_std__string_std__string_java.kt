package com.margelo.nitro.wellarex

/**
 * Represents the JNI wrapper for the Java/Kotlin lambda `Func_void_std__string_std__string`.
 * This implements (extends!) `std::function<void(std::string /* state */, std::string /* message */)>`.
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
/**
 * Wraps a plain Kotlin lambda so it can be passed where this interface is expected; invoke
 * forwards both arguments unchanged.
 */
class Func_void_std__string_std__string_java(private val function: (String, String) -> Unit): Func_void_std__string_std__string {
  override fun invoke(state: String, message: String) {
    return this.function.invoke(state, message)
  }
}
