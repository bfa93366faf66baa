/*
 * Robolectric tests of the signed-in screens against the stub server: the home balance and machine
 * list, the navigation drawer, rooms and room status, and refill and usage history. Most tests run
 * signedIn first, then build a screen with start and wait for its network reply through loadedList
 * or waitFor. pullDown starts a reload by calling the SwipeRefreshLayout's listener directly, and
 * startedClass checks where a button leads.
 */
package com.prirozo.laundryvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    /** Where a pull-down on a list ends: the layout calls the refresh listener it was given. */
    static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The private mListener field is read by reflection; if the field were named differently,
        // getDeclaredField would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ListView loadedList(BaseActivity screen, int id) throws InterruptedException {
        ListView list = screen.findViewById(id);
        // Loaded means an adapter is set and the screen's isConnecting flag has cleared; the list
        // may still be empty.
        waitFor(() -> list.getAdapter() != null && !screen.isConnecting);
        return list;
    }

    /** The rooms screen after sign-in, with the first room tapped. */
    static RoomStatusActivity roomStatus() throws InterruptedException {
        signedIn();
        RoomsActivity rooms = start(RoomsActivity.class);
        ListView list = loadedList(rooms, R.id.room_list);
        // The stub location has two rooms; the first row is tapped, and the intent it fires is
        // used to build RoomStatusActivity, so its extras come from the rooms screen.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> shadowOf(rooms).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(RoomStatusActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeShowsBalanceAndEachRoomsMachines() throws Exception {
        signedIn();
        MainActivity home = start(MainActivity.class);
        assertEquals("$25.50", ((TextView) home.findViewById(R.id.main_balance)).getText().toString());
        ExpandableListAdapter adapter = ((ExpandableListView) home.findViewById(R.id.main_machine_list)).getExpandableListAdapter();
        // Groups arrive only after the machine request returns, so the test waits until both rooms
        // are present instead of reading the adapter at once.
        waitFor(() -> adapter.getGroupCount() == 2);
        // The room is looked up by name, because its position among the groups is not fixed by the
        // test.
        int room = home.parentList.indexOf("Building A");
        assertEquals(5, adapter.getChildrenCount(room));
        assertEquals("Washer 10 -~ 0 Minutes Remaining ",
                ((TextView) adapter.getChildView(room, 0, false, null, null)).getText().toString());
        // The stored status is the display text, the same text Utils.machineStatusMap gives for
        // "1", not the raw code.
        assertEquals("In Use", home.dataset.get("Building A").get(0).getMachineStatus());
    }

    @Test
    public void drawerOpensHomeRoomsAndHistory() throws Exception {
        signedIn();
        MainActivity home = start(MainActivity.class);
        home.mMenuBtn.performClick();
        // the drawer slides open as the screen is drawn
        View root = home.getWindow().getDecorView();
        // An off-screen bitmap the size of the window gives draw a target; ten passes of 100 ms
        // looper time each, one second in all, let the open animation finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(canvas);
        }
        assertTrue(home.drawer.isDrawerOpen(home.mNavigationView));
        int[] items = {R.id.nav_home, R.id.nav_rooms, R.id.nav_history};
        Class<?>[] screens = {MainActivity.class, RoomsActivity.class, HistoryActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each menu item starts its own screen; startedClass consumes the intent, so every
            // pass reads only the launch from its own item.
            home.mNavigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), startedClass(home));
        }
    }

    @Test
    public void roomsListTheLocationsRoomsAndOpenTheTappedOne() throws Exception {
        // The room's name and id reach the status screen as intent extras.
        Intent status = roomStatus().getIntent();
        assertEquals("Building A", status.getStringExtra("room_name"));
        assertEquals("11", status.getStringExtra("room_id"));
    }

    @Test
    public void locationWithoutRoomsShowsNotFound() throws Exception {
        signIn(signinScreen("NOROOMS"), "amy@example.com", "secret1");
        RoomsActivity rooms = start(RoomsActivity.class);
        // With no rooms the adapter is still set but empty, and the not-found view is shown in
        // place of the list.
        assertEquals(0, loadedList(rooms, R.id.room_list).getAdapter().getCount());
        assertEquals(View.VISIBLE, rooms.roomNotFound.getVisibility());
    }

    @Test
    public void roomStatusSortsMachinesAndShowsTheirState() throws Exception {
        RoomStatusActivity status = roomStatus();
        // Counts read as free of total: two of the three washers and none of the two dryers are
        // available.
        assertEquals("2 of 3 Available", status.wsAvailable.getText().toString());
        assertEquals("0 of 2 Available", status.drAvailable.getText().toString());

        GridView washers = status.washerView;
        // The order is numeric; an alphabetical sort would put "WASHER 10" before "WASHER 2".
        String[] names = {"WASHER 1", "WASHER 2", "WASHER 10"};
        int[] icons = {R.drawable.ic_washer_avail, R.drawable.ic_washer_avail, R.drawable.ic_washer_inuse};
        // Available machines use col05 and in-use ones col06, checked against the resolved colour
        // of each row's status text.
        int[] colours = {R.color.col05, R.color.col05, R.color.col06};
        for (int i = 0; i < names.length; i++) {
            View row = washers.getAdapter().getView(i, null, washers);
            assertEquals(names[i], text(row, R.id.rs_ws_name));
            ImageView icon = row.findViewById(R.id.rs_ws_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(status.getResources().getColor(colours[i]), ((TextView) row.findViewById(R.id.rs_ws_status)).getCurrentTextColor());
        }
        // The first dryer row is the out-of-order one, with its own icon.
        View outOfOrder = status.dryerView.getAdapter().getView(0, null, status.dryerView);
        assertEquals("DRYER 3", text(outOfOrder, R.id.rs_dr_name));
        assertEquals(R.drawable.ic_dryer_out, shadowOf(((ImageView) outOfOrder.findViewById(R.id.rs_dr_icon)).getDrawable()).getCreatedFromResId());

        Adapter before = washers.getAdapter();
        pullDown(status.roomRefreshView);
        // Waiting for a different adapter instance proves the reload replaced the data, instead of
        // the test reading the old adapter again.
        waitFor(() -> status.washerView.getAdapter() != before && status.progressBar.getVisibility() == View.GONE);
        assertEquals("2 of 3 Available", status.wsAvailable.getText().toString());

        // Back on the room status screen opens the rooms screen.
        status.onBackPressed();
        assertEquals(RoomsActivity.class.getName(), startedClass(status));

        // opened without machines, as after a failed request: a pull-down that brings them shows them
        Intent empty = new Intent(app(), RoomStatusActivity.class).putExtra("dryers", "[]")
                .putExtra("washers", "[]").putExtra("room_id", "11");
        // Empty JSON arrays for both machine types make the screen show its washer not-found view.
        RoomStatusActivity reopened = Robolectric.buildActivity(RoomStatusActivity.class, empty).setup().get();
        assertEquals(View.VISIBLE, reopened.wsNotFound.getVisibility());
        pullDown(reopened.roomRefreshView);
        waitFor(() -> reopened.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, reopened.wsNotFound.getVisibility());
        assertEquals(View.VISIBLE, reopened.washerView.getVisibility());
        assertEquals(View.VISIBLE, reopened.dryerView.getVisibility());

        // a room the server no longer knows: its error is shown and the loading ends
        RoomStatusActivity unknown = Robolectric.buildActivity(RoomStatusActivity.class, empty.putExtra("room_id", "999")).setup().get();
        // putExtra changed the same intent, so this screen has room_id 999 while keeping the empty
        // machine lists.
        pullDown(unknown.roomRefreshView);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The server's error is shown in a dialog, and the progress bar is hidden even though the
        // request failed.
        assertEquals("Room not found.", dialogMessage());
        assertEquals(View.GONE, unknown.progressBar.getVisibility());
    }

    @Test
    public void historyMenuOpensRefillAndUsageHistory() {
        // No sign-in is done here; the test only follows the menu's two buttons.
        HistoryActivity menu = start(HistoryActivity.class);
        menu.findViewById(R.id.history_refill_btn).performClick();
        assertEquals(TransactionHistoryActivity.class.getName(), startedClass(menu));
        menu.findViewById(R.id.history_usage_btn).performClick();
        assertEquals(UsageHistoryActivity.class.getName(), startedClass(menu));
    }

    @Test
    public void refillHistoryShowsNewestFirstAndReloads() throws Exception {
        signedIn();
        TransactionHistoryActivity refills = start(TransactionHistoryActivity.class);
        ListView list = loadedList(refills, R.id.history_listview);
        View newest = list.getAdapter().getView(0, null, list);
        // Row 0 is the newest refill, and its amount is shown with "$" and two decimals.
        assertEquals("2026-11-20 18:40", text(newest, R.id.history_trasaction_date));
        assertEquals("$10.50", text(newest, R.id.history_money));
        assertEquals("MASTER", text(newest, R.id.history_card));

        Adapter before = list.getAdapter();
        pullDown(refills.listContainer);
        // The reload must install a new adapter before the count is checked; the stub returns two
        // refills.
        waitFor(() -> list.getAdapter() != before && !refills.isConnecting);
        assertEquals(2, list.getAdapter().getCount());

        // The action bar icon leads back to the history menu.
        refills.findViewById(R.id.actionbar_menu_icon).performClick();
        assertEquals(HistoryActivity.class.getName(), startedClass(refills));
    }

    @Test
    public void emptyRefillHistoryShowsNotFound() throws Exception {
        // An account whose stub data has no refills.
        signIn(signinScreen("ABC1234"), "cat@example.com", "secret3");
        TransactionHistoryActivity refills = start(TransactionHistoryActivity.class);
        waitFor(() -> !refills.isConnecting);
        // An empty history hides the list container and shows the not-found view.
        assertEquals(View.VISIBLE, refills.historyNotFound.getVisibility());
        assertEquals(View.GONE, refills.listContainer.getVisibility());
    }

    @Test
    public void usageHistoryShowsNewestFirst() throws Exception {
        signedIn();
        UsageHistoryActivity usages = start(UsageHistoryActivity.class);
        ListView list = loadedList(usages, R.id.history_listview);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("2026-11-22 19:30", text(newest, R.id.history_usage_date));
        assertEquals("$1.75", text(newest, R.id.history_usage_money));

        // Back leads to the history menu.
        usages.onBackPressed();
        assertEquals(HistoryActivity.class.getName(), startedClass(usages));
    }
}
