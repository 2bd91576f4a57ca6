/*
 * Holds five optional notification strings, each null when unset. Equality and hashing are written
 * out field by field, and fromCpp builds an instance from the five values.
 */
package com.margelo.nitro.wellarex

import java.util.Objects

/**
 * Represents an instance of `NotificationConfig`, backed by a C++ struct.
 */
data class NotificationConfig(
  val title: String?,
  val text: String?,
  val disconnectLabel: String?,
  val blockedText: String?,
  val channelName: String?
) {
  /**
   * Objects.deepEquals treats two nulls as equal, so two configs with every field unset compare
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NotificationConfig) return false
    return Objects.deepEquals(title, other.title) &&
      Objects.deepEquals(text, other.text) &&
      Objects.deepEquals(disconnectLabel, other.disconnectLabel) &&
      Objects.deepEquals(blockedText, other.blockedText) &&
      Objects.deepEquals(channelName, other.channelName)
  }

  override fun hashCode(): Int {
    // Hashes all five fields, with null giving 0, so the result stays consistent with equals.
    return arrayOf<Any?>(title, text, disconnectLabel, blockedText, channelName).contentDeepHashCode()
  }

  companion object {
    @JvmStatic
    private fun fromCpp(title: String?, text: String?, disconnectLabel: String?, blockedText: String?, channelName: String?): NotificationConfig {
      return NotificationConfig(title, text, disconnectLabel, blockedText, channelName)
    }
  }
}
