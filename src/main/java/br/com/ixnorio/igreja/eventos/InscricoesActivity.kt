/*
 * Lists the events the user is registered for, split into in-progress and finished ones, with two
 * toggle buttons that choose which of the two lists the RecyclerView shows. onCreate asks the view
 * model for the registrations and then sets up the filters. The callback sorts events into two
 * lists by end date, then copies the chosen list into recyclerData. The adapter holds recyclerData
 * by reference. The filter listeners refill it in place and notify the adapter. Tapping an item
 * stores the event data in Prefs and then opens EventoActivity or VendasActivity.
 */
package br.com.ixnorio.igreja.eventos

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.utils.BaseActivity
import br.com.ixnorio.igreja.utils.Prefs
import br.com.ixnorio.igreja.utils.initDarkToolbar
import kotlinx.android.synthetic.main.activity_inscricoes.*
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InscricoesActivity : BaseActivity() {

    /**
     * Filled only by the getInscricoes callback, and read by the in-progress filter listener;
     * lstInscricoesFinalizadas works the same way for the finished filter.
     */
    val lstInscricoesAndamento = ArrayList<Evento>()
    val lstInscricoesFinalizadas = ArrayList<Evento>()
    /**
     * The adapter keeps this same list object, so the filters clear and refill it and call
     * notifyDataSetChanged instead of building a new adapter.
     */
    val recyclerData = ArrayList<Evento>()

    /**
     * Used as the adapter's "view event" action: the id goes through Prefs rather than the intent,
     * and is written before EventoActivity starts.
     */
    private val showEvento: (id: Int) -> Unit = {
        Prefs(this).onCLickID = it
        startActivity<EventoActivity>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inscricoes)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.initDarkToolbar(toolbar, getString(R.string.evento_inscricoes_titulo))
        getInscricoes()
        setFilters()
    }

    private fun getInscricoes() {
        progress.visibility = View.VISIBLE
        // The lists are filled only here. Tapping a filter before this callback runs just clears
        // recyclerData; the callback then fills it for the filter checked.
        getEventoViewModel().getEventosUsuarioInscrito { list ->
            progress.visibility = View.GONE
            if (list != null) {
                // Events whose end date has already passed go to the finished list
                (SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())).apply {
                    val todayDate = Date()
                    list.forEach{
                        // compareTo < 0 means the end is strictly before now, so an event ending
                        // at this exact moment still counts as in progress; the string is parsed
                        // in the device's default time zone.
                        if(parse(it.dataFim)!!.compareTo(todayDate) < 0){
                            lstInscricoesFinalizadas.add(it)
                        }else{
                            lstInscricoesAndamento.add(it)
                        }
                    }
                    // The list of the checked filter is shown; in progress unless finished was
                    // tapped before the data loaded.
                    recyclerData.addAll(if (btnFiltrarFinalizado.isChecked) lstInscricoesFinalizadas else lstInscricoesAndamento)
                }


                // Three outcomes are kept apart: a null list shows the error text, an empty list
                // shows the "no registrations" text, and a non-empty list whose chosen filter is
                // empty shows that filter's empty text.
                if (list.isNotEmpty()) {
                    if (recyclerData.isEmpty()){
                        msgFail.text = getString(if (btnFiltrarFinalizado.isChecked) R.string.inscricao_eventoFinalizado_vazio else R.string.inscricao_eventoAndamento_vazio)
                        msgFail.visibility = View.VISIBLE
                    } else {
                        msgFail.visibility = View.GONE
                    }
                    // The adapter is attached only here, so after an empty or null result
                    // recyclerIngressos has no adapter and the filters'
                    // adapter?.notifyDataSetChanged() does nothing.
                    recyclerIngressos.layoutManager = LinearLayoutManager(this)
                    // The trailing lambda is the ticket action: it saves the event's id and name
                    // in Prefs before opening VendasActivity.
                    recyclerIngressos.adapter = InscricoesAdapter(this, recyclerData, showEvento) { evento: Evento ->
                        Prefs(this).idEvento = evento.id
                        Prefs(this).tituloEvento = evento.nome
                        startActivity<VendasActivity>()
                    }
                } else {
                    msgFail.text = getString(R.string.evento_inscricoes_empty)
                    msgFail.visibility = View.VISIBLE
                }
            } else {
                msgFail.text = getString(R.string.evento_inscricoes_error)
                msgFail.visibility = View.VISIBLE
            }
        }
    }

    private fun setFilters() {
        // The in-progress button is checked before any listener is attached, so this first check
        // fires no listener; the callback fills the list instead.
        btnFiltrarAndamento.toggle()
        btnFiltrarFinalizado.background = getDrawable(R.drawable.transparent)

        btnFiltrarAndamento.setOnCheckedChangeListener { compoundButton, isChecked ->
            if(isChecked){
                btnFiltrarFinalizado.background = getDrawable(R.drawable.transparent)
                btnFiltrarAndamento.background = getDrawable(R.drawable.bg_rounded_tab)
                // Unchecking the other button makes its listener run with isChecked false, which
                // changes nothing, so the two buttons act as a single choice.
                if(btnFiltrarFinalizado.isChecked) {
                    btnFiltrarFinalizado.toggle()
                }

                recyclerData.clear()
                recyclerData.addAll(lstInscricoesAndamento)
                if (recyclerData.isEmpty()){
                    msgFail.text = getString(R.string.inscricao_eventoAndamento_vazio)
                    msgFail.visibility = View.VISIBLE
                }
                else{
                    // INVISIBLE keeps the message's space in the layout, unlike the GONE used in
                    // the load callback.
                    msgFail.visibility = View.INVISIBLE
                }
                recyclerIngressos.adapter?.notifyDataSetChanged()
            }
        }
        btnFiltrarFinalizado.setOnCheckedChangeListener { compoundButton, isChecked ->
            if(isChecked){
                btnFiltrarAndamento.background = getDrawable(R.drawable.transparent)
                btnFiltrarFinalizado.background = getDrawable(R.drawable.bg_rounded_tab)
                if(btnFiltrarAndamento.isChecked) {
                    btnFiltrarAndamento.toggle()
                }
                recyclerData.clear()
                recyclerData.addAll(lstInscricoesFinalizadas)
                if (recyclerData.isEmpty()){
                    msgFail.text = getString(R.string.inscricao_eventoFinalizado_vazio)
                    msgFail.visibility = View.VISIBLE
                }
                else{
                    msgFail.visibility = View.INVISIBLE
                }
                recyclerIngressos.adapter?.notifyDataSetChanged()
            }
        }

    }
}
