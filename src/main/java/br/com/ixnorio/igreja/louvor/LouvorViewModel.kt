package br.com.ixnorio.igreja.louvor

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class LouvorViewModel(application: Application) : AndroidViewModel(application) {
    val app = application
    val repository = LouvorRepository(application)

    /**
     * As in the repository, a failure or an unsuccessful response delivers an empty list.
     */
    fun getLouvores(callback: (List<Louvor>?) -> Unit) {
        repository.getLouvores(callback)
    }
}
