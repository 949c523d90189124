/*
 * Shows news titles in reused RecyclerView rows. submitList replaces the list and redraws every
 * row. The listener gets only a position, so it must read the item from the same list this adapter
 * holds.
 */
package app.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListRowBinding
import com.melnofen.android.central.unl.menu.models.News

/** The news list: one row per item with its title; a tap reports the row's position. */
class NewsAdapter(
    private var news: List<News>,
    private val listener: NewsClickListener
) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    class NewsViewHolder(val binding: ListRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder =
        NewsViewHolder(ListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.binding.labelText.text = news[position].title
        /**
         * Set again on each bind; the position is read when tapped, so it reflects rows moved
         * since binding.
         */
        holder.itemView.setOnClickListener { listener.onNewsClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = news.size

    fun submitList(news: List<News>) {
        this.news = news
        notifyDataSetChanged()
    }
}
