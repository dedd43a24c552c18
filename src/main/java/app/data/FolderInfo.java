/*
 * Gson record of a folder: its label and the app entries stored under arrApp.
 */
package app.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class FolderInfo
{
	@SerializedName("arrApp")
	public ArrayList<AppInfo> apps;

	@SerializedName("label")
	public String label;
	
	public FolderInfo()
	{
	}
}
