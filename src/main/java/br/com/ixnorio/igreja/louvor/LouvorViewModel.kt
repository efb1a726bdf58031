package br.com.ixnorio.igreja.louvor

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class LouvorViewModel(application: Application) : AndroidViewModel(application) {
    val app = application
    val repository = LouvorRepository(application)

    /**
     * As in the repository, the callback may never run for an unsuccessful response.
     */
    fun getLouvores(callback: (List<Louvor>?) -> Unit) {
        repository.getLouvores(callback)
    }
}
