/*
 * Pair of uplink and downlink counters returned by getStats, with field-wise equality, hashing and
 * a static fromCpp builder.
 */
package com.margelo.nitro.wellarex

import java.util.Objects

/**
 * Represents an instance of `TrafficStats`, backed by a C++ struct.
 */
data class TrafficStats(
  val uplink: Double,
  val downlink: Double
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TrafficStats) return false
    // Boxed Double comparison: NaN equals NaN, but 0.0 and -0.0 differ.
    return Objects.deepEquals(uplink, other.uplink) && Objects.deepEquals(downlink, other.downlink)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(uplink, downlink).contentDeepHashCode()
  }

  companion object {
    @JvmStatic
    private fun fromCpp(uplink: Double, downlink: Double): TrafficStats {
      return TrafficStats(uplink, downlink)
    }
  }
}
