/*
 * Keeps settings with Floggy. save deletes every stored setting before saving the given one, so
 * after a save at most that one setting remains. load finds a setting by key.
 */
package com.lanvenor.dao;

import com.lanvenor.model.SettingModel;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.PersistableManager;

public class SettingDao 
{
	public SettingModel load(SettingModel setting)
	{
		SettingModel result = null;
		
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			ObjectSet settings = pm.find(SettingModel.class, null, null);
			// Scans linearly and returns the first stored setting whose key equals the requested
			// key. It returns null if none matches or the query throws.
			for(int i=0; i<settings.size(); i++      )
			{
				result = (SettingModel) settings.get(i);
				if(result.getKey().equals(setting.getKey())) return result;
			}
		} catch (FloggyException e) {
			return null;
		}
		return null;
	}
	
	public int save(SettingModel setting)
	{
		int id = -1;
		try 
		{
			PersistableManager pm = PersistableManager.getInstance();
			// Deleting all settings first means that saving one key drops every other stored key.
			pm.deleteAll(SettingModel.class);
			// If deleteAll succeeds but this save throws, no setting remains and -1 is returned.
			id = pm.save(setting);
		} catch (FloggyException e) {}
		
		return id;
	}
}
