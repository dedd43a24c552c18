package widget;

/**
 * The widget picker's receiver of preview and provider clicks (WidgetPickerView.AppItemSource).
 */
public interface ItemListener {
}
