// Stand-in for the generated implementation of the firebase-sessions component (newer releases; 2.0.7 has none):
// sharedSessionRepositoryProvider provides the one shared session repository.
package com.google.firebase.sessions

import javax.inject.Provider

class SessionsComponentImpl(@JvmField val sharedSessionRepositoryProvider: Provider<SharedSessionRepository>) : SessionsComponent
