/*
 * Gson record of an app's package, class and category. The AppItem constructor copies those three
 * values, and the no-argument constructor serves deserialization.
 */
package app.data;

import com.google.gson.annotations.SerializedName;
import app.model.AppItem;

public final class ItemRecord
{
	@SerializedName("pkg")
	public String pkg;

	@SerializedName("className")
	public String className;

	@SerializedName("category")
	public int category;

	public ItemRecord()
	{
	}

	public ItemRecord(AppItem item)
	{
		pkg = item.getPackageName();
		className = item.getClassName();
		category = item.getCategory();
	}
}
