package app.data;

import app.meta.FieldName;
import app.model.AppItem;

public final class ItemRecord
{
	@FieldName("pkg")
	public String pkg;

	@FieldName("className")
	public String className;

	@FieldName("category")
	public int category;

	public ItemRecord()
	{
	}

	/**
	 * Copies package, class and category once; later changes to the item are not reflected here.
	 */
	public ItemRecord(AppItem item)
	{
		pkg = item.getPackageName();
		className = item.getClassName();
		category = item.getCategory();
	}
}
