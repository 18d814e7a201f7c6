// Stand-in for the generated implementation of the firebase-sessions component (newer releases; 2.0.7 has none):
// o provides the one shared session repository.
package com.google.firebase.sessions

import javax.inject.Provider

class i_2(@JvmField val o: Provider<j0_2>) : t_2
