/*
 * Shows a searchable, filterable and sortable list of praise songs loaded through louvorViewModel.
 * onCreate sets the default sort key before configuraLista, which starts the load behind a
 * progress dialog and attaches a LinearLayoutManager. When the list arrives, the adapter is built
 * and mineraTema groups subcategories by main category for the filter dialog. The filter, sort and
 * search handlers keep their choices in fields and push them to the adapter, which is assigned
 * only after loading.
 */
package br.com.ixnorio.igreja.louvor

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.utils.BaseActivity
import br.com.ixnorio.igreja.utils.initDarkToolbar
import br.com.ixnorio.igreja.utils.LouvorWebView

import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.startActivity

class LouvoresActivity : BaseActivity() {
    lateinit var adapter : LouvorAdapter
    /**
     * One Tema per distinct main category, filled by mineraTema and handed to FiltrarDialog.
     */
    val listaDeTemas = mutableListOf<Tema>()
    /**
     * The current filter selections are passed back into FiltrarDialog so it opens with them, and
     * the dialog callback replaces them.
     */
    var filtroTema : MutableList<String> = mutableListOf()
    var filtroSubcategoria : MutableList<String> = mutableListOf()
    /**
     * Sort key for the adapter. It starts as the codigo_do_hino string in onCreate and is replaced
     * by each OrdenarDialog choice.
     */
    lateinit var ordem : String

    /**
     * Configura o layout para o contexto de Louvores e Hinos da aplicação
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_louvores)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initDarkToolbar(toolbar, intent.getStringExtra("titulo"))
        // This is set before configuraLista because building the adapter reads ordem.
        ordem = getString(R.string.codigo_do_hino)
        configuraLista()
        configuraClicaveis()
    }

    /**
     * Configura os botões de filtro e ordenação
     */
    private fun configuraClicaveis() {
        configuraOrdenar()
        configuraFiltro()
    }

    /**
     * Configura o botão de filtro das músicas
     */
    private fun configuraFiltro() {
        findViewById<Button>(R.id.botaoFiltrar).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                FiltrarDialog(this@LouvoresActivity, this@LouvoresActivity.window.decorView as ViewGroup, listaDeTemas,
                    filtroTema, filtroSubcategoria).iniciaDialog { temasFiltrados, subcategoriasFiltradas ->
                    filtroTema = temasFiltrados as MutableList<String>
                    filtroSubcategoria = subcategoriasFiltradas as MutableList<String>
                    adapter.filtro(filtroTema, filtroSubcategoria)
                }
            }
        })
    }

    /**
     * Configura o botão de ordenação das músicas
     */
    private fun configuraOrdenar() {
        findViewById<Button>(R.id.botaoOrdenar).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                OrdenarDialog(this@LouvoresActivity, this@LouvoresActivity.window.decorView as ViewGroup, ordem)
                    .iniciaDialog { ordemDialog ->
                        ordem = ordemDialog
                        // The key is stored on the adapter first, because ordena() takes no
                        // argument and sorts by the adapter's current ordem.
                        adapter.ordem = ordem
                        adapter.ordena()
                    }
            }
        })
    }

    /**
     * Configura a barra de pesquisa da listagem de músicas
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.options_menu, menu)
        val search = menu.findItem(R.id.search).actionView as SearchView
        // Returning false keeps SearchView's default close behaviour.
        search.setOnCloseListener { false }
        val searchEditText = search.findViewById<EditText>(R.id.search_src_text)
        searchEditText.hint = "Digite o que deseja buscar"
        val lineSearch = search.findViewById<View>(R.id.search_plate)
        lineSearch.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke re-runs the adapter search, and its callback reports whether
                // nothing matched so the three empty-result placeholders can be shown or hidden
                // together.
                adapter.busca(newText) { isEmpty ->
                    if (isEmpty) {
                        findViewById<ImageView>(R.id.placeholder_busca_vazia).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.placeholder_busque_outro_termo).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.placeholder_sem_hino).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.placeholder_busca_vazia).visibility = View.GONE
                        findViewById<TextView>(R.id.placeholder_busque_outro_termo).visibility = View.GONE
                        findViewById<TextView>(R.id.placeholder_sem_hino).visibility = View.GONE
                    }
                }
                // Returning false leaves SearchView to perform its default action for the text
                // change.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false lets SearchView handle the submit itself, using the searchable
                // info set below.
                return false
            }
        })
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        search.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Configura a exibição e o layout das músicas
     */
    private fun configuraLista() {
        configuraAdapter()
        configuraLayout()
    }

    /**
     * Carrega os louvores e preenche a lista
     */
    private fun configuraAdapter() {
        val dialog = indeterminateProgressDialog(getString(R.string.carregamento_louvor))
        // Only a non-null list dismisses the dialog, builds the adapter and fills listaDeTemas.
        louvorViewModel.getLouvores { list ->
            if(list != null) {
                dialog.dismiss()
                // clickListener is passed in so that a tapped song opens its page.
                adapter = LouvorAdapter(list, this, ordem, clickListener)
                findViewById<RecyclerView>(R.id.hinosRecyclerView).adapter = adapter
                mineraTema(list)
            }
        }
    }

    /**
     * Opens the tapped song in LouvorWebView, with a URL built from its id and a colour from
     * colorPrimary's string form minus its first three characters (e.g. "#ff0000ff" gives
     * "0000ff"). It also passes the screen title and the song title.
     */
    val clickListener : (Louvor) -> Unit = {louvor ->

        val url = "https://app.example/embed/praise?praiseId=${louvor.id}&embedColor=${resources.getString(R.color.colorPrimary).substring(3)}"
        startActivity<LouvorWebView>("url" to url, "title" to intent.getStringExtra("titulo"),
            "tituloLouvor" to louvor.titulo)
    }


    /**
     * Agrupa as subcategorias dos louvores por categoria principal
     */
    private fun mineraTema(louvores: List<Louvor>) {
        // Songs (A,x), (A,y), (A,x) and (B,"") end up as Tema(A,[x,y]) and Tema(B,[""]).
        for(louvor in louvores) {
            val temaPrincipal = louvor.grupo
            val subcategoria = louvor.tema

            // Rebuilt from listaDeTemas for every louvor, holding each category once, an empty one
            // too.
            var categoriasPrincipais = mutableListOf<String?>()

            for(item in listaDeTemas) {
                if(!categoriasPrincipais.contains(item.categoriaPrincipal)) {
                    categoriasPrincipais.add(item.categoriaPrincipal)
                }
            }

            // For a known category, the subcategory is added only if it is new, non-null and
            // non-empty.
            if(temaPrincipal in categoriasPrincipais) {
                for(item in listaDeTemas) {
                    if(item.categoriaPrincipal == temaPrincipal && !item.subcategorias.contains(subcategoria) && subcategoria != null && subcategoria != "")
                        item.subcategorias.add(subcategoria)
                }
            } else {
                categoriasPrincipais.add(temaPrincipal)

                // Unlike the branch above, this seeds the list with subcategoria unchecked, so a
                // null or empty tema can appear as a new category's first entry.
                listaDeTemas.add(Tema(temaPrincipal, mutableListOf(subcategoria)))
            }
        }

    }

    /**
     * Configuração de layout para o RecycleView da Activity de Louvores
     */
    private fun configuraLayout() {
        // This runs right away, while the adapter is attached only when the asynchronous load
        // finishes.
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hinosRecyclerView).layoutManager = layoutManager
    }
}
