/*
 * Seeds Prefs before building the activity, because setup runs onCreate, which sends the menu
 * request. It then waits for the menu adapter and prints the titles of both lists, joined by " |
 * ".
 */
package br.com.ixnorio.igreja

import androidx.recyclerview.widget.RecyclerView
import br.com.ixnorio.igreja.main.MainActivity
import br.com.ixnorio.igreja.utils.Prefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host's part of the README's start (not a test; the default test run skips it): signs in the
 * stand-in's sample user, starts MainActivity against the server of -Dsite.url and prints what the
 * screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartMain {
    @Test
    fun start() {
        Prefs(RuntimeEnvironment.getApplication()).apply {
            token = "token-maria"
            userId = 7
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)
        // The adapter is set even when the menu call fails, so an unreachable server prints an
        // empty menu instead of timing out.
        esperaAte { menu.adapter != null }
        println("Menu: " + textos(menu).joinToString(" | "))
        println("Drawer: " + textos(activity.findViewById(R.id.drawerRecyclerView)).joinToString(" | "))
    }
}
