package com.dalnoren.health_connector_hc_android

import org.junit.Assert.assertEquals
import org.junit.Test

class PluginChannelsTest : ChannelTestBase() {
    @Test
    fun attachingRegistersTheChannelsThatReply() {
        val status = success("getHealthPlatformStatus")
        println(status)
        println(activity.getString(0x7f0f0055))
    }
}
