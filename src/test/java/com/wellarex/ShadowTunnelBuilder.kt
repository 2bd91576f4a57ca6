package com.wellarex

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The tunnel is the device's: `establish()` gives a file to read, or null. */
@Implements(VpnService.Builder::class)
class ShadowTunnelBuilder {
    companion object {
        var tunnel: File? = null
    }

    @Implementation
    fun establish(): ParcelFileDescriptor? =
        tunnel?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY) }
}
