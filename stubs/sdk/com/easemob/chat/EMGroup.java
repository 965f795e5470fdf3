// Stand-in for the Easemob chat SDK's EMGroup: a chat-cloud group as known on the stub server (its id).
package com.easemob.chat;

public class EMGroup {

	private final String groupId;

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
