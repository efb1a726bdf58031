/*
 * Builds a hymn sort-order picker and shows it as soon as it is constructed. Construction inflates
 * dialog_ordenar_louvor and shows it as an Anko alert with that view as its content. iniciaDialog
 * then checks the radio button whose string equals ordem and wires the controls. Each radio button
 * overwrites ordem with its own string when it becomes checked. The sort button passes the final
 * ordem to the caller's callback and dismisses the dialog, while the close button dismisses
 * without calling back.
 */
package br.com.ixnorio.igreja.louvor

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import br.com.ixnorio.igreja.R
import org.jetbrains.anko.alert

class OrdenarDialog(
    val context: Context,
    private val viewGroup: ViewGroup,
    var ordem :String
) {

    /**
     * Must stay above dialog: property initializers run in declaration order and inflaDialog reads
     * viewCriada, so swapping them would hand the alert a view that has not been set yet.
     */
    val viewCriada = criaLayout()
    val dialog = inflaDialog()

    fun iniciaDialog(callback:(String)-> Unit){
        configuraSeMarcado()
        configuraClicaveis(callback)
    }

    /**
     * Runs before configuraClicaveis attaches the listeners, so checking a button here does not
     * pass through them. If ordem equals none of the three strings, no button starts checked.
     */
    private fun configuraSeMarcado() {
        if (ordem == context.getString(R.string.titulo_do_hino)) {
            viewCriada.findViewById<RadioButton>(R.id.botaoTitulo).isChecked = true
        }
        if (ordem == context.getString(R.string.autor_do_hino)) {
            viewCriada.findViewById<RadioButton>(R.id.botaoAutor).isChecked = true
        }
        if (ordem == context.getString(R.string.codigo_do_hino)) {
            viewCriada.findViewById<RadioButton>(R.id.botaoCodigo).isChecked = true
        }
    }

    private fun configuraClicaveis(callback:(String)-> Unit) {
        configuraRadioButtonTitulo()
        configuraRadioButtonAutor()
        configuraRadioButtonCodigo()
        configuraFechar()
        configuraOrdenar(callback)
    }

    private fun configuraRadioButtonTitulo() {
        viewCriada.findViewById<RadioButton>(R.id.botaoTitulo).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ordem = context.getString(R.string.titulo_do_hino)
            }
        }
    }

    private fun configuraRadioButtonAutor() {
        viewCriada.findViewById<RadioButton>(R.id.botaoAutor).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ordem = context.getString(R.string.autor_do_hino)
            }
        }
    }

    private fun configuraRadioButtonCodigo() {
        viewCriada.findViewById<RadioButton>(R.id.botaoCodigo).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ordem= context.getString(R.string.codigo_do_hino)
            }
        }
    }

    private fun configuraOrdenar(callback:(String)-> Unit) {
        viewCriada.findViewById<Button>(R.id.botaoOrdenar).setOnClickListener {
            // Sends ordem as it is at click time, which is still the constructor value if no radio
            // button was checked since.
            callback(ordem)
            dialog.dismiss()
        }
    }

    private fun configuraFechar() {
        viewCriada.findViewById<ImageButton>(R.id.botaoFechar).setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun inflaDialog(): DialogInterface {
        return context.alert {
            customView = viewCriada
        }.show()
    }

    private fun criaLayout(): View =
        LayoutInflater.from(context).inflate(R.layout.dialog_ordenar_louvor, viewGroup, false)
}
