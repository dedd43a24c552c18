/*
 * Gson record for one placed home-screen item and its x and y position. Each JSON key fills its
 * own field, so the key, not the field type, decides which slot receives an app, folder or widget
 * record.
 */
package app.data;

import com.google.gson.annotations.SerializedName;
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
	 * Fields whose key is absent from the JSON stay null, so readers must test which one is set.
	 */
	@SerializedName("ItemDataApp")
	public AppInfo app;

	@SerializedName("ItemDataFolder")
	public FolderInfo folder;

	@SerializedName("itemWidgetBattery")
	public AvatarItem battery;

	@SerializedName("itemWidgetCalendar")
	public CalendarItem calendar;

	@SerializedName("itemWidgetClock")
	public WorldClockItem clock;

	@SerializedName("itemWidgetContact")
	public ContactsItem contact;

	@SerializedName("itemWidgetPhoto")
	public PhotoSlideItem photo;

	@SerializedName("itemWidgetSuggestion")
	public BackgroundItem suggestion;

	@SerializedName("itemWidgetSystem")
	public AppBgItem system;

	@SerializedName("itemWidgetWeather")
	public SpacerItem weather;

	@SerializedName("x")
	public float positionX;

	@SerializedName("y")
	public float positionY;
	
	public ItemLayout()
	{
	}
}
