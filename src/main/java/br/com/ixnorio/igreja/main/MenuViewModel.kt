/*
 * Passes menu requests to its own MenuRepository; the callback receives the list, or null,
 * unchanged.
 */
package br.com.ixnorio.igreja.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MenuViewModel(application: Application) : AndroidViewModel(application) {
    val repository = MenuRepository()

    fun getMenu(callback: (List<ItemMenu>?) -> Unit) {
        repository.getMenu(callback)
    }
}
