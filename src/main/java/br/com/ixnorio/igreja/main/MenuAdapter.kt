/*
 * Binds menu items into a RecyclerView. Each row gets an image that Glide loads from the item's
 * image url and a title chosen by the device locale. Tapping a row passes its item to
 * onClickListener. Rows are inflated from item_menu_scroll, and the view holder looks up their
 * titulo and imagem views once per row.
 */
package br.com.ixnorio.igreja.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.ixnorio.igreja.R
import com.bumptech.glide.Glide
import java.util.Locale
import org.jetbrains.anko.AnkoLogger

class MenuAdapter(
    val context: Context,
    val itens: List<ItemMenu>,
    val onClickListener: (ItemMenu) -> Unit
): RecyclerView.Adapter<MenuAdapter.MenuViewHolder>(), AnkoLogger {

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = itens[position]

        Glide.with(context)
            .load(item.image?.url)
            .into(holder.imagem)

        // Locale.toString gives forms such as pt_BR or es_ES, and the check matches only the
        // prefix and ignores case, so every region of a language is treated alike. A pt_BR device
        // shows nomePortuguesBrasil, or nomeIngles when that name is null. Languages other than pt
        // and es always show nomeIngles.
        val language = Locale.getDefault().toString()

        holder.titulo?.text = when {
            language.startsWith("pt", true) -> item.nomePortuguesBrasil ?: item.nomeIngles
            language.startsWith("es", true) -> item.nomeEspanhol ?: item.nomeIngles
            else -> item.nomeIngles
        }

        holder.itemView.setOnClickListener {
            onClickListener(item)
        }
    }

    override fun getItemCount() = itens.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_scroll, parent, false))
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titulo = itemView.findViewById<TextView>(com.inpeace.ccecoville.curitiba.R.id.titulo)
        val imagem = itemView.findViewById<ImageView>(com.inpeace.ccecoville.curitiba.R.id.imagem)
    }
}
