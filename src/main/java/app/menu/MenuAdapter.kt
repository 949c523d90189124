/*
 * Shows a Menu in a RecyclerView as one flat list: an optional header, then each group's title
 * followed by its items, then an optional footer. rebuildItems flattens the menu into items, and
 * every position lookup reads that list. getItemViewType turns each entry's class into a code, and
 * onCreateViewHolder turns the same code into the matching holder. onBindViewHolder fills that
 * holder and sends profile and item clicks to the listener. setMenu swaps in a new menu and
 * redraws the whole list.
 */
package app.menu

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.binding.LinearHintBinding
import app.binding.LinearTextBinding
import app.binding.MenuHeaderBinding
import app.binding.MenuItemBinding
import app.colors.ViewColors
import androidx.appcompat.content.res.AppCompatResources
import com.squareup.picasso.Picasso
import com.melnofen.android.central.unl.menu.models.Menu
import com.melnofen.android.central.unl.menu.models.MenuFooter
import com.melnofen.android.central.unl.menu.models.MenuHeader
import com.melnofen.android.central.unl.menu.models.MenuItem
import com.melnofen.android.central.unl.menu.models.SectionHeader
import java.security.InvalidParameterException

class MenuAdapter(
    private var menu: Menu,
    private val listener: MenuListener,
    private val view: View
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds MenuHeader, SectionHeader, MenuItem and MenuFooter objects mixed together, so the
     * adapter position indexes this list directly.
     */
    private val items = mutableListOf<Any>()

    init {
        rebuildItems()
    }

    /**
     * These codes must match the cases in onCreateViewHolder; an entry of any other class gets 0,
     * which onCreateViewHolder rejects by throwing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is MenuItem -> 3
            is SectionHeader -> 2
            is MenuHeader -> 1
            is MenuFooter -> 4
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Each branch checks the holder type and the item type together, so a mismatched pair
        // binds nothing.
        if (holder is HeaderViewHolder && item is MenuHeader) {
            holder.bindHeader(item.userName, item.profileImage)
            // The click listener is set again on every bind, replacing the one a recycled view
            // carried for its earlier item.
            holder.binding.loginText.setOnClickListener {
                listener.onProfileClick()
            }
        } else if (holder is SectionViewHolder && item is SectionHeader) {
            holder.bindHeading(item.title)
        } else if (holder is ItemViewHolder && item is MenuItem) {
            holder.bind(item, menu.iconBaseUrl)
            holder.itemView.setOnClickListener {
                // As touch feedback the row fades from 30% to full opacity over 100 ms; the
                // listener is called right away and does not wait for the animation.
                val alpha = AlphaAnimation(0.3f, 1.0f)

                alpha.duration = 100
                it.startAnimation(alpha)

                listener.onItemSelected(item)
            }
        } else if (holder is FooterViewHolder && item is MenuFooter) {
            holder.bindVersion(item.version, item.build)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                HeaderViewHolder(MenuHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            2 -> SectionViewHolder(LinearHintBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            3 -> ItemViewHolder(MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            4 -> FooterViewHolder(LinearTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw InvalidParameterException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setMenu(menu: Menu) {
        // The new menu is assigned before rebuildItems because rebuildItems reads the menu field;
        // the full notify is needed because every position may have changed.
        this.menu = menu

        rebuildItems()
        notifyDataSetChanged()
    }

    /* Private methods */

    private fun rebuildItems() {
        // The list is cleared first so a rebuild does not append to old entries. A header, groups
        // of 2 and 3 items and a footer give 1 + (1+2) + (1+3) + 1 = 9 entries.
        items.clear()

        menu.header?.let { items.add(it) }

        for (group in menu.groups) {
            // Each group adds its title row even when the group has no items.
            items.add(SectionHeader(group.title))
            items.addAll(group.items)
        }

        menu.footer?.let { items.add(it) }
    }

    inner class HeaderViewHolder(val binding: MenuHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindHeader(userName: String?, profileImage: String?) {
            // With no image the placeholder icon is tinted gray; with an image the tint is
            // cleared. Each branch resets what the other sets, because holders are reused.
            if (profileImage == null) {
                val color = ViewColors.getColor(itemView, R.color.bb_gray)
                val tint = ColorStateList.valueOf(color)

                ImageViewCompat.setImageTintList(binding.profileImage, tint)
                binding.profileImage.setImageDrawable(AppCompatResources.getDrawable(binding.profileImage.context, R.drawable.user_icon))
            } else {
                binding.profileImage.imageTintList = null

                Picasso.with(itemView.context)
                    .load(profileImage)
                    .into(binding.profileImage)
            }

            // Without a user name the login text shows instead, and its click goes to
            // onProfileClick.
            if (userName == null) {
                binding.userName.visibility = View.GONE
                binding.loginText.visibility = View.VISIBLE
            } else {
                binding.loginText.visibility = View.GONE
                binding.userName.text = userName
                binding.userName.visibility = View.VISIBLE
            }
        }
    }

    inner class SectionViewHolder(private val binding: LinearHintBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindHeading(headingText: String) {
            binding.hint.text = headingText
        }
    }

    inner class ItemViewHolder(private val binding: MenuItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MenuItem, baseUrl: String) {
            // The icon is cleared first so a recycled row does not keep its old icon while the
            // remote load is pending.
            binding.icon.setImageResource(0)
            // getIdentifier returns 0 when the app has no drawable with that name. The icon is
            // then loaded from the server instead, for example base "base" and icon "home" give
            // "base/home.png".
            val resourceID = itemView.resources.getIdentifier(item.icon,"drawable", itemView.context.packageName)

            if (resourceID != 0) {
                binding.icon.setImageResource(resourceID)
            } else {
                val url = baseUrl + "/" + item.icon + ".png"
                Picasso.with(itemView.context)
                    .load(url)
                    .into(binding.icon)
            }

            binding.itemName.setText(item.title)
        }
    }

    inner class FooterViewHolder(private val binding: LinearTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindVersion(version: String, build: String) {
            // The versionBuild string takes version and build as its two format arguments, in that
            // order.
            val format = view.resources.getString(R.string.versionBuild)

            binding.text.text = format.format(version, build)
        }
    }
}
