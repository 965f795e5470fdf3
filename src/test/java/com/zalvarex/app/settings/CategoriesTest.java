/*
 * Walks one user through creating a friend category, moving a friend into it, renaming it and
 * deleting it from the contacts screen, checking each step through the toasts and against both the
 * server's category list and the friends table in the local database. The user is made a friend of
 * a second user before login, and the test waits for that friend to reach the local table before
 * opening the category screen. The category screen stays open throughout: it is paused and resumed
 * after each change, and each step waits for two groups in its list before going on.
 */
package com.zalvarex.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.more.contacts.AddCategroy;
import com.zalvarex.app.module.more.contacts.CategroyManager;
import com.zalvarex.app.module.more.contacts.ContactsActivity;
import com.zalvarex.app.module.more.contacts.EditCategroy;
import com.zalvarex.app.module.more.contacts.FriendsCategroy;
import com.zalvarex.app.module.more.contacts.MoveToCategroy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friend categories (8015/8017/8016/8018) from the contacts screen. */
public class CategoriesTest extends AppTestBase {

	/** Lays out a list and clicks its row at the flat position. */
	static void clickRow(AbsListView list, int position) {
		// populateItems lays out the rows so getChildAt has views; the child index is the flat
		// position minus the first visible one, for example position 1 with first visible 0 is
		// child 1.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
	}

	/**
	 * The add and edit screens share the name field and save button ids, so one helper serves
	 * both.
	 */
	static void save(Activity input, String text) {
		type(input, R.id.AAG_input_editText, text);
		input.findViewById(R.id.AAG_group_btn).performClick();
	}

	static JSONArray categories() throws Exception {
		// Uses the token the application holds, so this reads the logged-in user's categories, not
		// the second user's.
		return post(RequestJson.GetCategroyListJson(ICheckApplication.getACCESSTOKEN(), "1", "20")).getJSONArray("outdata");
	}

	@Test
	public void addMoveRenameDeleteCategory() throws Exception {
		String me = newPhone();
		JSONObject friend = user(newPhone(), "abc123");
		befriend(user(me, "abc123"), friend);
		MainActivity main = login(me, "abc123");
		ContactsActivity contacts = menu(main, R.id.PM_cotacts_linelayout, ContactsActivity.class);
		DabataseDB db = DabataseDB.initDabataseDB(contacts);
		// Waits until the friendship has reached the local friends table, which the move and
		// delete checks read.
		waitFor(() -> DataBaseUtils.getDBUtils().searchFriendByUserId(db, friend.getString("USERID")) != null);
		contacts.findViewById(R.id.MCI_group_relalayout).performClick();
		// The controller is kept so the category screen can be paused and resumed after each
		// change.
		ActivityController<FriendsCategroy> cat = Robolectric.buildActivity(FriendsCategroy.class, next(contacts, FriendsCategroy.class)).setup();
		waitFor(() -> ((ExpandableListView) cat.get().findViewById(R.id.list)).getExpandableListAdapter() != null);

		// nothing to move into yet
		cat.get().findViewById(R.id.AFG_move_btn).performClick();
		assertEquals(cat.get().getString(R.string.noCategroy), ShadowToast.getTextOfLatestToast());

		// add: empty name is refused, a name is stored on the server
		cat.get().findViewById(R.id.AFG_group_btn).performClick();
		CategroyManager manager = open(cat.get(), CategroyManager.class);
		AddCategroy add = open(manager, R.id.AGM_add_btn, AddCategroy.class);
		// A single space counts as empty, as "" does when renaming.
		save(add, " ");
		assertEquals(add.getString(R.string.inputCategoryName), ShadowToast.getTextOfLatestToast());
		save(add, "同事");
		waitFor(add::isFinishing);
		assertEquals("同事", categories().getJSONObject(0).getString("GROUPNAME"));
		// Saving also finishes the manager screen, not just the add screen.
		assertTrue(manager.isFinishing());

		// move the friend into it
		cat.pause().resume();
		waitFor(() -> ((ExpandableListView) cat.get().findViewById(R.id.list)).getExpandableListAdapter().getGroupCount() == 2);
		cat.get().findViewById(R.id.AFG_move_btn).performClick();
		MoveToCategroy move = open(cat.get(), MoveToCategroy.class);
		ExpandableListView friends = (ExpandableListView) move.findViewById(R.id.AMG_list);
		friends.expandGroup(0);
		// Group 0 is expanded, so flat position 1 is its first friend; moving with a friend but no
		// category chosen is then refused.
		clickRow(friends, 1);
		move.findViewById(R.id.AMG_add_btn).performClick();
		assertEquals("请选择分组和移动好友", ShadowToast.getTextOfLatestToast());
		clickRow((ListView) move.findViewById(R.id.AMG_group_listview), 0);
		move.findViewById(R.id.AMG_add_btn).performClick();
		waitFor(move::isFinishing);
		String gid = categories().getJSONObject(0).getString("GROUPID");
		// The friend's row in the local table now carries the server's id of the new category.
		assertEquals(friend.getString("USERID"), DataBaseUtils.getDBUtils().getGroupMemberFromFriendTable(db, gid).get(0).getUSERID());

		// rename
		cat.pause().resume();
		waitFor(() -> ((ExpandableListView) cat.get().findViewById(R.id.list)).getExpandableListAdapter().getGroupCount() == 2);
		cat.get().findViewById(R.id.AFG_group_btn).performClick();
		manager = open(cat.get(), CategroyManager.class);
		clickRow((ListView) manager.findViewById(R.id.AGM_listview), 0);
		EditCategroy edit = open(manager, EditCategroy.class);
		save(edit, "");
		assertEquals(edit.getString(R.string.inputCategoryName), ShadowToast.getTextOfLatestToast());
		save(edit, "家人");
		waitFor(edit::isFinishing);
		assertEquals("家人", categories().getJSONObject(0).getString("GROUPNAME"));

		// delete: the friend is uncategorised again
		cat.pause().resume();
		waitFor(() -> ((ExpandableListView) cat.get().findViewById(R.id.list)).getExpandableListAdapter().getGroupCount() == 2);
		cat.get().findViewById(R.id.AFG_group_btn).performClick();
		manager = open(cat.get(), CategroyManager.class);
		ListView groups = (ListView) manager.findViewById(R.id.AGM_listview);
		shadowOf(groups).populateItems();
		// The long-click listener is called directly with row 0's view; the dialog's confirm
		// button then deletes the category.
		groups.getOnItemLongClickListener().onItemLongClick(groups, groups.getChildAt(0), 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm_login).performClick();
		waitFor(manager::isFinishing);
		assertEquals(manager.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, categories().length());
		// After deletion the friend is found under the empty group id.
		assertEquals(friend.getString("USERID"), DataBaseUtils.getDBUtils().getGroupMemberFromFriendTable(db, "").get(0).getUSERID());
	}
}
