/*
 * Forwards each request unchanged to one EventoRepository built from the Application. Screens
 * reach the event calls without passing a Context and get the same nullable results back.
 */
package br.com.ixnorio.igreja.eventos

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class EventoViewModel(application: Application) : AndroidViewModel(application) {
    val repository = EventoRepository(application)

    fun getEventosUsuarioInscrito(callback: (List<Evento>?) -> Unit) {
        repository.getEventosUsuarioInscrito(callback)
    }

    fun getEvento(id: Int, callback: (Evento?) -> Unit) {
        repository.getEvento(id, callback)
    }

    fun getInscricoesEvento(idEvento: Int, callback: (List<Ingresso>?) -> Unit) {
        repository.getInscricoesEvento(idEvento, callback)
    }
}
