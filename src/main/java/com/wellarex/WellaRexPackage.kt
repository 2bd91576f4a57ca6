package com.wellarex

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.margelo.nitro.wellarex.WellaRexOnLoad

class WellaRexPackage : BaseReactPackage() {
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        // This package provides no classic native modules.
        return null
    }

    /**
     * Lists no modules, which matches getModule always returning null.
     */
    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider {
        mapOf()
    }

    companion object {

        // Load the native C++ library ("WellaRex") when this class is first loaded.
        init {
            // Runs once, when this class is first initialized. A load failure is rethrown here and
            // surfaces during that initialization.
            WellaRexOnLoad.initializeNative()
        }
    }
}
