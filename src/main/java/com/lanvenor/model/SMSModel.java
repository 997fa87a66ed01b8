/*
 * Holds one scheduled message, with title, time, recipient, text and a message count, and converts
 * it to and from bytes for Floggy persistence. The byte layout is a flag int, then title, time,
 * phone number and message, and last the count as a plain int. __deserialize reads them back in
 * that same order.
 */
package com.lanvenor.model;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.PersistableMetadataManager;
import net.sourceforge.floggy.persistence.impl.SerializationManager;
import net.sourceforge.floggy.persistence.impl.__Persistable;

public class SMSModel implements Persistable, __Persistable {

	private String title;

	private Date time;

	private String phoneNumber;

	private String msg;
	
	/**
	 * Stored as a raw int after the text; both constructors leave it at 0.
	 */
	private int numberOfMsg;

	/**
	 * Stays -1 until __setId stores the record id.
	 */
	private int __id = -1;

	public SMSModel(String title, String msg, String phoneNumber,
			Date time) {
		super();
		this.title = title;
		this.msg = msg;
		this.phoneNumber = phoneNumber;
		this.time = time;
	}

	public SMSModel() {
		super();
	}

	/**
	 * Takes an SMSModel parameter, so it overloads rather than overrides equals(Object); phone
	 * number and count are left out of the comparison.
	 */
	public boolean equals(SMSModel smsModel)
	{
		if(this.time == smsModel.getTime()
				&& this.title.equals(smsModel.getTitle())
				&& this.msg.equals(smsModel.getMsg()))
			return true;
		return false;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getNumberOfMsg() {
		return numberOfMsg;
	}

	public void setNumberOfMsg(int numberOfMsg) {
		this.numberOfMsg = numberOfMsg;
	}

	public int __getId() {
		return __id;
	}

	public void __setId(int id) {
		__id = id;
	}

	public String getRecordStoreName() {
		// Record store name for these objects; changing it would stop messages saved earlier from
		// being found.
		return "SMSModel1630717799";
	}

	public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
		String recordStoreVersion = PersistableMetadataManager.getRMSBasedMetadata("com.lanvenor.model.SMSModel")
				.getRecordStoreVersion();
		if (recordStoreVersion == null) {
			recordStoreVersion = PersistableMetadataManager.getRMSVersion();
		}
		// records written by store version 1.4.0 carry a leading int header
		if (recordStoreVersion.equals("1.4.0")) {
			// Skips the four bytes of the flag int that __serialize writes first.
			stream.skipBytes(4);
		}
		title = SerializationManager.readString(stream);
		time = SerializationManager.readDate(stream);
		phoneNumber = SerializationManager.readString(stream);
		msg = SerializationManager.readString(stream);
		// Read with readInt to match the writeInt used for the count in __serialize.
		numberOfMsg = stream.readInt();
		stream.close();
	}

	public byte[] __serialize(boolean flag) throws Exception {
		FloggyOutputStream stream = new FloggyOutputStream();
		if (flag) {
			stream.writeInt(1);
		} else {
			stream.writeInt(0);
		}
		SerializationManager.writeString(stream, title);
		SerializationManager.writeDate(stream, time);
		SerializationManager.writeString(stream, phoneNumber);
		SerializationManager.writeString(stream, msg);
		stream.writeInt(numberOfMsg);
		stream.flush();
		return stream.toByteArray();
	}

	public void __delete() {
	}

	/**
	 * No indexes are declared, so lookups by index name always return null.
	 */
	public Object __getIndexValue(String indexName) {
		return null;
	}

}
