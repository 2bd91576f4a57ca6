// Stand-in for the JS-bridge runtime's base of every hybrid object. On a device the runtime binds
// the object to its C++ half through the CxxPart that createCxxPart gives.
package com.margelo.nitro.core

import com.facebook.jni.HybridData

abstract class HybridObject {
    abstract class CxxPart(val javaPart: HybridObject) {
        abstract fun initHybrid(): HybridData
    }

    protected abstract fun createCxxPart(): CxxPart
}
