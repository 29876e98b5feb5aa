/*
 * Drives the old event module. It opens the event list, votes for an entry and checks the count
 * rises by one, then signs up with a picture and checks the file server keeps the same bytes.
 * Last, it resumes a cut-off upload. For that, the test talks to the file server socket itself,
 * sends a header and part of a file, and then stores a paused task and its file record through the
 * DAOs. The uploading list then finds them as if the app had stopped half-way. kept() reads a file
 * back by URL for the byte comparisons.
 */
package com.torvevo.nmg.old;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.active.activity.ActVoteDetailActivity;
import com.torvevo.nmg.ui.active.activity.ActiveGridListActvity;
import com.torvevo.nmg.ui.active.activity.ActiveListActivity;
import com.torvevo.nmg.ui.active.activity.ActiveMyApplyActivity;
import com.torvevo.nmg.ui.active.activity.UserActiveApplyActivity;
import com.torvevo.nmg.ui.active.bean.SocketConfig;
import com.torvevo.nmg.ui.active.bean.UploadFile;
import com.torvevo.nmg.ui.active.bean.UploadSignupTask;
import com.torvevo.nmg.ui.active.db.UploadFileDao;
import com.torvevo.nmg.ui.active.db.UploadSignupTaskDao;
import com.torvevo.nmg.ui.active.service.UploadBaomingService;
import com.torvevo.nmg.utils.StreamTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * O: the old event module (ui/active): the event list, a vote, a sign-up whose picture reaches the
 * stand-in's file server, and an upload that resumes where the file server's copy stopped.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OldActiveTest extends EventsBase {

    @Test
    public void voteRisesAndSignUpPicturesReachTheFileServerAlsoAfterAStop() throws Exception {
        logIn();
        // Makes UploadBaomingService available to screens that bind to it during the sign-up.
        bindable(UploadBaomingService.class);
        ActiveListActivity list = Robolectric.buildActivity(ActiveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActiveListActivity.class)).setup().get();
        tap(await(list, "草原歌手大赛"));
        ActiveGridListActvity event = next(list, ActiveGridListActvity.class);

        tap(await(event, "呼麦表演"));
        ActVoteDetailActivity entry = next(event, ActVoteDetailActivity.class);
        TextView count = entry.findViewById(R.id.vote_detail_votecount);
        await(entry, "个人介绍：传统呼麦");
        // The count reads as a number followed by 人. Stripping 人 leaves the number, so 12人 gives
        // 12, and the wait below then expects 13人.
        int before = Integer.parseInt(count.getText().toString().replace("人", ""));
        tap(entry.findViewById(R.id.vote_detail_take));
        await(entry, (before + 1) + "人");

        tap(event.findViewById(R.id.active_gridlist_apply));
        UserActiveApplyActivity form = next(event, UserActiveApplyActivity.class);
        String picture = RuntimeEnvironment.getApplication().getFilesDir() + "/me.png";
        // Writes a small file that starts with the PNG signature bytes. Its exact bytes are
        // compared later with the server's copy.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        tap(form.findViewById(R.id.active_picture_choose_btn));
        // Answers the picker the form started with RESULT_OK and the path under SELECTED_PHOTOS,
        // as a photo picker would.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(picture))));
        ((EditText) form.findViewById(R.id.active_private_info)).setText("我爱唱歌");
        ((EditText) form.findViewById(R.id.active_apply_name)).setText("其木格");
        ((EditText) form.findViewById(R.id.active_apply_age)).setText("20");
        ((EditText) form.findViewById(R.id.active_apply_phone)).setText("13500000000");
        // One child in selected_file_layout shows the picture was taken into the form.
        waitFor("the picture", () -> ((ViewGroup) form.findViewById(R.id.selected_file_layout)).getChildCount() == 1);
        tap(form.findViewById(R.id.active_apply_commit_btn));
        ActiveMyApplyActivity mine = next(form, ActiveMyApplyActivity.class);
        UploadSignupTaskDao tasks = new UploadSignupTaskDao(form);
        // The sign-up is stored locally as an upload task. The test waits until the first task is
        // archived before checking the server.
        waitFor("the archive", () -> !tasks.queryAll().isEmpty() && tasks.queryAll().get(0).isArchived());
        // Pulls to refresh so the sign-ups list fetches the new entry, which shows as 待审核.
        pull(mine.findViewById(R.id.swipe_refresh_layout));
        await(mine, "待审核");

        UploadFile file = tasks.queryAll().get(0).getUploadFileList().get(0);
        // The bytes on disk and the bytes served from the file's server path must match exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get(file.getFilePath())), kept(file.getServerPath()));

        // an upload cut off half-way (the phone lost its connection): the file server keeps the half,
        // the app keeps its task paused; resuming it from the uploading list sends the rest
        byte[] photo = new byte[40000];
        // Each byte is i*7 cut to 8 bits, so byte 37 is 259 mod 256 = 3. The varied pattern makes
        // a misplaced or repeated range show up in the comparison.
        for (int i = 0; i < photo.length; i++) photo[i] = (byte) (i * 7);
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/sunset.jpg";
        Files.write(Paths.get(path), photo);
        SocketConfig config = JsonParser.getFileUploadInfo(Api.getFileUploadInfo()).get(1);
        String[] reply;
        try (Socket s = new Socket(config.getHost(), config.getPort())) {
            // The header gives the length and name with an empty uuid. The server answers with one
            // line of ;-separated fields, and the first 5 characters of fields 0 and 2 are cut off
            // below.
            s.getOutputStream().write(("Content-Length=40000;filename=sunset.jpg;uuid=\r\n").getBytes("UTF-8"));
            reply = StreamTool.readLine(new PushbackInputStream(s.getInputStream())).split(";");
            // Sends only the first 15000 of the 40000 bytes and then closes the socket, leaving a
            // partial file on the server.
            s.getOutputStream().write(photo, 0, 15000);
        }
        UploadSignupTask task = new UploadSignupTask(form);
        task.setMemberId(User.getInstance().getUserId());
        task.setName("其木格");
        task.setCmsActivityId(3);
        // Stored as paused so the uploading list offers to resume it.
        task.setStatus(UploadSignupTask.STATE_PAUSE);
        UploadFile half = new UploadFile();
        // The insert returns the new task's row id, which links the file record to the task.
        half.setTaskId((int) new UploadSignupTaskDao(form).insert(task));
        half.setFilePath(path);
        half.setFileType(1);
        // The uuid and server path come from the server's reply, so resuming continues that same
        // partial file.
        half.setUuid(reply[0].substring(5));
        half.setServerPath(reply[2].substring(5));
        half.setTotalBytes(photo.length);
        // Records the 15000 bytes the socket sent, which leaves 25000 to go.
        half.setCurrentBytes(15000);
        new UploadFileDao(form).insert(half);
        // Opens the sign-ups screen on its uploading tab through the postion extra set to
        // SHOW_UPLOADING.
        ActiveMyApplyActivity uploading = Robolectric.buildActivity(ActiveMyApplyActivity.class,
                new Intent(form, ActiveMyApplyActivity.class).putExtra("postion", ActiveMyApplyActivity.SHOW_UPLOADING)).setup().get();
        // Finds the 已暂停 label, goes up to its row and taps that row's action button to resume.
        tap(((View) await(uploading, "已暂停").getParent()).findViewById(R.id.action));
        // The empty message means no upload is left in the list.
        await(uploading, "暂无正在上传的报名数据");
        // The server's copy must now equal all 40000 bytes in order.
        assertArrayEquals(photo, kept(half.getServerPath()));
    }

    /** The file as the stand-in's file server keeps it. */
    private static byte[] kept(String url) throws Exception {
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            // Copies the stream byte by byte until read() returns -1 at the end of the stream.
            for (int b; (b = in.read()) != -1; ) kept.write(b);
        }
        return kept.toByteArray();
    }
}
