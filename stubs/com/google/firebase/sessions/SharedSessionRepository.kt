// Stand-in for the shared session repository of newer firebase-sessions releases (2.0.7 has none): one session id
// for the app's processes; initialized tells whether the repository has been set up, refreshSession() refreshes
// the session on activity (a new id after 30 minutes without activity).
package com.google.firebase.sessions

import java.util.UUID

class SharedSessionRepository {
    @JvmField
    var initialized: Boolean = true

    var sessionId: String = UUID.randomUUID().toString()
        private set

    private var lastActiveMillis: Long = System.currentTimeMillis()

    fun refreshSession() {
        val now = System.currentTimeMillis()
        if (now - lastActiveMillis >= 30 * 60 * 1000L) {
            sessionId = UUID.randomUUID().toString()
        }
        lastActiveMillis = now
    }
}
