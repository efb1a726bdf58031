/*
 * Each public method reads the token and user id from Prefs when it is called, enqueues one API
 * request and lets entrega turn the reply into what the caller receives.
 */
package br.com.ixnorio.igreja.eventos

import android.content.Context
import br.com.ixnorio.igreja.api.API
import br.com.ixnorio.igreja.utils.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The calls go as the signed-in user of Prefs. A failure or a non-success HTTP status delivers
 * null.
 */
class EventoRepository(context: Context) {
    private val api = API.create()
    private val prefs = Prefs(context)

    fun getEventosUsuarioInscrito(callback: (List<Evento>?) -> Unit) {
        api.getEventosUsuarioInscrito(prefs.token, prefs.userId).enqueue(entrega(callback) { it.eventos })
    }

    fun getEvento(id: Int, callback: (Evento?) -> Unit) {
        api.getEvento(prefs.token, id).enqueue(entrega(callback) { it })
    }

    fun getInscricoesEvento(idEvento: Int, callback: (List<Ingresso>?) -> Unit) {
        api.getInscricoesEvento(prefs.token, prefs.userId, idEvento).enqueue(entrega(callback) { it.inscricoes })
    }

    /**
     * Builds a Callback for reply type T that delivers R. A body goes through valor, for example
     * it.eventos for the events list. A null body skips valor and delivers null.
     */
    private fun <T, R> entrega(callback: (R?) -> Unit, valor: (T) -> R) = object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            callback.invoke(null)
            t.printStackTrace()
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            callback.invoke(response.body()?.let(valor))
        }
    }
}
