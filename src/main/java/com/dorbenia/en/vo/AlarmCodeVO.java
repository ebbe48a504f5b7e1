/*
 * Serializable holder for one alarm code with its description, two flags for pop-up and sound
 * notices, and the imei it is tied to.
 */
package com.dorbenia.en.vo;

import java.io.Serializable;

public class AlarmCodeVO implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1532222428088073950L;

	private String AlarmCode;

	private String Description;

	private boolean IsPopNotices;

	private boolean IsSoundNotices;

    private String imei;

	/**
	 * Leaves imei null; callers that need it must call setImei afterwards.
	 */
	public AlarmCodeVO(String alarmCode, String description,
			boolean isPopNotices, boolean isSoundNotices) {
		AlarmCode = alarmCode;
		Description = description;
		IsPopNotices = isPopNotices;
		IsSoundNotices = isSoundNotices;
	}

    public AlarmCodeVO() {
        super();
    }

    public String getAlarmCode() {
		return AlarmCode;
	}

	public void setAlarmCode(String alarmCode) {
		AlarmCode = alarmCode;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * The isIs prefix follows the IsPopNotices field name, and isIsSoundNotices follows the same
	 * pattern; callers must use these names.
	 */
	public boolean isIsPopNotices() {
		return IsPopNotices;
	}

	public void setIsPopNotices(boolean isPopNotices) {
		IsPopNotices = isPopNotices;
	}

	public boolean isIsSoundNotices() {
		return IsSoundNotices;
	}

	public void setIsSoundNotices(boolean isSoundNotices) {
		IsSoundNotices = isSoundNotices;
	}

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
