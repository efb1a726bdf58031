/*
 * Shows a list of Louvor items in a RecyclerView. The full list passed in is kept unchanged, and a
 * separate working list holds what the rows display. busca and filtro each rebuild the working
 * list from the full list, so they never stack. ordem is matched against the title, author and
 * code label strings to pick the sort order. The ViewHolder fills a row's text, tag chips and icon
 * visibility.
 */
package br.com.ixnorio.igreja.louvor

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.utils.FlowLayout.FlowLayout
import kotlin.comparisons.compareValues

class LouvorAdapter(
    private var listaDeLouvores: List<Louvor>,
    private val context: Context,
    var ordem: String,
    private var clickListener: (Louvor) -> Unit
) : RecyclerView.Adapter<LouvorAdapter.ViewHolder>() {
    var comparadorCodigo = comparator()
    /**
     * Starts in code order whatever ordem says; ordem only takes effect once ordena, busca or
     * filtro runs.
     */
    private var louvoresMostrar: List<Louvor> = listaDeLouvores.sortedWith(comparadorCodigo)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LouvorAdapter.ViewHolder {
        return LouvorAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cardview_louvor, parent, false), context)
    }

    override fun getItemCount(): Int {
        return louvoresMostrar.size
    }

    override fun onBindViewHolder(holder: LouvorAdapter.ViewHolder, position: Int) {
        val louvor = louvoresMostrar[position]
        // Set again on every bind so a recycled row reports the item it now shows, not the one it
        // held before.
        holder.itemView.setOnClickListener { clickListener.invoke(louvor) }
        holder.bindView(louvor)
    }

    class ViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {
        val id = itemView.findViewById<TextView>(R.id.louvor_id)
        val titulo = itemView.findViewById<TextView>(R.id.titulo)
        val autor = itemView.findViewById<TextView>(R.id.autor)
        val letra = itemView.findViewById<ImageView>(R.id.letra)
        val partitura = itemView.findViewById<ImageView>(R.id.partitura)
        val cifra = itemView.findViewById<ImageView>(R.id.cifra)
        val tagsConteudo = itemView.findViewById<FlowLayout>(R.id.conteudo)

        fun bindView(louvor: Louvor) {
            configuraCampos(louvor)
            configuraTags(louvor)
            configuraVisibilidade(louvor)

        }

        private fun configuraVisibilidade(louvor: Louvor) {
            // Views are recycled, so visibility is set in both directions
            letra.visibility = if (louvor.flagPossuiLetra) View.VISIBLE else View.GONE
            partitura.visibility = if (louvor.flagPossuiPartitura) View.VISIBLE else View.GONE
            cifra.visibility = if (louvor.flagPossuiCifra) View.VISIBLE else View.GONE

        }

        private fun configuraCampos(louvor: Louvor) {
            id.text = louvor.codigo
            titulo.text = louvor.titulo
            autor.text = louvor.autor
        }

        private fun configuraTags(louvor: Louvor) {
            tagsConteudo.setMaxLines(1)
            // Clearing first keeps a recycled row from piling up chips from earlier items.
            tagsConteudo.removeAllViews()

            // A null or empty value adds no chip, so a row shows zero to three tags, in group,
            // theme, rhythm order.
            insereTag(louvor.grupo)
            insereTag(louvor.tema)
            insereTag(louvor.ritmo)
        }

        private fun insereTag(tagText: String?) {
            if (tagText.isNullOrEmpty()) return

            val tag = LayoutInflater.from(context).inflate(R.layout.item_tag_celula, tagsConteudo, false)
            // Background alpha 39 out of 255 fades only the chip backdrop; the text colour is
            // untouched.
            tag.findViewById<TextView>(R.id.textTag).background.alpha = 39
            tag.findViewById<TextView>(R.id.textTag).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tag.findViewById<TextView>(R.id.textTag).typeface = Typeface.createFromAsset(context.assets, "fonts/Avenir-Medium.otf")
            tag.findViewById<TextView>(R.id.textTag).text = tagText
            tagsConteudo.addView(tag)
        }
    }

    /**
     * Keeps items whose title, author or code contains query, ignoring case; a null field just
     * fails its test. For example, "amor" keeps a title "Amor Eterno". An empty query restores the
     * full list.
     */
    fun busca(query: String, callback: (Boolean) -> Unit) {
        louvoresMostrar =
            if (query.isNotEmpty()) {
                listaDeLouvores.filter {
                    it.titulo?.contains(query, true) == true ||
                        it.autor?.contains(query, true) == true ||
                        it.codigo?.contains(query, true) == true
                }
            } else {
                listaDeLouvores.toList()
            }

        // The callback reports true when nothing matched, and it runs before ordena reorders the
        // list and notifies the view.
        if (louvoresMostrar.isEmpty()) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }

        ordena()
    }


    /**
     * Title and author sorts put null values first and keep the earlier order among equal keys. If
     * ordem matches no label, the order is left as it is, but the view is still notified.
     */
    fun ordena() {
        if (ordem == context.getString(R.string.titulo_do_hino)) {
            louvoresMostrar = louvoresMostrar.sortedBy { it.titulo }
        }

        if (ordem == context.getString(R.string.autor_do_hino)) {
            louvoresMostrar = louvoresMostrar.sortedBy { it.autor }
        }
        if (ordem == context.getString(R.string.codigo_do_hino)) {
            louvoresMostrar = louvoresMostrar.sortedWith(comparadorCodigo)
        }

        notifyDataSetChanged()
    }

    /**
     * When ordem matches none of the labels, this returns the given list sorted by code.
     */
    fun ordenaNoFiltro(filter: List<Louvor>): List<Louvor> {
        if (ordem == context.getString(R.string.titulo_do_hino)) {
            return filter.sortedBy { it.titulo }
        }

        if (ordem == context.getString(R.string.autor_do_hino)) {
            return filter.sortedBy { it.autor }
        }
        if (ordem == context.getString(R.string.codigo_do_hino)) {
            return filter.sortedWith(comparadorCodigo)
        }

        return filter.sortedWith(comparadorCodigo)
    }

    /**
     * Matches filtroTema against grupo and filtroSubcategoria against tema, both as
     * case-insensitive substrings. Results are appended one term at a time, each batch sorted by
     * ordenaNoFiltro, and duplicates are dropped by equality. The final list is therefore grouped
     * by term order, not sorted as a whole.
     */
    fun filtro(filtroTema: List<String>, filtroSubcategoria: List<String>) {

        if (filtroTema.isNullOrEmpty() && !filtroSubcategoria.isNullOrEmpty()) {

            val louvoresFiltros = mutableListOf<Louvor>()

            filtroSubcategoria.forEach { assunto ->

                listaDeLouvores.filter { it.tema?.contains(assunto, true) == true }.let { filtered ->
                    val louvoresFiltrados = ordenaNoFiltro(filtered)
                    louvoresFiltrados.forEach {
                        // For example, with subcategories ["Fé", "Amor"], the sorted Fé matches
                        // come first, then songs matching only Amor; a song matching both stays
                        // where Fé placed it.
                        if (!louvoresFiltros.contains(it)) louvoresFiltros.add(it)
                    }
                }

            }
            louvoresMostrar = louvoresFiltros
        } else if (!filtroTema.isNullOrEmpty()) {
            val louvoresFiltros = mutableListOf<Louvor>()

            if (!filtroSubcategoria.isNullOrEmpty()) {
                filtroTema.forEach { grupo ->
                    listaDeLouvores.filter { it.grupo.contains(grupo, true) }.let { filtered ->
                        val louvoresFiltrados = ordenaNoFiltro(filtered)
                        // For each group and subcategory pair, songs are taken in the group's
                        // sorted order and kept only if the subcategory match also contains them.
                        filtroSubcategoria.forEach { assunto ->
                            listaDeLouvores.filter { it.tema?.contains(assunto, true) == true }.let { filtro2 ->
                                val louvoresFiltrados2 = ordenaNoFiltro(filtro2)
                                louvoresFiltrados.forEach { louvor1 ->
                                    if (louvoresFiltrados2.contains(louvor1) &&
                                        !louvoresFiltros.contains(louvor1)
                                    ) {
                                        louvoresFiltros.add(louvor1)
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                filtroTema.forEach { grupo ->
                    listaDeLouvores.filter { it.grupo.contains(grupo, true) }.let { filtered ->
                        val louvoresFiltrados = ordenaNoFiltro(filtered)
                        louvoresFiltrados.forEach {
                            if (!louvoresFiltros.contains(it)) louvoresFiltros.add(it)
                        }
                    }
                }
            }
            louvoresMostrar = louvoresFiltros
        } else {
            // With no group or subcategory terms, the full list is restored and ordered; since
            // ordena already notifies, the view is notified twice.
            louvoresMostrar = listaDeLouvores
            ordena()
        }

        notifyDataSetChanged()
    }

    /**
     * Compares codigo as strings, so a code "10" sorts before "9".
     */
    private fun comparator(): Comparator<Louvor> {
        return object : Comparator<Louvor> {
            override fun compare(o1: Louvor?, o2: Louvor?): Int {
                return when {
                    o1?.codigo == null -> 1 // "null" para a direita
                    o2?.codigo == null -> -1
                    else -> compareValues(o1.codigo, o2.codigo)
                }
            }
        }
    }
}
