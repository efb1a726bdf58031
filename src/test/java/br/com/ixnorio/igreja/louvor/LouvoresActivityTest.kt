/*
 * Covers the song list screen and Louvor's comparators, using LOUVORES served from a local server.
 * abre builds LouvoresActivity with a "titulo" extra before each test, and most tests then call
 * carrega to wait for the list adapter. The tests check the progress dialog, row contents, search,
 * the sort and filter dialogs and direct filtro calls. They also check replies with no songs and
 * opening a song in LouvorWebView.
 */
package br.com.ixnorio.igreja.louvor

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.esperaAte
import br.com.ixnorio.igreja.json
import br.com.ixnorio.igreja.linhas
import br.com.ixnorio.igreja.servidor
import br.com.ixnorio.igreja.textos
import br.com.ixnorio.igreja.utils.FlowLayout.FlowLayout
import br.com.ixnorio.igreja.utils.LouvorWebView
import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Given out of code order, with 003 first, so that sorting by code shows. Only some songs set a
 * flag or ritmo, and Exalte sets neither.
 */
const val LOUVORES = """{"louvores": [
  {"id": 3, "codigo": "003", "titulo": "Bendito", "autor": "Ana", "grupo": "Hinário", "tema": "Louvor", "flagPossuiPartitura": true},
  {"id": 1, "codigo": "001", "titulo": "Cordeiro", "autor": "Bia", "grupo": "Hinário", "tema": "Fé", "ritmo": "Lento", "flagPossuiLetra": true},
  {"id": 2, "codigo": "002", "titulo": "Aleluia", "autor": "Caio", "grupo": "Coral", "tema": "Louvor", "flagPossuiCifra": true},
  {"id": 4, "codigo": "004", "titulo": "Exalte", "autor": "Davi", "grupo": "Coral", "tema": "Louvor"}
]}"""

@RunWith(RobolectricTestRunner::class)
class LouvoresActivityTest {
    /**
     * Reassigned in the no-songs test, so fecha shuts down whichever server is current.
     */
    private lateinit var server: MockWebServer
    private lateinit var activity: LouvoresActivity

    @Before
    fun abre() {
        // The query igreja=383 is part of the matched key, so the list request must carry it
        // exactly.
        server = servidor("/api/v1/louvor/?igreja=383" to json(LOUVORES))
        val intent = Intent().putExtra("titulo", "Louvores")
        activity = Robolectric.buildActivity(LouvoresActivity::class.java, intent).setup().get()
    }

    @After
    fun fecha() = server.shutdown()

    private fun carrega() = esperaAte { lista().adapter != null }

    private fun lista() = activity.findViewById<RecyclerView>(R.id.hinosRecyclerView)

    private fun titulos() = textos(lista())

