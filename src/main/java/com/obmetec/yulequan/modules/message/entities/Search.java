package com.obmetec.yulequan.modules.message.entities;

/**
 * One search result; typeId "1" news, "3" picture, "53" person, "54" programme.
 */
public class Search {

	/**
	 * Plain holder with public fields and no checks. Fields never set stay null or zero.
	 */
	public String	id;
	public String	typeId;
	public String	title;
	public String	thumb;
	/** seconds */
	public long		updateTime;
	public int		views;
	public String	professional;
	public String	alias;
	/** programme kind: film / tv / variety / anime */
	public String	type;
	public int		clarity;
	public String	filmTip;
	public String	filmType;
	public String	url;
	/** starring, or "time/area/language" for anime */
	public String	info;
	public String	description;
	public String	area;
	public String	year;
	public String	director;
	public String	actors;
	public String	score;
	public int		status;
}
