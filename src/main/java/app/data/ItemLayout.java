package app.data;

import app.meta.FieldName;
import app.model.AppBgItem;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.CalendarItem;
import app.model.ContactsItem;
import app.model.PhotoSlideItem;
import app.model.SpacerItem;
import app.model.WorldClockItem;

public final class ItemLayout
{
	/**
	 * Object members default to null, so readers must check which one is set.
	 */
	@FieldName("ItemDataApp")
	public AppInfo app;

	@FieldName("ItemDataFolder")
	public FolderInfo folder;

	@FieldName("itemWidgetBattery")
	public AvatarItem battery;

	@FieldName("itemWidgetCalendar")
	public CalendarItem calendar;

	@FieldName("itemWidgetClock")
	public WorldClockItem clock;

	@FieldName("itemWidgetContact")
	public ContactsItem contact;

	@FieldName("itemWidgetPhoto")
	public PhotoSlideItem photo;

	@FieldName("itemWidgetSuggestion")
	public BackgroundItem suggestion;

	@FieldName("itemWidgetSystem")
	public AppBgItem system;

	@FieldName("itemWidgetWeather")
	public SpacerItem weather;

	@FieldName("x")
	public float positionX;

	@FieldName("y")
	public float positionY;
	
	public ItemLayout()
	{
	}
}
