package app.data;

import app.meta.FieldName;

import java.util.ArrayList;

/**
 * A folder's label and its apps; apps stays null until something assigns it.
 */
public final class FolderInfo
{
	@FieldName("arrApp")
	public ArrayList<AppInfo> apps;

	@FieldName("label")
	public String label;
	
	public FolderInfo()
	{
	}
}
