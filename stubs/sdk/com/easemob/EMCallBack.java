// Stand-in for the Easemob chat SDK's EMCallBack: the result of a login or a send, called on the main looper.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
