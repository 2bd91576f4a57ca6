// Stand-in for where the JS-bridge runtime keeps the React context that it hands hybrid objects.
// On a device the runtime sets it; in a test the test does, as the host.
package com.margelo.nitro

import com.facebook.react.bridge.ReactApplicationContext

object NitroModules {
    @Volatile var applicationContext: ReactApplicationContext? = null
}
