// Stand-in for where the JS-bridge runtime keeps the React context that it hands hybrid objects.
// On a device the runtime sets it; in a test the test does, as the host.
package com.jalderix.nitro.core

import com.facebook.react.bridge.ReactApplicationContext

object NitroRuntime {
    @Volatile var applicationContext: ReactApplicationContext? = null
}
