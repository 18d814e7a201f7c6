// Stand-in for Play Billing's shaded future base (not served): the holder of the field that l_2.s0 swaps.
package com.google.android.gms.internal.play_billing

open class F1_2
