// Stand-in for the Easemob chat SDK's EMGroupManager: groups of the chat cloud, created and changed on the
// stub server's chat part (owner, members, max size; null names skipped). Calls block and throw
// EaseMobException with the SDK's codes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {

	private static final EMGroupManager INSTANCE = new EMGroupManager();
	private final Map<String, EMGroup> local = new ConcurrentHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** Groups live on the server; there is no local copy to load. */
	public void loadAllGroups() {
	}

	public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite, int maxUsers)
			throws EaseMobException {
		EMGroup g = new EMGroup(chat().call("create", EMChatManager.json("name", groupName, "desc", desc, "members", names(members), "max",
				maxUsers, "invite", allowInvite)).optString("id"));
		local.put(g.getGroupId(), g);
		return g;
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return new EMGroup(chat().call("get", EMChatManager.json("id", groupId)).optString("id"));
	}

	public void createOrUpdateLocalGroup(EMGroup group) throws EaseMobException {
		local.put(group.getGroupId(), group);
	}

	public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws EaseMobException {
		addUsersToGroup(groupId, beInvitedUsernames);
	}

	public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
		chat().call("add", EMChatManager.json("id", groupId, "members", names(newMembers)));
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		chat().call("remove", EMChatManager.json("id", groupId, "member", username));
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		chat().call("exit", EMChatManager.json("id", groupId, "delete", false));
		local.remove(groupId);
	}

	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		chat().call("exit", EMChatManager.json("id", groupId, "delete", true));
		local.remove(groupId);
	}

	private static EMChatManager chat() {
		return EMChatManager.getInstance();
	}

	private static JSONArray names(String[] names) {
		JSONArray a = new JSONArray();
		for (String n : names == null ? new String[0] : names) {
			a.put(n);
		}
		return a;
	}
}
