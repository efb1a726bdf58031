/*
 * Binds each Evento to an item_inscricao row: the image is loaded through Glide with a
 * placeholder, the name is shown, and two buttons pass the event to the caller's callbacks. The
 * list is held by reference. The caller changes it and then calls notifyDataSetChanged.
 */
package br.com.ixnorio.igreja.eventos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.ixnorio.igreja.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class InscricoesAdapter(
        val context: Context,
        val eventos: List<Evento>,
        val clickListener: (id: Int) -> Unit,
        val verIngressoClickListener: (evento: Evento) -> Unit
) : RecyclerView.Adapter<InscricoesAdapter.InscricoesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InscricoesViewHolder {
        return InscricoesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inscricao, parent, false))
    }

    override fun getItemCount() = eventos.size

    override fun onBindViewHolder(holder: InscricoesViewHolder, position: Int) {
        val evento = eventos[position]

        // Each view is nullable and is bound only if the inflated layout contains it.
        holder.imagem?.let {
            it.visibility = View.VISIBLE
            Glide.with(context).load(evento.image?.url)
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_mural))
                    .into(it)
        }
        holder.titulo?.text = evento.nome
        // Listeners are set again on every bind, so a recycled holder calls back with the event
        // now at this position, not the one bound to it earlier.
        holder.btnVerIngresso?.setOnClickListener {
            verIngressoClickListener(evento)
        }
        holder.btnVerEvento?.setOnClickListener {
            clickListener(evento.id)
        }
    }

    class InscricoesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imagem: ImageView? = itemView.findViewById(com.inpeace.ccecoville.curitiba.R.id.imagem)
        val titulo: TextView? = itemView.findViewById(com.inpeace.ccecoville.curitiba.R.id.titulo)
        val btnVerIngresso: View? = itemView.findViewById(com.inpeace.ccecoville.curitiba.R.id.btnVerIngresso)
        val btnVerEvento: View? = itemView.findViewById(R.id.btnVerEvento)
    }
}
