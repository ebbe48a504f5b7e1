/*
 * Pairs a group id with its group name, both strings set by the only constructor and changeable
 * through setters.
 */
package com.dorbenia.en.vo;

public class ConsoleGroupVO {
	private String GroupID;

	private String GroupName;

	public ConsoleGroupVO(String groupID, String groupName) {
		GroupID = groupID;
		GroupName = groupName;
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

}
