/*
 * Loads the WellaRex native library once through initializeNative; on failure it logs the error
 * and rethrows it.
 */
package com.margelo.nitro.wellarex

import android.util.Log

@Suppress(
  "JavaJniMissingFunction", "RedundantSuppression", "KotlinRedundantDiagnosticSuppress"
)
class WellaRexOnLoad {
  companion object {
    private const val TAG = "WellaRexOnLoad"
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      // Skips repeat loads after a success.
      if (didLoad) return
      try {
        Log.i(TAG, "Loading WellaRex C++ library...")
        System.loadLibrary("WellaRex")
        Log.i(TAG, "Successfully loaded WellaRex C++ library!")
        didLoad = true
      } catch (e: Error) {
        Log.e(TAG, "Failed to load WellaRex C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // didLoad remains false, so a later call will try to load again.
        throw e
      }
    }
  }
}
