// Stand-in for the component type of newer firebase-sessions releases (FirebaseSessionsComponent; firebase-sessions
// 2.0.7 has none): the key under which a FirebaseApp hands out the sessions component.
package com.google.firebase.sessions

interface SessionsComponent
