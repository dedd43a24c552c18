package app.drag;

/**
 * Link from a widget card to the page that reorders it; ReorderDragListener casts it to
 * WidgetPageView.ResultListener to reach the page.
 */
public interface WidgetDragResult {
}
