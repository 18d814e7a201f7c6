package com.dalnoren.health_connector_hc_android

import android.os.Looper
import app.health.dto.HealthConnectorCodec
import com.onebase.taotao.gridea.MainActivity
import device.healthconnect.InMemoryHealthConnectClient
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app's MainActivity and plays the Dart side of the Health Connect plugin's channels. */
@RunWith(RobolectricTestRunner::class)
abstract class ChannelTestBase {
    lateinit var controller: ActivityController<MainActivity>
    lateinit var activity: MainActivity
    lateinit var dart: BinaryMessenger
    val codec = HealthConnectorCodec()
    val healthConnect: InMemoryHealthConnectClient
        get() = InMemoryHealthConnectClient.getShared(activity)

    @Before
    fun startApp() {
        InMemoryHealthConnectClient.reset()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        dart = activity.flutterEngine!!.dartExecutor.dartMessenger
    }

    @After
    fun stopApp() {
        controller.pause().stop().destroy()
    }

    /** Sends [args] to the plugin's [method] channel and waits for the reply list. */
    @Suppress("UNCHECKED_CAST")
    fun call(method: String, vararg args: Any?): List<Any?> {
        var reply: Any? = null
        var replied = false
        BasicMessageChannel<Any?>(dart, PREFIX + method, codec).send(args.toList()) {
            reply = it
            replied = true
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (!replied && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        check(replied) { "no reply on $method" }
        return reply as List<Any?>
    }

    /** The value of a successful reply; fails with the Pigeon error otherwise. */
    fun success(method: String, vararg args: Any?): Any? {
        val reply = call(method, *args)
        check(reply.size == 1) { "error reply on $method: $reply" }
        return reply[0]
    }

    fun initialize(logger: Boolean = false) = success("initialize", app.health.dto.HealthConnectorConfigDto(logger))

    companion object {
        const val PREFIX = "dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi."
    }
}
