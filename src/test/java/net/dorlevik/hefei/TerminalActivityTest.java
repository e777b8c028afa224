/*
 * Covers the destination screen started from the map's edit button: a keyword search, a pick from
 * its list, the home shortcut and the sure button. The result is delivered back to the map by hand
 * wherever the map's reaction is checked. Every test starts with a registered device and an open
 * map. TerminalActivity keeps IS_HOME_CHOOSE and IS_COMPANY_CHOOSE as static flags, so tearDown
 * clears them to keep one test's shortcut choice out of the next. Several tests open the screen a
 * second time and rely on the history and the saved shortcuts still being there.
 */
package net.dorlevik.hefei;

import static net.dorlevik.hefei.HomeMapTest.openMap;
import static net.dorlevik.hefei.HomeMapTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.database.manager.SpecialManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The destination from a search, from the history and from the home shortcut, set on the map. */
@RunWith(RobolectricTestRunner.class)
public class TerminalActivityTest {
    private BaiduMapActivity map;
    /**
     * The intent the map started for a result, kept so the result can be returned against that
     * same request.
     */
    private Intent asked;

    @Before
    public void setUp() throws Exception {
        Device.registered("13905519003");
        map = openMap();
    }

    @After
    public void tearDown() {
        TerminalActivity.IS_HOME_CHOOSE = false;
        TerminalActivity.IS_COMPANY_CHOOSE = false;
    }

    private TerminalActivity openTerminal() {
        map.findViewById(R.id.baidumap_edit).performClick();
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so each call
        // picks up the newest open.
        asked = shadowOf(map).getNextStartedActivityForResult().intent;
        // The screen is built from the map's own intent, so it sees what the map asked for.
        return Robolectric.buildActivity(TerminalActivity.class, asked).setup().get();
    }

    private static View row(TerminalActivity terminal, int position) {
        ListView list = (ListView) terminal.findViewById(R.id.terminal_search_list);
        return list.getAdapter().getView(position, null, list);
    }

    private static Terminal searchAndPick(TerminalActivity terminal, String keyword) throws Exception {
        ((EditText) terminal.findViewById(R.id.terminal_search_edit)).setText(keyword);
        // Waits through settle before reading the list, since the hits arrive after setText.
        settle(200);
        row(terminal, 0).findViewById(R.id.origin_address_choose_listitem).performClick();
        // A pick sets result code 16 and carries the chosen Terminal as a serializable extra under
        // the key dorlevik.
        assertEquals(16, shadowOf(terminal).getResultCode());
        return (Terminal) shadowOf(terminal).getResultIntent().getSerializableExtra("dorlevik");
    }

    @Test
    public void searchedPlaceBecomesTheDestinationAndIsRemembered() throws Exception {
        TerminalActivity terminal = openTerminal();
        Terminal chosen = searchAndPick(terminal, "合肥南站");
        assertEquals("包河区龙川路888号", chosen.getAddress());
        // Latitude is a double and is compared with a tolerance of 1e-9.
        assertEquals(31.802880, chosen.getPointLat(), 1e-9);

        ShadowActivity picked = shadowOf(terminal);
        shadowOf(map).receiveResult(asked, picked.getResultCode(), picked.getResultIntent());
        // Delivering the pick moves the app status to NORMAL_TERMINAL_CHOSED and swaps the edit
        // button for confirm.
        assertEquals(AppStatus.NORMAL_TERMINAL_CHOSED, ((EasyApplication) map.getApplication()).status);
        assertEquals(View.VISIBLE, map.findViewById(R.id.confirm).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.baidumap_edit).getVisibility());

        // The map's administrator button is pressed before reopening; the first row of the
        // reopened list is the earlier pick, which shows the search was remembered.
        map.findViewById(R.id.baidumap_administrator).performClick();
        TerminalActivity again = openTerminal();
        assertEquals("合肥南站", ((TextView) row(again, 0).findViewById(R.id.origin_address_name)).getText());
    }

    @Test
    public void homeShortcutSavesTheNextPickThenReturnsIt() throws Exception {
        TerminalActivity terminal = openTerminal();
        // Sure with an empty field shows a toast and returns nothing.
        terminal.findViewById(R.id.terminal_search_sure).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());

        terminal.findViewById(R.id.search_for_home).performClick();
        // With no home saved, tapping the shortcut hides the shortcut row, and the next pick is
        // also saved as the type 0 shortcut.
        assertEquals(View.GONE, terminal.findViewById(R.id.search_home_and_com).getVisibility());
        searchAndPick(terminal, "天鹅湖");
        assertEquals("天鹅湖", SpecialManager.getInstance().queryByType(0).getAddressName());

        TerminalActivity again = openTerminal();
        // With a home saved, the shortcut returns it at once, with the same result code as a pick.
        again.findViewById(R.id.search_for_home).performClick();
        assertEquals(16, shadowOf(again).getResultCode());
        Terminal home = (Terminal) shadowOf(again).getResultIntent().getSerializableExtra("dorlevik");
        assertEquals("天鹅湖", home.getAddressName());
        assertEquals("蜀山区东流路99号", home.getAddress());
    }

    @Test
    public void homeShortcutWithNoneSavedSavesTheSearchedPlaceOnSure() throws Exception {
        TerminalActivity terminal = openTerminal();
        terminal.findViewById(R.id.search_for_home).performClick();
        ((EditText) terminal.findViewById(R.id.terminal_search_edit)).setText("合肥南站");
        settle(200);
        // In home mode, sure returns the top hit and also saves it as home; the map's
        // terminalPoint field shows that the returned hit arrived.
        terminal.findViewById(R.id.terminal_search_sure).performClick();
        ShadowActivity sure = shadowOf(terminal);
        shadowOf(map).receiveResult(asked, sure.getResultCode(), sure.getResultIntent());
        assertEquals("合肥南站", ((Terminal) OrderFlow.get(map, "terminalPoint")).getAddressName());
        assertEquals("包河区龙川路888号", SpecialManager.getInstance().queryByType(0).getAddress());
    }

    @Test
    public void sureReturnsTheTopHitOfTheSearch() throws Exception {
        // the home shortcut tapped on a page left with the system back key does not carry into the next one
        TerminalActivity left = openTerminal();
        left.findViewById(R.id.search_for_home).performClick();
        // onBackPressed leaves without a result; the null type 0 shortcut at the end shows that
        // the home choice made here did not turn the next page's sure into a home save.
        left.onBackPressed();
        TerminalActivity terminal = openTerminal();
        EditText text = (EditText) terminal.findViewById(R.id.terminal_search_edit);
        // A keyword with no hits makes sure refuse with a toast instead of returning.
        text.setText("没有这个地方");
        settle(200);
        terminal.findViewById(R.id.terminal_search_sure).performClick();
        assertEquals("请输入正确的地址", ShadowToast.getTextOfLatestToast());

        text.setText("合肥南站");
        settle(200);
        terminal.findViewById(R.id.terminal_search_sure).performClick();
        assertEquals(16, shadowOf(terminal).getResultCode());
        Terminal chosen = (Terminal) shadowOf(terminal).getResultIntent().getSerializableExtra("dorlevik");
        assertEquals("合肥南站", chosen.getAddressName());
        assertNull(SpecialManager.getInstance().queryByType(0));
    }
}
