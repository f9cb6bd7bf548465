package com.melvalor.app.content.ViewModule;

/**
 * One choice of a single-choice list: shown title, key sent to the server, selection state.
 */
public class Option
{
	private String title;
	private String key;
	private boolean selected;
	
	public Option(String title, String key, boolean selected)
	{
		this.title = title;
		this.key = key;
		this.selected = selected;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
