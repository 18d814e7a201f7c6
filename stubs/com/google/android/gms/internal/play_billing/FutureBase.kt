// Stand-in for Play Billing's shaded future base (not served): the holder of the field that
// LibraryHelpers.compareAndSet swaps.
package com.google.android.gms.internal.play_billing

open class FutureBase
