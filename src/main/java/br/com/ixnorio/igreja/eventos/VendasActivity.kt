/*
 * Reads both the event id and its name from Prefs, so the screen that starts this one must store
 * both first. The toolbar shows the name at once; the list fills when the registrations reply
 * arrives.
 */
package br.com.ixnorio.igreja.eventos

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.utils.BaseActivity
import br.com.ixnorio.igreja.utils.Prefs
import br.com.ixnorio.igreja.utils.initDarkToolbar

/**
 * Lists the signed-in user's registrations for the event in Prefs.idEvento.
 */
class VendasActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendas)
        val prefs = Prefs(this)
        initDarkToolbar(findViewById(R.id.toolbar), prefs.tituloEvento)
        // A null reply shows an empty list; each row is the text "nome - status".
        getEventoViewModel().getInscricoesEvento(prefs.idEvento) { ingressos ->
            findViewById<ListView>(R.id.listaIngressos).adapter = ArrayAdapter(this,
                android.R.layout.simple_list_item_1, ingressos.orEmpty().map { "${it.nome} - ${it.status}" })
        }
    }
}
