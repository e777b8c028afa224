/*
 * Drives the profile screen opened from the map drawer. Rows are tapped through the list's own
 * click path, the editor each row starts is taken from the activities the profile started, and the
 * editor's result is handed back to the profile by hand. After each step the test reads the stored
 * user through UserInfoManager, so order matters: an editor's result must reach the profile before
 * its stored values are checked. The first test covers the text editors and the drawer header
 * refresh. The second covers the in-screen gender and age panels and the address search screen.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.dorlevik.hefei.beans.SpecialAddress;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.database.manager.SpecialManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The drawer header opens the profile; each row edits the stored user. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

    /** Taps a profile row as the ListView does. */
    private static void tapRow(PersonalInformationActivity profile, int position) {
        // getView builds a fresh row view, and performItemClick hands it to the list's item
        // listener with the position also used as the row id, so the activity's own handler runs
        // as it would for a real tap.
        ListView list = (ListView) profile.findViewById(R.id.personal_info_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the editor the row started; returns it. */
    private static <T extends Activity> T editor(PersonalInformationActivity profile, int position, Class<T> type) {
        tapRow(profile, position);
        return DrawerTest.next(profile, type);
    }

    /** Hands the editor's result back to the profile, as the system does when the editor finishes. */
    private static void back(PersonalInformationActivity profile, Activity editor) {
        // A result is only taken from an editor that has finished; this fails if the editor stayed
        // open, for example after a refused input.
        assertTrue(editor.isFinishing());
        // The editor's own launch intent is passed back as the request, so the profile's result
        // handler sees the request it started with.
        shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    /**
     * Fills the first field, and the second only when one is given, then presses the confirm view;
     * a null second leaves that field as the editor laid it out.
     */
    private static void sure(ElementChooseActivity editor, String first, String second) {
        ((EditText) editor.findViewById(R.id.name_choose_edit)).setText(first);
        if (second != null)
            ((EditText) editor.findViewById(R.id.name_choose_edit2)).setText(second);
        editor.findViewById(R.id.name_choose_sure).performClick();
    }

    @Test
    public void textFieldsAreCheckedSavedAndTheDrawerHeaderRefreshed() throws Exception {
        UserInfo user = Device.registered("13900000003");
        // The company is stored before the map opens so the company editor can be checked for its
        // prefilled text.
        user.setCompany("大地公司");
        UserInfoManager.getInstance().update(user);
        ActivityController<BaiduMapActivity> map = OrderFlow.map();
        // Row 0 of the drawer is the one that opens the profile.
        DrawerTest.clickRow(map.get(), 0);
        PersonalInformationActivity profile = DrawerTest.next(map.get(), PersonalInformationActivity.class);

        // nickname: prefilled from the stored user, empty refused, then saved
        ElementChooseActivity name = editor(profile, 2, ElementChooseActivity.class);
        EditText field = (EditText) name.findViewById(R.id.name_choose_edit);
        assertEquals("乘客", field.getText().toString());
        // Whitespace alone counts as empty: the editor shows the toast and does not finish.
        sure(name, "  ", null);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        sure(name, "小明", null);
        back(profile, name);
        assertEquals("小明", UserInfoManager.getInstance().queryOnly().getName());

        // company and profession: both needed
        ElementChooseActivity company = editor(profile, 9, ElementChooseActivity.class);
        assertEquals("大地公司", ((EditText) company.findViewById(R.id.name_choose_edit)).getText().toString());
        // An empty second field is refused even when the first field is filled.
        sure(company, "大地公司", "");
        assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
        sure(company, "大地公司", "司机");
        back(profile, company);

        // industry: a tap on the list returns at once
        ElementChooseActivity industry = editor(profile, 8, ElementChooseActivity.class);
        ListView choices = (ListView) industry.findViewById(R.id.name_choose_listview);
        // Tapping position 6 returns at once; the value it stores is checked below against the
        // industry_car string, once the result has been delivered.
        choices.performItemClick(choices.getAdapter().getView(6, null, choices), 6, 6);
        back(profile, industry);

        // Profession and industry are read only after both editors returned, because each result
        // is applied only when back delivers it.
        UserInfo stored = UserInfoManager.getInstance().queryOnly();
        assertEquals("司机", stored.getProfession());
        assertEquals(profile.getString(R.string.industry_car), stored.getIndustry());

        // back on the map the drawer header shows the new name
        profile.finish();
        // The header is checked after a pause and resume of the map, which is when the test
        // expects the drawer to show the stored user again.
        map.pause().resume();
        ListView drawer = (ListView) map.get().findViewById(R.id.left_drawer);
        // Position 0 of the drawer adapter is the header view that holds personal_name.
        View header = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("小明", ((TextView) header.findViewById(R.id.personal_name)).getText().toString());
    }

    @Test
    public void panelsSetGenderAndAgeAndAddressesComeFromTheSearch() throws Exception {
        Device.registered("13900000004");
        // A home shortcut of type 0 is stored before the profile opens, so the profile can copy it
        // into the empty home address as name, colon, address.
        SpecialAddress home = new SpecialAddress();
        home.setAddressName("合肥站");
        home.setAddress("瑶海区站前路1号");
        home.setType(0);
        SpecialManager.getInstance().insertOrUpdate(home);
        BaiduMapActivity map = OrderFlow.map().get();
        DrawerTest.clickRow(map, 0);
        PersonalInformationActivity profile = DrawerTest.next(map, PersonalInformationActivity.class);
        // the saved home shortcut fills the empty profile address
        assertEquals("合肥站:瑶海区站前路1号", UserInfoManager.getInstance().queryOnly().getHomeAddress());

        View sex = profile.findViewById(R.id.personal_information_sex_layout);
        View age = profile.findViewById(R.id.personal_info_age_layout);
        // Row 3 shows the gender panel; choosing male hides it again and stores the gender.
        tapRow(profile, 3);
        assertEquals(View.VISIBLE, sex.getVisibility());
        profile.findViewById(R.id.personal_info_sex_male).performClick();
        assertEquals(View.GONE, sex.getVisibility());
        tapRow(profile, 4);
        tapRow(profile, 2); // with a panel open a row only closes it
        assertEquals(View.GONE, age.getVisibility());
        // A null here shows that the tap on row 2 started no editor while the age panel was open.
        assertNull(shadowOf(profile).getNextStartedActivity());
        tapRow(profile, 4);
        profile.findViewById(R.id.personal_info_80s).performClick();
        UserInfo stored = UserInfoManager.getInstance().queryOnly();
        // Male is stored as gender 1.
        assertEquals(1, stored.getGender());
        assertEquals("80后", stored.getAge());

        // company address: searched and picked in the address screen, kept as the company shortcut too
        TerminalActivity search = editor(profile, 12, TerminalActivity.class);
        ((EditText) search.findViewById(R.id.terminal_search_edit)).setText("合肥工业大学");
        // Idling the main looper lets the search started by setText post its hits to the list
        // before row 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = (ListView) search.findViewById(R.id.terminal_search_list);
        View first = found.getAdapter().getView(0, null, found);
        String place = ((TextView) first.findViewById(R.id.origin_address_name)).getText().toString();
        first.findViewById(R.id.origin_address_choose_listitem).performClick();
        // Picking a hit from this row sets result code 22 on the address screen.
        assertEquals(22, shadowOf(search).getResultCode());
        back(profile, search);
        stored = UserInfoManager.getInstance().queryOnly();
        // The stored company address is the place name, a colon, then the address, the same form
        // as the home address above.
        assertTrue(stored.getCompanyAddress().startsWith(place + ":"));
        // The pick is also kept as the type 1 shortcut.
        assertEquals(place, SpecialManager.getInstance().queryByType(1).getAddressName());
    }
}
