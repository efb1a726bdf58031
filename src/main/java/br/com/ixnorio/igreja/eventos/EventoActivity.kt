/*
 * Sets up a toolbar with no title, then fills the name and image from the event reply; a null
 * reply leaves the views as inflated.
 */
package br.com.ixnorio.igreja.eventos

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.utils.BaseActivity
import br.com.ixnorio.igreja.utils.Prefs
import br.com.ixnorio.igreja.utils.initDarkToolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Shows the event whose id is in Prefs.onCLickID.
 */
class EventoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evento)
        initDarkToolbar(findViewById(R.id.toolbar), null)
        // The id comes from Prefs, not from the intent, so the caller must store onCLickID before
        // starting this screen; if nothing was stored it reads 0.
        getEventoViewModel().getEvento(Prefs(this).onCLickID) { evento ->
            if (evento != null) {
                // The callback runs on the main thread, as APITest checks, so the views are set
                // directly.
                findViewById<TextView>(R.id.titulo).text = evento.nome
                Glide.with(this).load(evento.image?.url)
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_mural))
                    .into(findViewById<ImageView>(R.id.imagem))
            }
        }
    }
}
