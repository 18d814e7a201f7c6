/*
 * Lets one lifecycle observer class serve two jobs by holding two untyped references and casting
 * them at event time. The casts run on every event, so wrong argument types fail with a
 * ClassCastException on the first callback, not when the observer is built. It must be added to a
 * lifecycle to do anything, and each kind reacts to exactly one event.
 */
package lifecycle.back

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider

// kind 0 removes a provider from its host on destroy; any other kind hands the
// activity's back dispatcher over on create
public class BackDispatcherObserver(
    private val first: Any,
    private val second: Any,
    private val kind: Int,
) : LifecycleEventObserver {
    /**
     * Every lifecycle event arrives here; events other than the one that matches the kind are
     * ignored after the casts.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val host = first as MenuHostHelper
                val provider = second as MenuProvider
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removing on destroy keeps the host from holding a provider whose owner is
                    // gone.
                    host.removeMenuProvider(provider)
                }
            }
            else -> {
                val dispatcher = first as OnBackPressedDispatcher
                val activity = second as ComponentActivity
                if (event == Lifecycle.Event.ON_CREATE) {
                    // Points the back dispatcher at the activity's platform back-invoked
                    // dispatcher once the owner is created, so later callbacks are routed through
                    // it.
                    dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
                }
            }
        }
    }
}
