/*
 * Drives InscricoesActivity against a local server. Every test stores user 7's session in Prefs,
 * serves that user's event list and waits until the progress view is gone. The tests cover the
 * split into in-progress and finished tabs by dataFim, and the messages for an empty tab, no
 * events and a failed load. They also cover the row buttons that open EventoActivity and
 * VendasActivity.
 */
package br.com.ixnorio.igreja.eventos

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.esperaAte
import br.com.ixnorio.igreja.json
import br.com.ixnorio.igreja.linhas
import br.com.ixnorio.igreja.servidor
import br.com.ixnorio.igreja.textos
import br.com.ixnorio.igreja.utils.Prefs
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The event list path for user 7, the id that entra stores.
 */
private const val EVENTOS = "/api/v1/usuario/7/evento/"

@RunWith(RobolectricTestRunner::class)
class InscricoesActivityTest {
    /**
     * Nullable so that fecha can skip the shutdown when no server was started.
     */
    private var server: MockWebServer? = null
    private lateinit var activity: InscricoesActivity

    @Before
    fun entra() {
        Prefs(RuntimeEnvironment.getApplication()).apply {
            token = "token-maria"
            userId = 7
        }
    }

    @After
    fun fecha() {
        server?.shutdown()
    }

    private fun abre(vararg respostas: Pair<String, MockResponse>) {
        server = servidor(*respostas)
        activity = Robolectric.buildActivity(InscricoesActivity::class.java).setup().get()
        // The progress view turns GONE once the reply, good or failed, has been handled; only then
        // may the assertions start.
        esperaAte { activity.findViewById<View>(R.id.progress).visibility == View.GONE }
    }

    private fun lista() = activity.findViewById<RecyclerView>(R.id.recyclerIngressos)

    private fun mensagem() = activity.findViewById<TextView>(R.id.msgFail)

    private fun aba(id: Int) = activity.findViewById<ToggleButton>(id)

    /**
     * Builds {"eventos": [...]} with ids 1, 2, ... in argument order. For example, the first pair
     * becomes {"id": 1, "nome": "Retiro", "dataFim": ...}. No image is sent.
     */
    private fun eventos(vararg nomeEFim: Pair<String, String>) = json(nomeEFim.withIndex().joinToString(",", """{"eventos": [""", "]}") {
        """{"id": ${it.index + 1}, "nome": "${it.value.first}", "dataFim": "${it.value.second}"}"""
    })

    @Test
    fun separaEmAndamentoEFinalizadosPelaDataFim() {
        // Retiro's dataFim is long past and Congresso's is far ahead, so Retiro is finished and
        // Congresso is in progress; the in-progress tab starts checked.
        abre(EVENTOS to eventos("Retiro" to "2020-02-25T18:00:00", "Congresso" to "2099-07-20T22:00:00"))
        assertEquals(listOf("Congresso"), textos(lista()))
        assertTrue(aba(R.id.btnFiltrarAndamento).isChecked)
        assertEquals(View.GONE, mensagem().visibility)

        // Checking one tab unchecks the other and swaps the list.
        aba(R.id.btnFiltrarFinalizado).performClick()
        assertEquals(listOf("Retiro"), textos(lista()))
        assertFalse(aba(R.id.btnFiltrarAndamento).isChecked)

        aba(R.id.btnFiltrarAndamento).performClick()
        assertEquals(listOf("Congresso"), textos(lista()))
        assertFalse(aba(R.id.btnFiltrarFinalizado).isChecked)
        // The first recorded request is the event list, sent with the stored token as
        // Authorization.
        assertEquals("token-maria", server!!.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun mensagemDaAbaSemEventos() {
        abre(EVENTOS to eventos("Retiro" to "2020-02-25T18:00:00"))
        // With no event in progress, that tab's own empty message shows. Switching to the finished
        // tab hides it as INVISIBLE, not GONE.
        assertEquals(activity.getString(R.string.inscricao_eventoAndamento_vazio), mensagem().text)
        assertEquals(View.VISIBLE, mensagem().visibility)

        aba(R.id.btnFiltrarFinalizado).performClick()
        assertEquals(View.INVISIBLE, mensagem().visibility)
        assertEquals(listOf("Retiro"), textos(lista()))
    }

    @Test
    fun semInscricoes() {
        // An empty array gives a different message from the one for an empty tab.
        abre(EVENTOS to json("""{"eventos": []}"""))
        assertEquals(activity.getString(R.string.evento_inscricoes_empty), mensagem().text)
        assertEquals(View.VISIBLE, mensagem().visibility)
    }

    @Test
    fun falhaAoCarregar() {
        // A 500 reaches the screen as a null list, which shows the error message.
        abre(EVENTOS to MockResponse().setResponseCode(500))
        assertEquals(activity.getString(R.string.evento_inscricoes_error), mensagem().text)
        assertEquals(View.VISIBLE, mensagem().visibility)
    }

    @Test
    fun verEventoMostraNomeEImagem() {
        // Row 0 is Congresso, id 2, the only event in progress; the second path serves that event
        // to EventoActivity.
        abre(EVENTOS to eventos("Retiro" to "2020-02-25T18:00:00", "Congresso" to "2099-07-20T22:00:00"),
            "/api/v1/igreja/383/evento/2" to json("""{"id": 2, "nome": "Congresso de Jovens", "image": {"url": "imagem.png"}}"""))
        linhas(lista())[0].findViewById<View>(R.id.btnVerEvento).performClick()
        // The id goes through Prefs, which EventoActivity reads instead of an intent extra.
        assertEquals(2, Prefs(activity).onCLickID)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EventoActivity::class.java.name, intent.component!!.className)

        val evento = Robolectric.buildActivity(EventoActivity::class.java, intent).setup().get()
        val titulo = evento.findViewById<TextView>(R.id.titulo)
        esperaAte { titulo.text.isNotEmpty() }
        assertEquals("Congresso de Jovens", titulo.text)
        assertNotNull(evento.findViewById<ImageView>(R.id.imagem).drawable)
    }

    @Test
    fun verIngressoListaAsInscricoesDoEvento() {
        abre(EVENTOS to eventos("Retiro" to "2020-02-25T18:00:00", "Congresso" to "2099-07-20T22:00:00"),
            "/api/v1/usuario/7/evento/2/inscricao/" to json(
                """{"inscricoes": [{"nome": "Maria Souza", "status": "Confirmada"}]}"""))
        linhas(lista())[0].findViewById<View>(R.id.btnVerIngresso).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VendasActivity::class.java.name, intent.component!!.className)

        val vendas = Robolectric.buildActivity(VendasActivity::class.java, intent).setup().get()
        // The title comes from Prefs.tituloEvento, so the click must have stored Congresso there
        // too.
        assertEquals("Congresso", vendas.supportActionBar!!.title)
        val ingressos = vendas.findViewById<ListView>(R.id.listaIngressos)
        esperaAte { ingressos.adapter != null }
        // The adapter items are the formatted strings, one per registration.
        assertEquals("Maria Souza - Confirmada", ingressos.adapter.getItem(0))
        assertEquals(1, ingressos.adapter.count)
    }
}
