/*
 * Robolectric tests for MainActivity's menu, served by a MockWebServer that answers the menu
 * request with two entries. Each test sets the default Locale, opens the activity with abre, waits
 * for the menu rows, then checks the row texts or the screen each click starts. The default Locale
 * is shared JVM state, so fecha restores the value saved when the test instance was built.
 */
package br.com.ixnorio.igreja.main

import androidx.recyclerview.widget.RecyclerView
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.esperaAte
import br.com.ixnorio.igreja.eventos.InscricoesActivity
import br.com.ixnorio.igreja.json
import br.com.ixnorio.igreja.louvor.LouvoresActivity
import br.com.ixnorio.igreja.servidor
import br.com.ixnorio.igreja.textos
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: MockWebServer
    /**
     * Saved at construction, before any test changes the default, so fecha can undo setDefault
     * calls.
     */
    private val idioma = Locale.getDefault()

    @Before
    fun inicia() {
        // The second entry has no nomePortuguesBrasil, so pt-BR expects the English
        // "Registrations" next to "Louvores".
        server = servidor("/api/v1/igreja-app-menu?igreja=383" to json("""{"menus": [
            {"nomePortuguesBrasil": "Louvores", "nomeEspanhol": "Alabanzas", "nomeIngles": "Songs", "modulo": "louvor"},
            {"nomeEspanhol": "Inscripciones", "nomeIngles": "Registrations", "modulo": "inscricoes"}
        ]}"""))
    }

    @After
    fun fecha() {
        Locale.setDefault(idioma)
        server.shutdown()
    }

    private fun abre(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The menu rows appear only after the server reply is bound, so this waits for at least
        // one child before any test reads them.
        esperaAte { menu(activity).childCount > 0 }
        return activity
    }

    private fun menu(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)

    private fun drawer(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.drawerRecyclerView)

    @Test
    fun menuNoIdiomaDoAparelho() {
        // German has no name field, so Locale.GERMANY expects the English names.
        val esperado = mapOf(
            Locale("pt", "BR") to listOf("Louvores", "Registrations"),
            Locale("es", "AR") to listOf("Alabanzas", "Inscripciones"),
            Locale.GERMANY to listOf("Songs", "Registrations")
        )
        for ((locale, nomes) in esperado) {
            // Set before abre, because the names are picked when the activity is created.
            Locale.setDefault(locale)
            assertEquals(nomes, textos(menu(abre())))
        }
    }

    @Test
    fun cadaEntradaAbreSuaTela() {
        Locale.setDefault(Locale.US)
        val activity = abre()
        // The drawer shows Portuguese labels even under Locale.US.
        assertEquals(listOf("Louvores", "Minhas inscrições"), textos(drawer(activity)))

        // Collects rows 0 and 1 of the menu, then of the drawer, in the order of the expected list
        // below.
        val toques = listOf(menu(activity), drawer(activity)).flatMap { lista -> (0..1).map { lista.getChildAt(it) } }
        val telas = toques.map { linha ->
            linha.performClick()
            // nextStartedActivity takes the oldest intent off the queue, so each click reads the
            // intent it started.
            shadowOf(activity).nextStartedActivity.let { it.component!!.className to it.getStringExtra("titulo") }
        }
        // A menu click passes its localized name as "titulo", the drawer's songs entry passes
        // "Louvores", and the registrations screen gets no title.
        assertEquals(listOf(
            LouvoresActivity::class.java.name to "Songs", InscricoesActivity::class.java.name to null,
            LouvoresActivity::class.java.name to "Louvores", InscricoesActivity::class.java.name to null
        ), telas)
    }
}
