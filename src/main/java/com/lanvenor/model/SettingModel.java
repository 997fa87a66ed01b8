/*
 * Stores one setting as a key and value pair and converts it to and from bytes for Floggy
 * persistence. __serialize writes a flag int followed by the key and then the value. __deserialize
 * reads them back in that order, skipping the flag only when the store version calls for it.
 */
package com.lanvenor.model;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.PersistableMetadataManager;
import net.sourceforge.floggy.persistence.impl.SerializationManager;
import net.sourceforge.floggy.persistence.impl.__Persistable;

public class SettingModel implements Persistable, __Persistable{
	private String Key;
	private String Value;
	/**
	 * Stays -1 until __setId records the stored id.
	 */
	private int __id = -1;
	
	/**
	 * Used both to save a setting and, with a null value, as the lookup probe in SettingService.
	 */
	public SettingModel(String key,String value)
	{
		this.Key=key;
		this.Value=value;
	}
	
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public SettingModel() {
		
	}

	public int __getId() {
		return __id;
	}

	public void __setId(int id) {
		__id = id;
	}

	public String getRecordStoreName() {
		// Name of the record store holding settings; records saved under any other name are not
		// seen.
		return "SettingModel521670992";
	}

	public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
		String recordStoreVersion = PersistableMetadataManager.getRMSBasedMetadata("com.lanvenor.model.SettingModel")
				.getRecordStoreVersion();
		if (recordStoreVersion == null) {
			recordStoreVersion = PersistableMetadataManager.getRMSVersion();
		}
		// records written by store version 1.4.0 carry a leading int header
		if (recordStoreVersion.equals("1.4.0")) {
			// Drops the four-byte flag int that comes before the key.
			stream.skipBytes(4);
		}
		Key = SerializationManager.readString(stream);
		Value = SerializationManager.readString(stream);
		stream.close();
	}

	public byte[] __serialize(boolean flag) throws Exception {
		FloggyOutputStream stream = new FloggyOutputStream();
		if (flag) {
			stream.writeInt(1);
		} else {
			stream.writeInt(0);
		}
		SerializationManager.writeString(stream, Key);
		SerializationManager.writeString(stream, Value);
		stream.flush();
		return stream.toByteArray();
	}

	public void __delete() {
	}

	public Object __getIndexValue(String indexName) {
		return null;
	}
}
