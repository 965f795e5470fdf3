/*
 * Fragment base class that forwards progress dialog calls to its host activity.
 */
package com.zalvarex.app.framework;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类：等待框交给宿主 AbsBaseActivity 显示和关闭
 */
public class FDBaseFragment extends Fragment {

	public void showProgressDialog(String message) {
		// getActivity() returns null when the fragment is detached, and instanceof is then false,
		// so the call is skipped. Hosts that are not AbsBaseActivity are skipped the same way.
		if (getActivity() instanceof AbsBaseActivity) {
			((AbsBaseActivity) getActivity()).showProgressDialog(message);
		}
	}

	public void dismissProgressDialog() {
		if (getActivity() instanceof AbsBaseActivity) {
			((AbsBaseActivity) getActivity()).dismissProgressDialog();
		}
	}
}
