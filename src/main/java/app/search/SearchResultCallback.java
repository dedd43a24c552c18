package app.search;

/**
 * The home screen's handle for the search results. A tapped result reads the home screen from it
 * and launches its app there (banner ClickHandler, default kind).
 */
public interface SearchResultCallback {
}
