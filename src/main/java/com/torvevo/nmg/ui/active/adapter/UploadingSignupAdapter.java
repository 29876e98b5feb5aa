/*
 * Shows signup upload tasks in a ListView, each row with a local thumbnail, a name, the total size
 * of all its files, a progress bar, a status line and a start/stop button. setTaskList keeps the
 * caller's list by reference. getView reuses rows through a ViewHolder stored as the row tag, then
 * updateView maps the task status to text, bar and button. The button carries its task under tag_1
 * and its icon state under tag_2, so one shared click listener can tell which task was tapped and
 * whether to start or stop it.
 */
package com.torvevo.nmg.ui.active.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.active.bean.UploadSignupTask;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.Utils;

import java.util.List;

public class UploadingSignupAdapter extends BaseAdapter implements ImageLoaderInterface {

    /**
     * Held by reference, not copied; while it is null getCount reports 0.
     */
    private List<UploadSignupTask> taskList;
    private LayoutInflater inflater;
    private View.OnClickListener actionClickListener;
    private Context context;

    public UploadingSignupAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTaskList(List<UploadSignupTask> taskList) {
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        return taskList != null ? taskList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and do not stay tied to one
        // task.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row: inflate it and cache the child lookups in a
        // ViewHolder. Otherwise the cached holder is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.upload_task_item, null);
            viewHolder.image = (ImageView) view.findViewById(R.id.uploading_image);
            viewHolder.text = (TextView) view.findViewById(R.id.text);
            viewHolder.bar = (ProgressBar) view.findViewById(R.id.progress_bar);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            viewHolder.size = (TextView) view.findViewById(R.id.size);
            viewHolder.action = (ImageButton) view.findViewById(R.id.action);
            // The listener is attached only when a row is first inflated, so
            // setActionClickListener must be called before the list builds rows for them to get
            // it.
            viewHolder.action.setOnClickListener(actionClickListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        UploadSignupTask task = (UploadSignupTask) getItem(position);
        // Re-tagged on every bind because a recycled row can show a different task; the click
        // listener reads the task back from tag_1.
        viewHolder.action.setTag(R.id.tag_1, task);
        imageLoader.displayImage("file://" + task.getImage(),viewHolder.image, options);

        viewHolder.text.setText(task.getName());
        // The size shown is the sum of every file's total bytes, formatted by Utils.byteToKbOrMb.
        viewHolder.size.setText(Utils.byteToKbOrMb(task.getAllFileTotalSize()));
        int progress = task.getProgress();
        updateView(viewHolder, task.getStatus(),progress);
        return view;
    }

    /**
     * Public and driven by a holder, status and progress, so it can refresh a row's widgets with
     * values given from outside getView.
     */
    public void updateView(ViewHolder viewHolder, int status, int progress) {
        // Set first for every status; the finish and archived cases then force the bar to 100.
        viewHolder.bar.setProgress(progress);
        // A status outside the six constants leaves the text and button as they were; only the bar
        // and text colour change.
        switch (status) {
            case UploadSignupTask.STATE_ERROR: // 错误
                viewHolder.status.setText("发生错误");
                viewHolder.bar.setProgress(progress);
                setBackgroud(viewHolder.action,1);
                break;
            case UploadSignupTask.STATE_WAITING: // 等待
                viewHolder.status.setText("等待上传...");
                setBackgroud(viewHolder.action,2);
                break;
            case UploadSignupTask.STATE_PAUSE: // 暂停
                viewHolder.status.setText("已暂停");
                setBackgroud(viewHolder.action,1);
                break;
            case UploadSignupTask.STATE_UPLOADING: // 上传中
                // For example, progress 42 reads "已上传42%".
                viewHolder.status.setText("已上传" + progress + "%");
                setBackgroud(viewHolder.action,2);
                break;
            case UploadSignupTask.STATE_FINISH: // 上传完成
                viewHolder.status.setText("等待归档...");
                viewHolder.bar.setProgress(100);
                setBackgroud(viewHolder.action,2);
                break;
            case UploadSignupTask.STATE_ARCHIVED: // 上传归档完成
                viewHolder.status.setText("报名成功");
                viewHolder.bar.setProgress(100);
                setBackgroud(viewHolder.action,2);
                break;
        }

        // Only the error state turns the status text red; every other state uses the neutral
        // colour, so recycled rows are reset.
        if(status == UploadSignupTask.STATE_ERROR){
            viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.product_detail_red_btn));
        }else{
            viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.base_news_time_color));
        }

    }

    public void setActionClickListener(View.OnClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView text;
        public TextView status;
        public ProgressBar bar;
        public ImageButton action;
        public TextView size;

    }

    /**
     * State 1 shows the start icon and 2 the stop icon. The state is stored in tag_2 so the click
     * handler can tell which action the button currently offers; any other value only sets the
     * tag.
     */
    private void setBackgroud(ImageButton view,int state){
        view.setTag(R.id.tag_2, state);
        if(state == 1){
            view.setBackgroundResource(R.mipmap.uploading_start_btn);
        }else if(state == 2){
            view.setBackgroundResource(R.mipmap.uploading_stop_btn);
        }
    }

}
