/*
 * Builds the home screen from two lists that share one router. One is a drawer with two fixed
 * entries; the other is filled from the server menu once MenuViewModel replies. Every tap ends in
 * abre, which opens a screen only for the module names it knows.
 */
package br.com.ixnorio.igreja.main

import android.os.Bundle
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.eventos.InscricoesActivity
import br.com.ixnorio.igreja.louvor.LouvoresActivity
import br.com.ixnorio.igreja.utils.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * The start of the app: the menu that the server sends, and a drawer with the local entries.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.abrir_menu, R.string.fechar_menu)
        drawer.addDrawerListener(toggle)
        // Matches the toggle icon to whether the drawer starts open or closed.
        toggle.syncState()
        configuraDrawer()
        configuraMenu()
    }

    private fun configuraDrawer() {
        // Kept to tell the two drawer entries apart by title: a title equal to it means louvor,
        // and anything else means inscricoes.
        val louvores = getString(R.string.louvores)
        val itens = listOf(
            ItemMenuDrawer(R.drawable.ic_louvores, louvores),
            ItemMenuDrawer(R.drawable.ic_inscricoes, getString(R.string.evento_inscricoes_titulo))
        )
        val lista = findViewById<RecyclerView>(R.id.drawerRecyclerView)
        lista.layoutManager = LinearLayoutManager(this)
        lista.adapter = MenuDrawerAdapter(this, R.layout.item_menu_drawer, itens) { item ->
            abre(if (item.titulo == louvores) "louvor" else "inscricoes", item.titulo)
        }
    }

    private fun configuraMenu() {
        val lista = findViewById<RecyclerView>(R.id.menuRecyclerView)
        lista.layoutManager = LinearLayoutManager(this)
        // Any reply sets an adapter, even a failed one that gives null; in that case the menu is
        // empty.
        ViewModelProvider(this).get(MenuViewModel::class.java).getMenu { itens ->
            val menu = itens.orEmpty()
            // A tap finds its row by the item's index in menu, then passes on the title that row
            // shows together with the server's module string.
            lista.adapter = MenuAdapter(this, menu) { item ->
                // The title is the name the row shows, in the device language.
                val linha = lista.findViewHolderForAdapterPosition(menu.indexOf(item)) as MenuAdapter.MenuViewHolder
                abre(item.modulo, linha.titulo.text.toString())
            }
        }
    }

    /**
     * Only "louvor" and "inscricoes" open a screen, and only "louvor" also gets the title as the
     * "titulo" extra. Null or any other value does nothing.
     */
    private fun abre(modulo: String?, titulo: String) {
        when (modulo) {
            "louvor" -> startActivity<LouvoresActivity>("titulo" to titulo)
            "inscricoes" -> startActivity<InscricoesActivity>()
        }
    }
}
