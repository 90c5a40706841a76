/*
 * Tests the path from a preview's contact button to stored per-contact backgrounds: the permission
 * prompt, the contact list built from FakeContacts, checking rows, the set button, the stored
 * table and Hawk keys, and the success screen. contacts builds the screen and waits for its list
 * to get an adapter, and row binds one list position through GalleryTest.cell. stored flattens the
 * ContactEntity table into "name phone background" strings, so a whole table state can be compared
 * at once.
 */
package com.jalmezo.phoneflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.colorscreen.phoneflash.R;
import com.jalmezo.phoneflash.database.ContactEntity;
import com.jalmezo.phoneflash.host.Host;
import com.jalmezo.phoneflash.screens.BackgroundPreviewScreen.BackgroundPreviewActivity;
import com.jalmezo.phoneflash.screens.contact.ContactActivity;
import com.jalmezo.phoneflash.screens.success.SetSuccessActivity;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * The five permissions the set button asks for; they are granted together before request 1 is
     * answered.
     */
    static final String[] SET = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS};

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Tests that check the permission prompt deny this permission again themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    static ContactActivity contacts(Intent intent) throws Exception {
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // The adapter is set only once the contacts have loaded, so reading rows earlier would
        // find no list.
        Host.idleUntil(() -> ((RecyclerView) contacts.findViewById(R.id.listContact)).getAdapter() != null);
        return contacts;
    }

    /** The list's row at position, bound as the list shows it. */
    static View row(ContactActivity contacts, int position) {
        return GalleryTest.cell(contacts.findViewById(R.id.listContact), position);
    }

    static List<String> names(ContactActivity contacts) {
        List<String> names = new ArrayList<>();
        int count = ((RecyclerView) contacts.findViewById(R.id.listContact)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) names.add(((TextView) row(contacts, i).findViewById(R.id.txtName)).getText().toString());
        return names;
    }

    @Test
    public void contactButtonOpensTheContactsThatHaveANumberOnceAllowed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        BackgroundPreviewActivity preview = PreviewTest.downloaded(PreviewTest.open(0, 0));
        preview.findViewById(R.id.btnContact).performClick();
        // Request code 3 is the contacts request, and the results below answer it with that code.
        assertEquals(3, shadowOf(preview).getLastRequestedPermission().requestCode);
        String[] read = {Manifest.permission.READ_CONTACTS};
        preview.onRequestPermissionsResult(3, read, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow access to contacts", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        preview.onRequestPermissionsResult(3, read, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent opened = shadowOf(preview).getNextStartedActivity();
        assertEquals("video", opened.getStringExtra("type"));
        assertEquals(PreviewTest.download("Videos", "video1.mp4").getAbsolutePath(), opened.getStringExtra("url"));
        assertEquals("video1", opened.getStringExtra("check_name"));
        // Carol is left out because FakeContacts reports that she has no phone number.
        assertEquals(java.util.Arrays.asList("Alice", "Bob"), names(contacts(opened)));
    }

    @Test
    public void setStoresTheCheckedContactsAppliesAndOpensTheSuccessScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("type", "picture").putExtra("url", "/sdcard/p.png").putExtra("check_name", "picture2");
        ContactActivity contacts = contacts(intent);
        row(contacts, 0).findViewById(R.id.checkbox).performClick();
        Host.idleFor(100);
        row(contacts, 1).findViewById(R.id.checkbox).performClick();
        Host.idleFor(100);
        contacts.findViewById(R.id.btnSetContact).performClick();
        Host.idleFor(100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SET);
        // An int array of zeros means every permission was granted, since PERMISSION_GRANTED is 0.
        contacts.onRequestPermissionsResult(1, SET, new int[5]);
        PreviewTest.allowOverlayThenAccess(contacts);

        // Numbers are stored without spaces or dashes, with the plus kept: "555 12-34" becomes
        // 5551234 and "+1 555-0100" becomes +15550100.
        List<String> stored = java.util.Arrays.asList("Alice 5551234 picture2", "Bob +15550100 picture2");
        assertEquals(stored, stored());
        assertEquals("/sdcard/p.png", Hawk.get("url"));
        assertEquals("picture", Hawk.get("type"));
        assertEquals("picture2", Hawk.get("CURRENT_URL"));
        assertEquals("picture2", Hawk.get("url_image"));
        assertEquals(Integer.valueOf(1), Hawk.get("enabled"));
        assertEquals("background", PermissionUtils.getValueByKey("picture2"));
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.layoutApplying).getVisibility());
        // The applying layout stays visible until queued work runs, and only then does the success
        // screen start and the contacts screen finish.
        Host.idleFor(100);
        Host.startNext(SetSuccessActivity.class);
        assertTrue(contacts.isFinishing());

        ContactActivity again = contacts(intent);
        // When the screen is reopened with the same check name, rows stored for that background
        // come back checked.
        assertTrue(((CheckBox) row(again, 0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) row(again, 1).findViewById(R.id.checkbox)).isChecked());
        again.findViewById(R.id.btnSetContact).performClick();
        Host.idleFor(100);
        // Setting the same contacts again must not add duplicate rows.
        assertEquals(stored, stored());

        // A set under another background name, with no rows clicked, leaves the stored table
        // unchanged.
        contacts(new Intent(intent).putExtra("check_name", "picture3")).findViewById(R.id.btnSetContact).performClick();
        Host.idleFor(100);
        assertEquals(stored, stored());
    }

    static List<String> stored() {
        List<String> stored = new ArrayList<>();
        for (ContactEntity contact : SQLite.select().from(ContactEntity.class).queryList()) {
            stored.add(contact.getName() + " " + contact.getPhone() + " " + contact.getBackgroundName());
        }
        return stored;
    }

    @Test
    public void successScreenSaysSoAndClosesOnItsButtonOrBack() {
        SetSuccessActivity success = Robolectric.buildActivity(SetSuccessActivity.class).setup().get();
        assertEquals("Background set", ((TextView) success.findViewById(R.id.tv_success)).getText().toString());
        success.findViewById(R.id.btn_ok).performClick();
        assertTrue(success.isFinishing());
        SetSuccessActivity other = Robolectric.buildActivity(SetSuccessActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void backClosesTheContactsScreen() throws Exception {
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ((ViewGroup) contacts.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(contacts.isFinishing());
    }
}
