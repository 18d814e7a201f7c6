package com.dalnoren.health_connector_hc_android

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import app.health.dto.HealthConnectorCodec
import app.health.dto.LogDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import com.onebase.taotao.gridea.MainActivity
import device.healthconnect.InMemoryHealthConnectClient
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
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

    /** LogDtos received on the Dart logger channel (after [listenToLogs]). */
    val logs = mutableListOf<LogDto>()

    @Before
    fun startApp() {
        InMemoryHealthConnectClient.reset()
        // HealthLogger is process-wide: it rebinds to this test's plugin, since the last test's engine is gone.
        HealthLogger.isEnabled = false
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        dart = activity.flutterEngine!!.dartExecutor.dartMessenger
    }

    @After
    fun stopApp() {
        controller.pause().stop().destroy()
        HealthLogger.isEnabled = false
    }

    /** A message sent to the plugin whose reply may still be pending. */
    inner class Pending(private val method: String) {
        @Volatile var reply: Any? = null
        @Volatile var replied = false

        /** Idles the main looper until the reply arrives (bounded), then returns the reply list. */
        @Suppress("UNCHECKED_CAST")
        fun await(): List<Any?> {
            idleUntil { replied }
            check(replied) { "no reply on $method" }
            idle() // delivers log entries posted before the reply
            return reply as List<Any?>
        }
    }

    /** Sends [args] to the plugin's [method] channel without waiting. */
    fun send(method: String, vararg args: Any?): Pending {
        val pending = Pending(method)
        BasicMessageChannel<Any?>(dart, PREFIX + method, codec).send(args.toList()) {
            pending.reply = it
            pending.replied = true
        }
        return pending
    }

    /** Sends [args] to the plugin's [method] channel and waits for the reply list. */
    fun call(method: String, vararg args: Any?): List<Any?> = send(method, *args).await()

    /** The value of a successful reply; fails with the Pigeon error otherwise. */
    fun success(method: String, vararg args: Any?): Any? {
        val reply = call(method, *args)
        check(reply.size == 1) { "error reply on $method: $reply" }
        return reply[0]
    }

    fun initialize(logger: Boolean = false) = success("initialize", app.health.dto.HealthConnectorConfigDto(logger))

    /** Waits for the screen the app starts for a result (e.g. a consent screen) and returns its intent. */
    fun awaitStartedForResult(): Intent {
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return checkNotNull(shadowOf(activity).nextStartedActivityForResult) { "no activity started" }.intent
    }

    /** The permissions the app's permission [screen] asks for. */
    fun requestedPermissions(screen: Intent): Array<String> = screen.getStringArrayExtra(PERMISSION_NAMES)!!

    /** Answers the permission [screen] as the user would: [allowed] granted (and recorded by the device), the rest denied. */
    fun answerPermissionScreen(screen: Intent, allowed: Set<String>) {
        val names = requestedPermissions(screen)
        healthConnect.grantPermissions(*names.filter { it in allowed }.toTypedArray())
        val results = names.map { if (it in allowed) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(
            screen,
            Activity.RESULT_OK,
            Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results.toIntArray()),
        )
    }

    /** Answers the Dart logger channel and keeps the LogDtos it receives in [logs]. */
    fun listenToLogs() {
        BasicMessageChannel<Any?>(dart, LOGGER_CHANNEL, codec).setMessageHandler { message, reply ->
            logs += (message as List<*>)[0] as LogDto
            reply.reply(emptyList<Any?>())
        }
    }

    /** Calls [method] on the method [channel] as Dart would; success values as is, others as "error:message" / "notImplemented". */
    fun invokeMethod(channel: String, method: String, args: Map<String, Any?> = emptyMap()): Any? {
        var reply: Any? = null
        var done = false
        MethodChannel(dart, channel).invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result; done = true }
            override fun error(code: String, message: String?, details: Any?) { reply = "error:$message"; done = true }
            override fun notImplemented() { reply = "notImplemented"; done = true }
        })
        idleUntil { done }
        check(done) { "no reply on $channel $method" }
        return reply
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(5)
        }
    }

    companion object {
        const val PREFIX = "dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi."
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
        const val LOGGER_CHANNEL = "dev.flutter.pigeon.health_connector_hc_android.LoggerFlutterApi.log"
    }
}
