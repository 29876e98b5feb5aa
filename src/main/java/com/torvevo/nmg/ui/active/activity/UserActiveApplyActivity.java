/*
 * Runs the sign-up form for one activity, identified by the cmsActivityId intent extra. The user
 * picks up to three photos, which are compressed off the UI thread and shown as removable
 * thumbnails. On submit, the typed fields are checked in a fixed order. The sign-up and each
 * selected file are then written to the database in the background and handed to the bound upload
 * service, which does the actual upload. selectedFileList, the thumbnail layout and the bitmaps
 * list stay in step: picking adds to all three, deleting removes from the first two, and onDestroy
 * clears them.
 */
package com.torvevo.nmg.ui.active.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.active.bean.MyFile;
import com.torvevo.nmg.ui.active.bean.UploadFile;
import com.torvevo.nmg.ui.active.bean.UploadSignupTask;
import com.torvevo.nmg.ui.active.db.UploadFileDao;
import com.torvevo.nmg.ui.active.db.UploadSignupTaskDao;
import com.torvevo.nmg.ui.active.service.UploadBaomingService;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.BitmapTool;
import com.torvevo.nmg.utils.TaskResult;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 报名活动
 */
@ContentView(R.layout.activity_active_apply)
public class UserActiveApplyActivity extends BaseActivity
{

    @ViewInject(R.id.iv_base_back) private ImageView backBtn;
    @ViewInject(R.id.detail_center_title) private TextView titleView;
    @ViewInject(R.id.active_private_info) private EditText privateInfo;
    @ViewInject(R.id.active_picture_choose_btn) private TextView choosePic;

    /**
     * 年龄
     */
    @ViewInject(R.id.active_apply_age) private EditText activeAge;

    /**
     * 姓名
     */
    @ViewInject(R.id.active_apply_name) private EditText activeName;


    /**
     *  性别  选择组
     */
    @ViewInject(R.id.active_apply_gender) private RadioGroup radioGroup;


    /**
     * 男
     */
    @ViewInject(R.id.active_apply_men) private RadioButton menRadio;

    /**
     * 女
     */
    @ViewInject(R.id.active_apply_women) private RadioButton womenRadio;


    /**
     * 电话
     */
    @ViewInject(R.id.active_apply_phone) private EditText activePhone;


    /**
     * 提交
     */
    @ViewInject(R.id.active_apply_commit_btn) private TextView commitBtn;


    @ViewInject(R.id.selected_file_layout) private ViewGroup fileLayout;


    //私人信息描述
    private String infoDescrption;

    //年龄
    private String actAge;

    //姓名
    private String actName;

    //电话
    private String actPhone;

    // 男1 女2
    private String actGender;


    /**
     * Files currently attached to the form. Picking adds to this list and the delete button
     * removes from it; its size drives both the photo limit and the "at least one photo" check.
     */
    private List<MyFile> selectedFileList;
    private MyFile currentFile;
    private View currentView;
    private UploadFileDao fileDao;
    private UploadSignupTaskDao taskDao;

    private User user;
    private SharedUser sharedUser;

    /**
     * Every thumbnail decoded for display is kept here so onDestroy can recycle them all; null
     * entries are stored too and skipped at recycle time.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private LayoutInflater inflater;
    private int cmsActivityId;

    //选择多张
    public static final int REQUEST_CODE = 1;
    //上传服务
    private UploadBaomingService service;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }



    /**
     * Besides reading the logged-in user and the activity id (0 when the extra is absent), this
     * starts the upload service and also binds to it. The service field stays null until
     * onServiceConnected runs.
     */
    private void init()
    {
        context = UserActiveApplyActivity.this;
        sharedUser = new SharedUser(context);
        user = sharedUser.readUserInfo();
        inflater = getLayoutInflater();
        cmsActivityId = getIntent().getIntExtra("cmsActivityId", 0);

        backBtn.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        titleView.setText("我要报名");

        backBtn.setImageResource(R.mipmap.base_back_icon);
        backBtn.setBackgroundResource(R.drawable.base_btn_pressed_selector);

        selectedFileList = new ArrayList<MyFile>();
        taskDao = new UploadSignupTaskDao(context);
        fileDao = new UploadFileDao(context);

        //启动上传服务
        Intent intent = new Intent(context,UploadBaomingService.class);
        // Starting the service as well as binding means it keeps running after onDestroy unbinds,
        // so an upload handed to it can continue once this screen has finished.
        startService(intent);
        this.bindService(intent, connection, BIND_AUTO_CREATE);

    }

