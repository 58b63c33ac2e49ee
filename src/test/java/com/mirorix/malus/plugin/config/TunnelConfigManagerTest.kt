/*
 * Signs in against TestBackend with a hosted tunnel and fetches the media ad info. It checks that
 * parseAdInfo lists the routes in the order hk-1, jp-1, us-1 and selects hk-1. It then stops jp-1
 * on the server and collects the engine's reachability stream, decoding each JSON item into a
 * ReachableResult, so that only the stopped route reports BLOCK.
 */
package com.mirorix.malus.plugin.config

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.net.TunnelHost
import com.mirorix.malus.core.net.WormholeLauncher
import com.mirorix.malus.plugin.config.ReachableResult.ReachableStatus
import com.mirorix.malus.plugin.misc.Result
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.TestBackend
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TunnelConfigManagerTest {

    @Test
    fun theRoutesOfTheIssuedAdInfoAreReadThroughTheEngineAndProbed() = runBlocking {
        // Starting TunnelHost first points the native library directory at the engine binaries
        // that the manager's calls need.
        TunnelHost.start()
        TestBackend.signIn()
        val manager = TunnelConfigManager.instance
        // its start copies the geoip database from the assets for the engine's -geoip
        waitFor(30) { FilePaths.geoipFile.length() == AppCore.app.assets.open("Country-CN.mmdb").use { it.readBytes().size.toLong() } }
        val info = (manager.fetchAdInfo(RouteKind.MEDIA) as Result.Success).value.data!!

        val config = manager.parseAdInfo(info)
        assertEquals(listOf("hk-1", "jp-1", "us-1"), config.routes.map { it.name })
        assertEquals("hk-1", config.route.name)

        TestBackend.server.stopRoute("jp-1")
        // toList returns only when the stream completes, so the engine has to close it after
        // probing every route.
        val results = WormholeLauncher.startReachabilityStream(info.token, info.type, info.extraInfo).toList()
            .map { AppCore.json.decodeFromString(ReachableResult.serializer(), it) }
        assertEquals(
            mapOf("hk-1" to ReachableStatus.OK, "jp-1" to ReachableStatus.BLOCK, "us-1" to ReachableStatus.OK),
            results.associate { it.name to it.status }
        )
    }
}