    private fun dialogo(botao: Int): Dialog {
        activity.findViewById<Button>(botao).performClick()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun listaOrdenadaPorCodigoComIconesETags() {
        // Shown from onCreate, before the reply, and the only dialog at that moment.
        val progresso = ShadowDialog.getShownDialogs().single() as ProgressDialog
        assertEquals(activity.getString(R.string.carregamento_louvor), shadowOf(progresso).message)
        carrega()
        assertFalse(progresso.isShowing)

        // Rows follow codigo, so Cordeiro, 001, is row 0 even though it comes second in the reply.
        assertEquals(listOf("001", "002", "003", "004"), textos(lista(), R.id.louvor_id))
        val cordeiro = linhas(lista())[0]
        assertEquals("Cordeiro", cordeiro.findViewById<TextView>(R.id.titulo).text)
        assertEquals("Bia", cordeiro.findViewById<TextView>(R.id.autor).text)
        // Cordeiro sets only flagPossuiLetra, so only its letra icon shows.
        assertEquals(View.VISIBLE, cordeiro.findViewById<View>(R.id.letra).visibility)
        assertEquals(View.GONE, cordeiro.findViewById<View>(R.id.cifra).visibility)
        assertEquals(View.GONE, cordeiro.findViewById<View>(R.id.partitura).visibility)
        val tags = cordeiro.findViewById<FlowLayout>(R.id.conteudo)
        // Tags are grupo, tema and then ritmo when present, one TextView each.
        assertEquals(listOf("Hinário", "Fé", "Lento"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text })
        assertEquals(1, tags.maxLine)
    }

    @Test
    fun buscaPorTituloAutorOuCodigo() {
        carrega()
        val busca = shadowOf(activity).optionsMenu.findItem(R.id.search).actionView as SearchView
        val placeholders = listOf(R.id.placeholder_busca_vazia, R.id.placeholder_sem_hino, R.id.placeholder_busque_outro_termo)
            .map { activity.findViewById<View>(it) }

        // Matching ignores case and looks at titulo, autor and codigo: the second query finds
        // Cordeiro by its autor, and the third finds Exalte by its code.
        busca.setQuery("bend", false)
        assertEquals(listOf("Bendito"), titulos())
        busca.setQuery("bia", false)
        assertEquals(listOf("Cordeiro"), titulos())
        busca.setQuery("004", false)
        assertEquals(listOf("Exalte"), titulos())
        busca.setQuery("nada disso", false)
        assertEquals(emptyList<String>(), titulos())
        // With no match, all three placeholders show; an empty query hides them and brings back
        // all four songs.
        assertTrue(placeholders.all { it.visibility == View.VISIBLE })
        busca.setQuery("", false)
        assertEquals(4, titulos().size)
        assertTrue(placeholders.all { it.visibility == View.GONE })
    }

    @Test
    fun ordenaSoAoConfirmar() {
        carrega()
        var dialogo = dialogo(R.id.botaoOrdenar)
        // Code order is preselected. A radio click only marks a choice, and the list reorders only
        // on the dialog's Ordenar button.
        assertTrue(dialogo.findViewById<RadioButton>(R.id.botaoCodigo).isChecked)
        dialogo.findViewById<RadioButton>(R.id.botaoTitulo).performClick()
        dialogo.findViewById<Button>(R.id.botaoOrdenar).performClick()
        assertFalse(dialogo.isShowing)
        assertEquals(listOf("Aleluia", "Bendito", "Cordeiro", "Exalte"), titulos())

        dialogo = dialogo(R.id.botaoOrdenar)
        dialogo.findViewById<RadioButton>(R.id.botaoAutor).performClick()
        // Closing with botaoFechar drops the pending autor choice, so title order stays.
        dialogo.findViewById<ImageButton>(R.id.botaoFechar).performClick()
        assertFalse(dialogo.isShowing)
        assertEquals(listOf("Aleluia", "Bendito", "Cordeiro", "Exalte"), titulos())

        dialogo = dialogo(R.id.botaoOrdenar)
        dialogo.findViewById<RadioButton>(R.id.botaoAutor).performClick()
        dialogo.findViewById<Button>(R.id.botaoOrdenar).performClick()
        // Sorted by autor, the songs fall as Bendito, Cordeiro, Aleluia, Exalte.
        assertEquals(listOf("Bendito", "Cordeiro", "Aleluia", "Exalte"), titulos())
    }

    @Test
    fun filtraPorGrupoETema() {
        carrega()
        // mineraTema: each grupo once, with its temas once each, in the order they come
        assertEquals(listOf("Hinário" to listOf("Louvor", "Fé"), "Coral" to listOf("Louvor")),
            activity.listaDeTemas.map { it.categoriaPrincipal to it.subcategorias })

        // Louvor is a tema under both grupos, so it has two checkboxes.
        val dialogo = dialogo(R.id.botaoFiltrar)
        fun caixa(texto: String) = ArrayList<View>().also {
            dialogo.findViewById<View>(R.id.layoutCheckboxes).findViewsWithText(it, texto, View.FIND_VIEWS_WITH_TEXT)
        }.filterIsInstance<CheckBox>().filter { it.text == texto }
        caixa("Hinário").single().performClick()
        caixa("Louvor").first().performClick()
        // the same tema under another grupo follows
        assertTrue(caixa("Louvor").all { it.isChecked })
        dialogo.findViewById<Button>(R.id.botaoFiltrar).performClick()

        assertFalse(dialogo.isShowing)
        // Both filters must hold together. Bendito is Hinário with tema Louvor; Cordeiro is
        // Hinário with Fé, and Aleluia and Exalte are Coral.
        assertEquals(listOf("Bendito"), titulos())
        // The chosen grupo is kept in filtroTema, and the tema in filtroSubcategoria.
        assertEquals(listOf("Hinário"), activity.filtroTema)
        assertEquals(listOf("Louvor"), activity.filtroSubcategoria)
    }

    @Test
    fun filtroSoPorTemaSoPorGrupoOuNenhum() {
        carrega()
        // Calling filtro directly skips the dialog. Lower-case labels still match, and temas alone
        // keep any song whose tema is listed.
        activity.adapter.filtro(emptyList(), listOf("louvor", "fé"))
        assertEquals(listOf("Aleluia", "Bendito", "Exalte", "Cordeiro"), titulos())
        activity.adapter.filtro(listOf("coral"), emptyList())
        assertEquals(listOf("Aleluia", "Exalte"), titulos())
        // No Coral song has tema Fé, so the two together match nothing.
        activity.adapter.filtro(listOf("Coral"), listOf("Fé"))
        assertEquals(emptyList<String>(), titulos())
        // Empty filters bring back every song in code order.
        activity.adapter.filtro(emptyList(), emptyList())
        assertEquals(listOf("Cordeiro", "Aleluia", "Bendito", "Exalte"), titulos())
        // an order none of the labels names still filters, by code
        activity.adapter.ordem = "Data"
        activity.adapter.filtro(listOf("coral"), emptyList())
        assertEquals(listOf("Aleluia", "Exalte"), titulos())
    }

    @Test
    fun semLouvoresDoServidorFechaOCarregamentoEBuscaNaListaVazia() {
        carrega()
        // A 500 and a literal null body both leave no songs. Each round swaps the server and
        // builds a new activity without extras.
        for (resposta in listOf(MockResponse().setResponseCode(500), json("null"))) {
            server.shutdown()
            server = servidor("/api/v1/louvor/?igreja=383" to resposta)
            activity = Robolectric.buildActivity(LouvoresActivity::class.java, Intent()).setup().get()
            val progresso = ShadowDialog.getLatestDialog()
            // The progress dialog must close even when no list arrives, and a search on the empty
            // list must run without error.
            esperaAte { !progresso.isShowing }
            activity.adapter.busca("bend") {}
            assertEquals(emptyList<String>(), titulos())
        }
    }

    @Test
    fun abreOLouvorNaWebView() {
        carrega()
        // Row 1 in code order is Aleluia, id 2, hence praiseId=2 in the url extra.
        linhas(lista())[1].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LouvorWebView::class.java.name, intent.component!!.className)
        assertEquals("https://app.example/embed/praise?praiseId=2&embedColor=3f51b5", intent.getStringExtra("url"))

        val webView = Robolectric.buildActivity(LouvorWebView::class.java, intent).setup().get()
        // The list screen's "titulo" reaches the web view as its "title" extra.
        assertEquals("Louvores", webView.supportActionBar!!.title)
        assertEquals(intent.getStringExtra("url"), shadowOf(webView.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}

/**
 * Sorts without Android: the LOUVORES songs plus one parsed with no codigo.
 */
class LouvorTest {
    @Test
    fun comparadoresOrdenamComoOAdapter() {
        // Gson leaves a song without its code when the server sends none
        val louvores = Gson().fromJson(LOUVORES, ResponseLouvor::class.java).louvores +
            Gson().fromJson("""{"id": 5, "titulo": "Sem código", "autor": "Zeca"}""", Louvor::class.java)
        // and without the comparators, which only the constructor sets
        val louvor = Louvor(false, false, false, 6, "006", "Hino", "", "Ana", null, "Coral", "C", "Lento", true)
        assertEquals(listOf("Ana", "Bia", "Caio", "Davi", "Zeca"), louvores.sortedWith(louvor.comparadorAutor).map { it.autor })
        // The song with no code sorts last, after 004.
        assertEquals(listOf("001", "002", "003", "004", null), louvores.sortedWith(louvor.comparadorCodigo).map { it.codigo })
    }
}
