/*
 * Gson record for one app entry; some JSON keys differ from the field names, such as appIconChange
 * for iconChange.
 */
package app.data;

import com.google.gson.annotations.SerializedName;

public final class AppInfo
{
	@SerializedName("appIconChange")
	public int iconChange;

	@SerializedName("className")
	public String className;

	@SerializedName("label")
	public String label;

	@SerializedName("pathIcon")
	public String pathIcon;

	@SerializedName("pkg")
	public String pkg;
	
	public AppInfo()
	{
	}
}
