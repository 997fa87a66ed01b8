/*
 * Saves and reads setting values by key and creates a new SettingDao for each call; getSetting
 * returns null when the DAO's load returns null.
 */
package com.lanvenor.service;

import com.lanvenor.dao.SettingDao;
import com.lanvenor.model.SettingModel;

public class SettingService {

	public int saveSetting(String key,String Value){
		SettingDao settingDao=new SettingDao();
		return settingDao.save(new SettingModel(key, Value));
	}
	
	public String getSetting(String key){
		SettingDao settingDao=new SettingDao();
		SettingModel settingModel = settingDao.load(new SettingModel(key, null));
		if(settingModel!=null){
			return settingModel.getValue();
		}return null;
	}
	
}
