/*
 * Binds drawer menu items into a RecyclerView. Each row's image comes from the item's drawable
 * resource id and its text from the item's title, and tapping a row passes its item to
 * onClickListener. The caller picks the row layout through itemLayoutRes, so different drawers can
 * reuse this adapter with their own layouts.
 */
package br.com.ixnorio.igreja.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.inpeace.ccecoville.curitiba.R

class MenuDrawerAdapter(
    val context: Context,
    val itemLayoutRes: Int,
    val itens: List<ItemMenuDrawer>,
    val onClickListener: (ItemMenuDrawer) -> Unit
): RecyclerView.Adapter<MenuDrawerAdapter.MenuDrawerViewHolder>() {

    override fun onBindViewHolder(holder: MenuDrawerViewHolder, position: Int) {
        val item = itens[position]

        // The ?. calls skip the image or title when the chosen layout has no view with that id,
        // because findViewById then returned null.
        holder.imagem?.setImageResource(item.imagemResId)
        holder.titulo?.text = item.titulo

        holder.itemView.setOnClickListener {
            onClickListener(item)
        }
    }

    override fun getItemCount() = itens.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuDrawerViewHolder {
        return MenuDrawerViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false))
    }

    /**
     * Looks up titulo and imagem once per inflated row, so onBindViewHolder reuses those views
     * each time the row is bound.
     */
    class MenuDrawerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titulo = itemView.findViewById<TextView>(R.id.titulo)
        val imagem = itemView.findViewById<ImageView>(R.id.imagem)
    }
}
