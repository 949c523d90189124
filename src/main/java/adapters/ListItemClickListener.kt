package adapters

/** Told the position of the row the user tapped. */
interface ListItemClickListener {
    fun onItemClick(position: Int)
}