    /**
     * Copies the form into fields, then validates in this order: description, at least one photo,
     * name, age, phone. Only the first missing item is reported by toast, and sendTask runs only
     * when all are present.
     */
    private void initData()
    {
        infoDescrption = privateInfo.getText().toString();
        actAge = activeAge.getText().toString();
        actName = activeName.getText().toString();
        actPhone = activePhone.getText().toString();
        int checkradioId = radioGroup.getCheckedRadioButtonId();
        // Gender is encoded as "1" for the men button and "2" for the women button; with neither
        // checked, actGender keeps its previous value.
        if(checkradioId == menRadio.getId()){
            //男
            actGender = "1";
        }else if(checkradioId == womenRadio.getId()){
            //女
            actGender = "2";
        }

        if(!TextUtils.isEmpty(infoDescrption))
        {
            if (selectedFileList.size() >0)
            {
                if(selectedFileList != null){

                    if(!TextUtils.isEmpty(actName)){   //姓名
                        if(!TextUtils.isEmpty(actAge)){  //年龄

                            if(!TextUtils.isEmpty(actPhone)){  //电话

                                sendTask();

                            }else {
                                showToast("请填写电话号码");
                            }
                        }else{
                            showToast("请填写年龄");
                        }

                    }else {
                        showToast("请填写姓名");
                    }

                }

            } else {
                showToast("请选取图片");
            }

        } else {
            showToast("请填写个人介绍");
        }



    }

    /**
     * A single handler is registered for the three clickable views and tells them apart by
     * comparing against the injected fields.
     */
    @Event(value = {R.id.active_picture_choose_btn, R.id.iv_base_back,R.id.active_apply_commit_btn}, type = View.OnClickListener.class)
    private void OnClick(View view)
    {
        if (view == backBtn)
        {//返回
            finish();
        }
        else if (view == choosePic)
        {//选取图片
            chooseImg();
        }
        else if (view == commitBtn)
        {//提交
            initData();
        }
    }

    public static final int IMAGE_LIMIT_COUNT = 3;

    /**
     * 选择图片
     */
    private void chooseImg()
    {
        // Only files of type 1 (images) count toward the limit. For example, with 2 images already
        // attached, limit becomes 3 - 2 = 1, and the picker allows one more photo.
        int selectedCount = getSelectedFileCountByFileType(1);
        int limit = IMAGE_LIMIT_COUNT - selectedCount;

        showToast("还可选取"+ limit +"张图片");

        PhotoPickerIntent pintent = new PhotoPickerIntent(context);
        pintent.setPhotoCount(limit);
        pintent.setColumn(3);
        pintent.setShowCamera(true);
        startActivityForResult(pintent, REQUEST_CODE);
    }


    /**
     * 根据文件类型获取已选择的文件数目
     *
     * @param type
     *        文件类型
     * @return
     */
    private int getSelectedFileCountByFileType (int type)
    {
        int result = 0;
        for(int i = 0; i < selectedFileList.size(); i++)
        {
            MyFile myFile = selectedFileList.get(i);
            if (myFile.getFileType() == type) result++;
        }

        return result;
    }



    /**
     * Picked paths arrive in the "SELECTED_PHOTOS" extra. A cancelled picker (result not OK) or a
     * missing extra leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode  == RESULT_OK)
        { //是否选择，没选择就不会继续
            if(requestCode == REQUEST_CODE){
                ArrayList<String> photos = null;
                if(data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (photos != null) {
                    addAttachmentView(photos);
                }

            }
        }

    }



    /**
     * 压缩完成的View在这里添加
     * @param paths
     */
    public void addAttachmentView(ArrayList<String> paths){
        // The array passed to the compress task holds every picked path in order. Compression and
        // the thumbnail views happen later, in CompressTask.
        if(paths != null && paths.size() >0){
            String[] imgPath=new String[]{};
            for (int i = 0; i < paths.size(); i++) {
                imgPath = paths.toArray(new String[paths.size()]);
                p("addAttachmentView : "+ paths.get(i).trim());
            }
            CompressTask task=new CompressTask();
            task.execute(imgPath);
        }
    }


