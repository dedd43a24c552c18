package settings;

/**
 * The page that hosts the general settings view (LayoutResultFragment); the light mode switch
 * reaches the settings activity through it to rebuild the page.
 */
public interface LayoutResultListener {
}
