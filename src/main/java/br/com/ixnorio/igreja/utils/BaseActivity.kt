/*
 * Gives subclasses the two view models, both scoped to the activity. Also adds initDarkToolbar,
 * which any AppCompatActivity can call once its layout holds the toolbar.
 */
package br.com.ixnorio.igreja.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import br.com.ixnorio.igreja.eventos.EventoViewModel
import br.com.ixnorio.igreja.louvor.LouvorViewModel

/**
 * Gives the screens the view models they load their data through.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Built on first use and then kept. getEventoViewModel instead asks the provider on each call
     * and gets the same instance back.
     */
    val louvorViewModel by lazy { ViewModelProvider(this).get(LouvorViewModel::class.java) }

    fun getEventoViewModel() = ViewModelProvider(this).get(EventoViewModel::class.java)
}

/**
 * Sets the toolbar as the action bar, with the title and a back arrow that closes the screen.
 */
fun AppCompatActivity.initDarkToolbar(toolbar: Toolbar, title: String?) {
    setSupportActionBar(toolbar)
    supportActionBar?.title = title
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    toolbar.setNavigationOnClickListener { finish() }
}
