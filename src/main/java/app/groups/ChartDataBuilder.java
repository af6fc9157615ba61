/*
 * Loads the section, group and item hierarchy from GroupFactory.createGroups and exposes it in
 * several shapes: lookup maps keyed by concatenated names, nested lists indexed by section and
 * group position, and the first section, group and item for use as defaults. One call to load
 * fills all of it. Until load runs with a non-empty result, every field other than sectionList and
 * the three maps stays null.
 */
package app.groups;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.trade.model.TradeGroup;
import app.trade.model.TradeItem;
import app.trade.model.TradeSection;

public class ChartDataBuilder {
	
	public ArrayList<TradeSection> sectionList = new ArrayList<TradeSection>(); 
	// section name -> groups of that section
	public Map<String,List<TradeGroup>> groupsBySection = new HashMap<String,List<TradeGroup>>();
	// section name + group name -> items of that group
	public Map<String, List<TradeItem>> itemsByGroupKey = new HashMap<String,List<TradeItem>>();
	// section name + group name + item name -> item
	public Map<String,TradeItem> itemsByFullKey = new HashMap<String,TradeItem>();
	public List<TradeSection> sections;
	public ArrayList<ArrayList<TradeGroup>> groups;
	public ArrayList<ArrayList<ArrayList<TradeItem>>> nestedItems;
	public TradeSection firstSection;
	public TradeGroup firstGroup;
	public TradeItem firstItem;
	
	public void load(Context context)
	{
		//. prepare data		 
		   sectionList = GroupFactory.createGroups();
		// A null or empty result returns before anything else is set, so groups, nestedItems,
		// sections and the first-element fields keep their earlier values, which are null on a
		// fresh builder.
		if(sectionList == null || sectionList.isEmpty()) return;
		int m = sectionList.size();
		  groups = new ArrayList<ArrayList<TradeGroup>>(m);
		  nestedItems = new ArrayList<ArrayList<ArrayList<TradeItem>>>(m);
		 					 				 
		if(sectionList != null && !sectionList.isEmpty())
		{
			firstSection = sectionList.get(0);
			List<TradeGroup>  firstGrps = firstSection.getGroups();					
			if(firstGrps != null && !firstGrps.isEmpty() && firstGrps.size() > 0)
			{
				firstGroup = firstGrps.get(0);
				List<TradeItem>  firstItms = firstGroup.getItems();	
				if(firstItms != null && !firstItms.isEmpty() && firstItms.size() > 0)
				{
					
					firstItem = firstItms.get(0);
				}
			}
		}
		
		sections = new ArrayList<TradeSection>();
		for(int i = 0; i < sectionList.size(); i++)
		{
			TradeSection section = sectionList.get(i);
			ArrayList<TradeGroup> grs = section.getGroups();					 
			// Keys are plain string concatenations. For section "A", group "B" and item "C",
			// itemsByFullKey gets "ABC" and itemsByGroupKey gets "AB".
			for(int j = 0; j < grs.size(); j++)
			{
				List<TradeItem> fullItems = grs.get(j).getItems();
				// A group with a null item list ends this inner loop. That group and the groups
				// after it in the same section get no entries in the two key maps, but
				// groupsBySection and nestedItems below still include them.
				if(fullItems == null) break;
				for(int k = 0; k < fullItems.size(); k++)
				{					 
						itemsByFullKey.put(section.getName()+grs.get(j).getName()+fullItems.get(k).getName(), fullItems.get(k));						
				}
				itemsByGroupKey.put(section.getName()+grs.get(j).getName(), fullItems);				
			}	
			List<TradeGroup> d2 = grs;
			groupsBySection.put(section.getName(), d2);
			
			groups.add(grs);
			ArrayList<ArrayList<TradeItem>> d4 = new ArrayList<ArrayList<TradeItem>>(grs.size());
			for(int ii = 0; ii < grs.size(); ii++)
			{
				d4.add(grs.get(ii).getItems());
			}
			nestedItems.add(d4);
			

			sections.add(i, section);				
		}		
	}
	
	public ArrayList<TradeSection> getSectionList() {
		return sectionList;
	}
}
