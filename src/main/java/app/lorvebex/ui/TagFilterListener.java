package app.lorvebex.ui;

/**
 * Called after filteredTagIDs has changed and the tag rows have been redrawn.
 */
public interface TagFilterListener {
    /** Handle tag filter changed. */
    void onFilterChanged();
}
