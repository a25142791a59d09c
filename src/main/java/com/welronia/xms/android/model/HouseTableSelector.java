/*
 * Groups House lists under three levels of String keys held in a public nested HashMap. toString
 * prints the keys at each level but never the houses.
 */
package com.welronia.xms.android.model;

import java.util.ArrayList;
import java.util.HashMap;

public class HouseTableSelector {

	public HashMap<String, HashMap<String, HashMap<String, ArrayList<House>>>> info;

	{
		// An instance initializer, so every constructor path starts with an empty map instead of
		// null.
		info = new HashMap<String, HashMap<String, HashMap<String, ArrayList<House>>>>();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("#########################################################\n");
		// Example: info {A: {B: {C: [...], D: [...]}}} prints "#A:", then "#    B:", then both C
		// and D on one line, each followed by " + ".
		for (String item1 : info.keySet()) {
			sb.append("#" + item1 + ": \n");
			for (String item2 : info.get(item1).keySet()) {
				sb.append("#    " + item2 + ": \n");
				for (String item3 : info.get(item1).get(item2).keySet()) {
					sb.append("#        " + item3 + " + ");
				}
				sb.append("#\n");
			}
			sb.append("#\n");
		}
		sb.append("#########################################################\n");
		return sb.toString();
	}

}
