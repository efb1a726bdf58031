/*
 * Builds and shows a song filter dialog. Construction inflates the layout and shows it as an
 * alert. iniciaDialog then fills it with one row per Tema, holding a main checkbox and one
 * checkbox per subcategory. Checkbox listeners edit mutable copies of the incoming selections, and
 * the filter button hands those copies to the callback before dismissing. Call iniciaDialog only
 * once, since each call appends another full set of rows.
 */
package br.com.ixnorio.igreja.louvor

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import br.com.ixnorio.igreja.R
import org.jetbrains.anko.alert

class FiltrarDialog(
    val context: Context,
    private val viewGroup: ViewGroup,
    val temas: List<Tema>,
    val filtroTema: List<String>,
    val filtroSubcategoria: List<String>
) {
    /**
     * Must be initialised before dialog, because inflaDialog reads it as the alert's custom view.
     */
    val viewCriada = criaLayout()
    /**
     * The alert is shown here, while the object is being built, so it is already visible before
     * iniciaDialog adds any checkboxes.
     */
    val dialog: DialogInterface = inflaDialog()

    /**
     * These are working copies of the caller's lists. The close button discards them, leaving the
     * caller's lists untouched.
     */
    val filtroTemaLocal = filtroTema.toMutableList()
    val filtroSubcategoriaLocal = filtroSubcategoria.toMutableList()

    fun iniciaDialog(callback: (List<String>, List<String>) -> (Unit)) {
        temas.forEach {
            insereTema(it)
        }
        configuraClicaveis(callback)
    }

    private fun insereTema(tema: Tema) {
        val layoutTemas = LayoutInflater.from(context).inflate(R.layout.checkbox_um_pra_muitos, null)

        configuraTema(tema, layoutTemas)

        configuraSubcategorias(tema, layoutTemas)

        // Rows are appended in the order of temas, and the subcategory sync loops walk them in
        // that same order.
        viewCriada.findViewById<LinearLayout>(R.id.layoutCheckboxes).addView(layoutTemas)
    }

    private fun configuraSubcategorias(tema: Tema, layoutTemas: View) {
        tema.subcategorias.forEach {
            val checkbox = LayoutInflater.from(context).inflate(R.layout.checkbox, null) as CheckBox
            // The box starts checked when its subcategory is already selected, so reopening the
            // dialog restores earlier choices.
            checkbox.isChecked = filtroSubcategoriaLocal.contains(it)
            checkbox.text = it
            checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            checkbox.typeface = Typeface.createFromAsset(context.assets, "fonts/AvenirLTStd-Light.otf")
            checkbox.setOnCheckedChangeListener { view, isChecked ->
                // Mantém sincronizadas as caixas da mesma subcategoria em todos os temas
                if (isChecked) {
                    // The contains check stops the cascade. Each box ticked by the loop below
                    // fires this listener again, finds the name already present and does nothing
                    // more. For example, with subcategory X under two themes, ticking one ticks
                    // both and X is added only once.
                    if (!filtroSubcategoriaLocal.contains(it) && it != null) {
                        filtroSubcategoriaLocal.add(it)

                        for (i in
                        0 until viewCriada.findViewById<LinearLayout>(R.id.layoutCheckboxes).childCount) {
                            val viewTema = viewCriada.findViewById<LinearLayout>(R.id.layoutCheckboxes).getChildAt(i)
                            for (j in 0 until viewTema.findViewById<LinearLayout>(R.id.checkboxesMenores).childCount) {
                                val checkboxMenor = viewTema.findViewById<LinearLayout>(
                                    R.id.checkboxesMenores
                                ).getChildAt(j) as CheckBox
                                if (checkboxMenor.text == it) checkboxMenor.isChecked = true
                            }
                        }
                    }
                } else {
                    // Every box with the same text is unticked first. CompoundButton only notifies
                    // on a real change, so the nested listener calls stop once all matching boxes
                    // are unticked. The later remove drops the single entry, since the check
                    // branch never adds duplicates.
                    for (i in
                    0 until viewCriada.findViewById<LinearLayout>(R.id.layoutCheckboxes).childCount) {
                        val viewTema = viewCriada.findViewById<LinearLayout>(R.id.layoutCheckboxes).getChildAt(i)
                        for (j in 0 until viewTema.findViewById<LinearLayout>(R.id.checkboxesMenores).childCount) {
                            val checkboxMenor = viewTema.findViewById<LinearLayout>(
                                R.id.checkboxesMenores
                            ).getChildAt(j) as CheckBox
                            if (checkboxMenor.text == it) checkboxMenor.isChecked = false
                        }
                    }
                    filtroSubcategoriaLocal.remove(it)
                }
            }
            layoutTemas.findViewById<LinearLayout>(R.id.checkboxesMenores).addView(checkbox)
        }
    }

    private fun configuraTema(tema: Tema, layoutTemas: View) {
        val checkbox = LayoutInflater.from(context).inflate(R.layout.checkbox, null) as CheckBox
        // Main-category boxes are not synchronised across rows; each one only edits
        // filtroTemaLocal.
        checkbox.isChecked = filtroTemaLocal.contains(tema.categoriaPrincipal)
        checkbox.text = tema.categoriaPrincipal
        checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        checkbox.typeface = Typeface.createFromAsset(context.assets, "fonts/AvenirLTStd-Light.otf")
        checkbox.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                if (!filtroTemaLocal.contains(tema.categoriaPrincipal) && tema.categoriaPrincipal != null) {
                    filtroTemaLocal.add(tema.categoriaPrincipal)
                }
            } else {
                filtroTemaLocal.remove(tema.categoriaPrincipal)
            }
        }
        layoutTemas.findViewById<LinearLayout>(R.id.checkboxPrincipal).addView(checkbox)
    }

    private fun configuraClicaveis(callback: (List<String>, List<String>) -> (Unit)) {
        configuraFechar()
        configuraFiltrar(callback)
    }

    private fun configuraFiltrar(callback: (List<String>, List<String>) -> (Unit)) {
        viewCriada.findViewById<Button>(R.id.botaoFiltrar).setOnClickListener {
            // The callback receives the working lists themselves, not further copies.
            callback(filtroTemaLocal, filtroSubcategoriaLocal)
            dialog.dismiss()
        }
    }

    private fun configuraFechar() {
        viewCriada.findViewById<ImageButton>(R.id.botaoFechar).setOnClickListener {
            // This dismisses without calling the callback, so no selection change is reported.
            dialog.dismiss()
        }
    }

    private fun inflaDialog(): DialogInterface {
        return context.alert{
            customView = viewCriada
        }.show()
    }


    /**
     * The layout is inflated against viewGroup for layout params but not attached, because the
     * alert becomes its parent.
     */
    private fun criaLayout(): View =
        LayoutInflater.from(context).inflate(R.layout.dialog_filtra_louvor, viewGroup, false)
}
