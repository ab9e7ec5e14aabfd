/*
 * Turns a JSON array string into Filter objects, reading catid, catname and parameter as strings
 * from each element.
 */
package com.obmetec.yulequan.modules.star.parser;

import com.obmetec.yulequan.modules.movie.entities.Filter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterParser
{
	public static ArrayList<Filter> parse(String data)
	{
		ArrayList<Filter> filters = new ArrayList<Filter>();
		try
		{
			JSONArray filterArray = new JSONArray(data);
			for (int i = 0; i < filterArray.length(); i++)
			{
				Filter filter = new Filter();
				JSONObject filterItem = filterArray.getJSONObject(i);
				filter.catId = filterItem.getString("catid");
				filter.catName = filterItem.getString("catname");
				filter.parameter = filterItem.getString("parameter");
				filters.add(filter);
			}
		}
		catch (JSONException e)
		{
			// On a JSONException the error is printed and the filters parsed before it are
			// returned; for example, if the second of three elements lacks "parameter", only the
			// first comes back, and input that is not an array gives an empty list.
			e.printStackTrace();
		}
		return filters;
	}

}
