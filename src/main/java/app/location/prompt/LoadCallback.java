/*
 * Single no-argument callback signalling that a fetched forecast is ready.
 */
package app.location.prompt;

/**
 * Told by LocationChecker's handler once a forecast has been fetched and cached.
 */
public interface LoadCallback {
    void onLoaded();
}
