/*
 * Checks that a picture picked from the gallery on the personal edit page becomes the signed-in
 * account's avatar on the stub server. The test signs in, opens PersonalActivity with
 * PersonalEditFragment named in the intent, taps the photo to bring up the source dialog, chooses
 * the gallery and checks that a pick was started for a result. It then supplies a picked file and
 * waits until the server's account record holds a .png avatar.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Account;

@RunWith(RobolectricTestRunner.class)
public class PersonalEditFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pictureFromTheGalleryBecomesTheAvatar() throws Exception {
        // The picture is kept on the external storage, as on a device with a card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The Account is the server's own record for the phone just signed in; the test reads its
        // avatar field at the end to see the upload arrive.
        Account account = Backend.server().state().account(Backend.signIn("13800000067"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                .putExtra(BaseActivity.FRAGMENT_CLASS_NAME, PersonalEditFragment.class.getName());
        // setup() runs the activity through create, start and resume, so its views exist for the
        // clicks below.
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        Backend.idle();

        activity.findViewById(R.id.iv_user_photo).performClick();
        // The dialog is the most recent one shown, the one the photo tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_from_gallery).performClick();
        // peek leaves the started request queued rather than taking it off.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        Backend.pickPicture(activity, folder, "picked.png");

        // takeSuccess hands the picture's file to the edit page, which uploads it as the avatar.
        Backend.await(() -> account.avatar != null);
        assertTrue(account.avatar.endsWith(".png"));
    }
}
