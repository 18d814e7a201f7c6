/*
 * Drives BackDispatcherObserver built two ways. With 1 it hands the activity's
 * onBackInvokedDispatcher to an OnBackPressedDispatcher on ON_CREATE. With 0 it removes a
 * MenuProvider from a MenuHostHelper on ON_DESTROY. The dispatcher's private invokedDispatcher
 * field is read by reflection to see what was handed over. The menu half counts onPrepareMenu
 * calls after each event to find when the provider leaves the host.
 */
package lifecycle.back

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackDispatcherObserverTest {
    @Test
    fun createHandsTheBackDispatcherOverAndDestroyRemovesTheProvider() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        val dispatcher = OnBackPressedDispatcher()
        // The field is private, hence isAccessible before reading it.
        val invoker = OnBackPressedDispatcher::class.java.getDeclaredField("invokedDispatcher").apply { isAccessible = true }
        val handOver = BackDispatcherObserver(dispatcher, activity, 1)
        // ON_START hands nothing over, so reading the field after it gives the null baseline.
        handOver.onStateChanged(activity, Lifecycle.Event.ON_START)
        val before = invoker.get(dispatcher)
        // ON_CREATE is the event that sets the field to the activity's dispatcher.
        handOver.onStateChanged(activity, Lifecycle.Event.ON_CREATE)
        assertEquals(listOf(null, activity.onBackInvokedDispatcher), listOf(before, invoker.get(dispatcher)))

        var prepared = 0
        val provider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
            override fun onMenuItemSelected(menuItem: MenuItem) = false
            override fun onPrepareMenu(menu: Menu) { prepared++ }
        }
        // The invalidate callback does nothing; the test calls onPrepareMenu itself.
        val host = MenuHostHelper {}
        host.addMenuProvider(provider)
        val menu = PopupMenu(activity, View(activity)).menu
        val removal = BackDispatcherObserver(host, provider, 0)
        // Every event except ON_ANY is fed in declaration order. After each one the host prepares
        // the menu once, so the count rises by one for as long as the provider is registered.
        val counts = Lifecycle.Event.entries.filter { it != Lifecycle.Event.ON_ANY }.map { event ->
            removal.onStateChanged(activity, event)
            host.onPrepareMenu(menu)
            prepared
        }
        // ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP still prepare it; after ON_DESTROY it is gone
        assertEquals(listOf(1, 2, 3, 4, 5, 5), counts)
    }
}
