// Stand-in for the Easemob chat SDK's CmdMessageBody: the body of a CMD (pass-through) message, its action.
package com.easemob.chat;

public class CmdMessageBody {

	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
