// Stand-in for the Easemob chat SDK's EMConnectionListener: told on the main looper when the link to the
// chat part of the stub server comes up (login, poll works again) or goes down (a poll fails).
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
