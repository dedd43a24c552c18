package app.data;

import app.meta.FieldName;

public final class AppInfo
{
	@FieldName("appIconChange")
	public int iconChange;

	@FieldName("className")
	public String className;

	@FieldName("label")
	public String label;

	@FieldName("pathIcon")
	public String pathIcon;

	@FieldName("pkg")
	public String pkg;
	
	public AppInfo()
	{
	}
}
