package app.menu

/** Told the position of the news row the user tapped. */
interface NewsClickListener {
    fun onNewsClick(position: Int)
}