    /**
     * Binding completes asynchronously, so service is assigned here, and it is reset to null if
     * the service process disconnects.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            p("onServiceDisconnected "+name);
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder){
            p("onServiceConnected");
            if(iBinder instanceof UploadBaomingService.LocalBinder)
                service = ((UploadBaomingService.LocalBinder)iBinder).getService();
        }
    };

    /**
     * Compressed paths from every CompressTask run accumulate here and are never removed, even
     * when a thumbnail is deleted.
     */
    private List<String> currentPaths=new ArrayList<String>();
    /**
     * 压缩文件
     */
    class CompressTask extends AsyncTask<String, Void, TaskResult>{

        // 本次压缩结果在 currentPaths 中的起始位置
        private int startIndex;

        @Override
        protected void onPreExecute() {
            // Because currentPaths keeps earlier results, recording its size here marks where this
            // batch begins. If a first pick added 2 paths, a second pick starts at index 2, and
            // onPostExecute builds views only for the new entries.
            startIndex = currentPaths.size();
            showProgressDialog("正在为您准备图片...");
            super.onPreExecute();
        }
        @Override
        protected TaskResult doInBackground(String... params) {
            try {
                for (String  currentPath :params) {
                    Log.i("wh", "源地址=="+currentPath);
                    // Each source path is replaced by the path BitmapTool.compressImage returns.
                    // Any exception stops the loop and returns FAILED, and paths already added
                    // stay in currentPaths.
                    currentPath=BitmapTool.compressImage(currentPath);
                    Log.i("wh", "compressPath=="+currentPath);
                    currentPaths.add(currentPath);
                }
                return TaskResult.OK;
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
        }
        @Override
        protected void onPostExecute(TaskResult result) {
            dismissProgressDialog();
            try {
                // Runs on the UI thread, so views can be added here. Empty compressed paths are
                // skipped, and each remaining one becomes an image-type MyFile with its own
                // thumbnail.
                if(currentPaths.size()>0){
                    for (int i = startIndex; i < currentPaths.size(); i++) {
                        if(!TextUtils.isEmpty(currentPaths.get(i))){
                            // 把选择文件加入到列表
                            MyFile  myFile =	new MyFile(currentPaths.get(i),1);
                            // 给选择文件添加一个显示View
                            addSelectedFileToLayout(myFile);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }


    /**
     * 给选择文件添加一个显示View
     * @param file
     */
    private void addSelectedFileToLayout(MyFile file)
    {
        // Files that are null or fail exists() get only a toast and are added to neither the
        // layout nor selectedFileList.
        if(file != null && file.exists())
        {

            final View v=inflater.inflate(R.layout.active_apply_selected_pic_item, null);
            // The row carries its MyFile as a tag, so the delete listener can find which entry to
            // remove from selectedFileList.
            v.setTag(file);

            ImageView imageView=(ImageView)v.findViewById(R.id.image);
            ImageView deleteBtn=(ImageView)v.findViewById(R.id.active_apply_pic_item_delete);

            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    currentFile = (MyFile)v.getTag();
                    if(currentFile != null){
                        currentView = v;
                        selectedFileList.remove(currentFile);
                        ViewGroup parent=(ViewGroup) currentView.getParent();
                        parent.removeView(currentView);

                        // Only image entries have their file removed through
                        // BitmapTool.deleteTempFile, since these paths came from compression.
                        if (currentFile.getFileType() == 1) BitmapTool.deleteTempFile(currentFile.getPath());
                    }
                }
            });
            BitmapFactory.Options options=	new BitmapFactory.Options();
            options.inSampleSize=5;
            if(file.getFileType() == 1){
                try {
                    // If decoding returns null or throws, the launcher icon is shown instead, so
                    // the row still appears and can be deleted.
                    Bitmap imgBitmap = BitmapTool.fitSizeImg(file.getAbsolutePath());

                    bitmaps.add(imgBitmap);

                    if (imgBitmap == null){
                        imageView.setImageResource(R.mipmap.ic_launcher);
                    }else {
                        imageView.setImageBitmap(imgBitmap);
                    }


                } catch (Exception e) {
                    imageView.setImageResource(R.mipmap.ic_launcher);
                    e.printStackTrace();
                }
            }
            // The view is added and the file is recorded together, so the layout and
            // selectedFileList grow in step.
            fileLayout.addView(v);
            selectedFileList.add(file);
        }
        else
        {
            showToast("无效的选取");
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unbinding ends only the binding made in init; the started service keeps running.
        // Recycling afterwards frees the thumbnail bitmaps.
        super.onDestroy();
        unbindService(connection);
        relaceBitmap();
        reset();
    }

    private void relaceBitmap()
    {
        for(int i = 0; i< bitmaps.size();i++){
            Bitmap bitmap=bitmaps.get(i);
            if(bitmap!=null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    /**
     *
     * 提交
     */
    private void sendTask()
    {

        SubmitTask task = new SubmitTask();
        task.execute();
    }

    /**
     * 保存上传任务到数据库
     * @return
     */
    private UploadSignupTask insertUploadTask()
    {
        // The sign-up record stores only the first selected file's path as its image. Age must be
        // a decimal integer string because it is parsed here, and the status starts as waiting.
        UploadSignupTask task = new UploadSignupTask(context);
        task.setMemberId(user.getUserId());         //用户ID
        task.setName(actName);                      //姓名
        System.out.println("上传任务 :" +selectedFileList.get(0).getPath());
        task.setImage(selectedFileList.get(0).getPath());             //图片路径
        task.setAge(Integer.parseInt(actAge));      //年龄
        task.setDescription(infoDescrption);       //个人描述
        task.setGender(actGender);                   //性别
        task.setPhone(actPhone);                   //电话
        task.setCmsActivityId(cmsActivityId);
        task.setStatus(UploadSignupTask.STATE_WAITING);

        // The id returned by the insert becomes the task id, and insertUploadFile links each file
        // row to this value.
        int taskId = (int)taskDao.insert(task);
        task.setId(taskId);

        return task;
    }

    /**
     * 保存上传文件信息到数据库
     *
     * @param file
     * @param taskId
     * @return
     */
    private UploadFile insertUploadFile(MyFile file, int taskId)
    {
        // Each file row starts with no uuid or server path, zero bytes sent and the initial
        // status; totalBytes is the file's length on disk.
        UploadFile uFile = new UploadFile();
        uFile.setTaskId(taskId);
        uFile.setFilePath(file.getAbsolutePath());
        uFile.setFileType(file.getFileType());
        uFile.setUuid("");
        uFile.setServerPath("");
        uFile.setTotalBytes(file.length());
        uFile.setCurrentBytes(0L);
        uFile.setStatus(UploadFile.STATUS_INITIAL);

        long id = fileDao.insert(uFile);
        uFile.setId((int)id);

        System.out.println("++++++++++++fileId:" + id);

        return uFile;
    }


    private void reset()
    {
        try
        {
            selectedFileList.clear();
            fileLayout.removeAllViews();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Database work runs in doInBackground, away from the UI thread. The dialog is shown before
     * and dismissed after.
     */
    class SubmitTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            showProgressDialog("正在上传，请稍候...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // The task row is inserted first so its id exists before the file rows that refer to
            // it are written.
            UploadSignupTask task = insertUploadTask();

            List<UploadFile> list = new ArrayList<UploadFile>();
            int i=0;
            for(MyFile myFile : selectedFileList)
            {
                i++;
                p("文件选择 int data :"+i);
                list.add(insertUploadFile(myFile, task.getId()));
            }

            task.setUploadFileList(list);
            // The task is handed over with its file list attached. The upload itself runs in the
            // service, so this task returns without waiting for it.
            service.startUploadTask(task);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            dismissProgressDialog();
            // After the handoff, the user is taken to the sign-up list screen (argument 1) and
            // this form closes.
            OpenHandler.openMyActApplyActivity(context,1);
            finish();
        }
    }

    /**
     * These base-class hooks stay empty: the layout comes from the ContentView annotation and all
     * setup is done in init from onCreate.
     */
    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }
}
