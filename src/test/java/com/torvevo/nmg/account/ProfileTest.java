/*
 * Robolectric tests of the profile screen and the screen listing bound third platforms, run
 * against the test server. The first test edits the nickname, gender, birthday and intro, then
 * swaps the avatar through a faked photo picker and crop. It checks the saved values on a reopened
 * screen and in the stored user. The second test binds a QQ account through the Api before logging
 * in, then checks the icons and button labels, and unbinds it from the list screen.
 */
package com.torvevo.nmg.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.ThirdPlatform;
import com.torvevo.nmg.ui.user.ThirdPlatformBindActivity;
import com.torvevo.nmg.ui.user.UserInfoActivity;
import com.torvevo.nmg.ui.user.UserMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E7, E8: the profile, its avatar and the bound third platforms. */
public class ProfileTest extends AccountTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth-first and collects every NumberPicker in layout order. In the date
     * dialog that order is year, month, day.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) into.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    /**
     * Writes a blank 300×300 ARGB image as a PNG, creating any missing parent directories first.
     * PNG is lossless, so the quality argument of 100 has no effect.
     */
    private static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void editTheProfileAndTheAvatar() throws Exception {
        signedIn("13933330001", "grass");
        UserMainActivity my = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        click(my.findViewById(R.id.lin_logined));
        Intent open = shadowOf(my).getNextStartedActivity();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        waitFor("the profile", () -> text(info, R.id.userinfo_phone).equals("13933330001"));

        type(info.findViewById(R.id.changeUserNick_Edit), "草原歌者");
        // Choosing female is later seen as gender "2" in the stored user.
        click(info.findViewById(R.id.female_Text));
        click(info.findViewById(R.id.changeUserBirth));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> date = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        date.get(0).setValue(1990);
        // The field shows the month as set, zero-padded: 1990, 5 and 3 become 1990-05-03.
        date.get(1).setValue(5);
        date.get(2).setValue(3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the birthday", () -> text(info, R.id.changeUserBirth_Edit).equals("1990-05-03"));
        type(info.findViewById(R.id.changeUserInfo_Edit), "爱唱长调");
        click(info.findViewById(R.id.complete));
        waitFor("the saved profile", () -> "修改成功".equals(toast()));

        // the avatar: a photo from the picker, cropped, then uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        File sdcard = new File("/sdcard");
        // The test remembers whether /sdcard existed, so the cleanup below removes it only if this
        // test created it.
        boolean hadSdcard = sdcard.exists();
        // The avatar URL before the upload; the wait below ends once the stored URL differs from
        // it.
        String before = stored().getPhotoUrl();
        // the picker must be declared; the crop is the system's (here a stand-in gallery)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName gallery = new ComponentName("com.android.gallery3d", "com.android.gallery3d.CropActivity");
        IntentFilter crops = new IntentFilter("com.android.camera.action.CROP");
        crops.addCategory(Intent.CATEGORY_DEFAULT);
        crops.addDataType("image/*");
        shadowOf(info.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(info.getPackageManager()).addIntentFilterForActivity(gallery, crops);
        click(info.findViewById(R.id.changeUserAvatar));
        ShadowActivity shadow = shadowOf(info);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = new File(info.getCacheDir(), "photo.png");
        png(photo);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picker is answered with RESULT_OK and a SELECTED_PHOTOS list holding one path. The
        // screen then starts the crop, which is read as the next started activity.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer carries an empty intent; the image the screen goes on with is this
        // small.jpg, written just before the answer.
        png(new File(Environment.getExternalStorageDirectory(), "small.jpg"));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        try {
            waitFor("the new avatar", () -> !before.equals(stored().getPhotoUrl()));
        } finally {
            new File("/sdcard/NeiMengGu/userphoto.jpg").delete();
            if (!hadSdcard) {
                new File("/sdcard/NeiMengGu").delete();
                sdcard.delete();
            }
        }
        assertTrue(stored().getPhotoUrl().startsWith(server.baseUrl() + "/upload/"));

        // Reopening with the same intent makes the screen load the profile again, so the values
        // checked come back from the server rather than from the old fields.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        waitFor("the profile", () -> text(again, R.id.changeUserNick_Edit).equals("草原歌者"));
        assertEquals("1990-05-03", text(again, R.id.changeUserBirth_Edit));
        assertEquals("爱唱长调", text(again, R.id.changeUserInfo_Edit));
        assertEquals("2", stored().getGender());
    }

    @Test
    public void bindAndUnbindThirdPlatforms() throws Exception {
        signUp("13933330002", "grass");
        Reply sms = new Reply();
        // The code issued here is the one read back for the binding call, which ties the QQ openid
        // to this phone before logging in.
        Api.get_MessageCode("13933330002", 2, 1, sms);
        await(sms);
        Reply bind = new Reply();
        Api.bindingPhoneNumber("13933330002", server.lastSmsCode("13933330002"), 1, "qq-openid-2", ThirdPlatform.PlatformType.QQ.value(), bind);
        await(bind);
        logInAs("13933330002", "grass");

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Only the QQ icon shows; the WeChat icon stays gone.
        waitFor("the bound platforms", () -> info.findViewById(R.id.user_icon_qq).getVisibility() == View.VISIBLE
                && info.findViewById(R.id.user_icon_weixin).getVisibility() == View.GONE);
        click(info.findViewById(R.id.bind_third_platform_layout));
        ThirdPlatformBindActivity platforms = Robolectric.buildActivity(ThirdPlatformBindActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // A bound platform's button offers to unbind; the unbound ones offer to bind.
        waitFor("the QQ binding", () -> text(platforms, R.id.btn_bind_qq).equals("解除绑定"));
        assertEquals("立即绑定", text(platforms, R.id.btn_bind_weixin));
        assertEquals("立即绑定", text(platforms, R.id.btn_bind_weibo));

        click(platforms.findViewById(R.id.btn_bind_weixin));
        assertEquals("请安装微信客户端", toast());
        click(platforms.findViewById(R.id.btn_bind_weibo));
        waitFor("Weibo's answer", () -> "未安装微博客户端".equals(toast()));
        // On a bound platform the button unbinds: its label turns back to "bind now" and the
        // success toast shows.
        click(platforms.findViewById(R.id.btn_bind_qq));
        waitFor("the unbinding", () -> text(platforms, R.id.btn_bind_qq).equals("立即绑定"));
        assertEquals("解绑成功", toast());

        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor("the bound platforms", () -> again.findViewById(R.id.user_icon_qq).getVisibility() == View.GONE);
    }
}
