/*
 * Binds a list of ApplyFormListItem entries into one of two row layouts, chosen by the itemType
 * given at construction. Type 1 is a compact row with an avatar and a like button. Type 2 is a row
 * with a title, a video badge, up to three pictures and an avatar. The hosting screen fills the
 * data with setApplyFormList and configures multi-select voting through the other setters and the
 * checkbox listeners; onBindViewHolder reads all of this shared state each time a row is drawn.
 * Tapping like in a type 1 row calls AmApi.topApplyForm and, on success, raises the local support
 * count and redraws.
 */
package com.torvevo.nmg.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.activity.HuodongJoinListSortFragment;
import com.torvevo.nmg.ui.activity.bean.ApplyFormListItem;
import com.torvevo.nmg.ui.activity.bean.PicObj;
import com.torvevo.nmg.ui.activity.bean.VidObj;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;

public class HuodongJoinlistAdapter extends RecyclerView.Adapter<HuodongJoinlistAdapter.MyViewHolder> {

    private Context context;
    private List<ApplyFormListItem> applyFormList;
    /**
     * The holder constructor reads this flag when a row is created, to set checkbox and
     * like-button visibility. onBindViewHolder touches the checkbox only while it is true, so rows
     * created earlier keep their like-button visibility after a later change.
     */
    private boolean isMultiselect = false;
    private boolean isVote = true;
    /**
     * Passed with each item's id to HuodongJoinListSortFragment.iFSelect, which decides whether
     * that row's checkbox appears while voting.
     */
    private String voteApplyFormIds;
    private int itemType ;
    /**
     * Ids of the checked rows. setSelectedItemIdsSet shares the caller's set rather than copying
     * it, so clearing it in setIfNoCleanEdite also empties the caller's set. A null set shows
     * every checkbox unchecked.
     */
    private HashSet<Integer> selectedItemIdsSet = new HashSet<>();
    private CompoundButton.OnCheckedChangeListener onClickSelect;
    private boolean ifNoCleanEdite = false;
    private View.OnTouchListener onTouchCheckbox;

    public HuodongJoinlistAdapter(Context context,int itemType) {
        this.context = context;
        this.itemType = itemType;

    }

    public void setIsMultiselect(boolean isMultiselect) {
        this.isMultiselect = isMultiselect;
    }


    public void setIsVote(boolean isVote) {
        this.isVote = isVote;
    }

    public void setVoteApplyFormIds(String voteApplyFormIds) {
        this.voteApplyFormIds = voteApplyFormIds;
    }

    public void setSelectedItemIdsSet(HashSet<Integer> selectedItemIdsSet) {
        this.selectedItemIdsSet = selectedItemIdsSet;
    }

    public void setOnClickSelect(CompoundButton.OnCheckedChangeListener onClickSelect) {
        this.onClickSelect = onClickSelect;
    }

    /**
     * Only a true value does work: it empties the selected-id set and redraws every row, so all
     * checkboxes come back unchecked. A false value is only stored.
     */
    public void setIfNoCleanEdite(boolean noCleanEdite){
        this.ifNoCleanEdite = noCleanEdite;
        if(ifNoCleanEdite){
            if(selectedItemIdsSet!=null){
                selectedItemIdsSet.clear();
            }
            notifyDataSetChanged();
        }
    }

    public void setOnTouchCheckbox(View.OnTouchListener onTouchCheckbox) {
        this.onTouchCheckbox = onTouchCheckbox;
    }

    /**
     * Returns null for positions outside the list, for example -1 or size(), and onBindViewHolder
     * then leaves the row untouched.
     */
    public ApplyFormListItem getItem(int position) {
        if (position >= 0 && position < applyFormList.size())
            return applyFormList.get(position);

        return null;
    }

    /**
     * Appends to the existing list rather than replacing it, and a null argument is ignored.
     * Neither this method nor removeApplyFormList notifies the RecyclerView, so the caller must
     * call a notify method afterwards.
     */
    public void setApplyFormList(List<ApplyFormListItem> applyFormListItem) {
        if (applyFormList == null) {
            applyFormList = new ArrayList<>();
        }
        if (applyFormListItem != null)
            applyFormList.addAll(applyFormListItem);
    }

    public void removeApplyFormList() {
        if(applyFormList !=null&& applyFormList.size()>0){
            applyFormList.clear();
        }
    }

    @Override
    public HuodongJoinlistAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        // The row layout comes from the constructor's itemType, not from viewType, so every row in
        // one adapter uses the same layout; only the values 1 and 2 inflate one.
        if (2==itemType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huodong_joinlist, parent, false);
            holder = new MyViewHolder(view,itemType);
        }else if(1==itemType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huodong_joinlist_hot, parent, false);
            holder = new MyViewHolder(view,itemType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HuodongJoinlistAdapter.MyViewHolder viewholder, int position) {
        ApplyFormListItem item = getItem(position);
        if(item == null){
            return;
        }
        if(isMultiselect){
            //设置投票时按钮显示
            if(isVote){
                if(HuodongJoinListSortFragment.iFSelect(voteApplyFormIds,item.getApplyFormId())){
                    viewholder.cb_choice.setVisibility(View.VISIBLE);
                }else{
                    viewholder.cb_choice.setVisibility(View.GONE);
                }
            }else {
                viewholder.cb_choice.setVisibility(View.GONE);
            }
            // The item is stored as the tag so that the shared onClickSelect listener can tell
            // which entry was toggled.
            viewholder.cb_choice.setTag(item);
            viewholder.cb_choice.setOnCheckedChangeListener(onClickSelect);
            viewholder.cb_choice.setOnTouchListener(onTouchCheckbox);

            // The listener is attached before setChecked, so restoring the state here fires
            // onClickSelect whenever the reused checkbox changes state.
            if(selectedItemIdsSet!=null){
                if(selectedItemIdsSet.contains(item.getApplyFormId())){
                    viewholder.cb_choice.setChecked(true);
                }else{
                    viewholder.cb_choice.setChecked(false);
                }
            }else{
                viewholder.cb_choice.setChecked(false);
            }
        }
        if (2==itemType){
            String title = item.getApplyFormTitle();

            List<VidObj> videoObj = item.getVideo();
            // A video always shows the header block. Without a video, the header is hidden only
            // when the title is empty after trimming, for example a title of two spaces.
            if (videoObj!=null&&videoObj.size()!=0){
                //有视频
                viewholder.joinlist_videoicon.setVisibility(View.VISIBLE);
                viewholder.huodong_liststyle_top.setVisibility(View.VISIBLE);
            }else{
                //无视频
                viewholder.joinlist_videoicon.setVisibility(View.GONE);
                if("".equals(title.trim())){
                    //无视频且标题为空
                    viewholder.huodong_liststyle_top.setVisibility(View.GONE);
                }else{
                    viewholder.huodong_liststyle_top.setVisibility(View.VISIBLE);
                }
            }
            List<PicObj> pic = item.getPictures();
            // Counts of 3 or more show the first three pictures.
            int size = pic.size();
            // Unused picture slots are set INVISIBLE rather than GONE, so they keep their space in
            // the picture strip.
            if (size==0){
                //无图片
                viewholder.joinlist_pics.setVisibility(View.GONE);
            }else if (size==1){
                //1张
                viewholder.joinlist_pics.setVisibility(View.VISIBLE);
                viewholder.joinlist_pic1.setVisibility(View.VISIBLE);
                viewholder.joinlist_pic2.setVisibility(View.INVISIBLE);
                viewholder.joinlist_pic3.setVisibility(View.INVISIBLE);
                GlideUtils.loaderImage(context,pic.get(0).getUrl(),viewholder.joinlist_pic1);
            }else if (size==2){
                //2张
                viewholder.joinlist_pics.setVisibility(View.VISIBLE);
                viewholder.joinlist_pic1.setVisibility(View.VISIBLE);
                viewholder.joinlist_pic2.setVisibility(View.VISIBLE);
                viewholder.joinlist_pic3.setVisibility(View.INVISIBLE);
                GlideUtils.loaderImage(context,pic.get(0).getUrl(),viewholder.joinlist_pic1);
                GlideUtils.loaderImage(context,pic.get(1).getUrl(),viewholder.joinlist_pic2);
            }else if (size>=3){
                //3张
                viewholder.joinlist_pics.setVisibility(View.VISIBLE);
                viewholder.joinlist_pic1.setVisibility(View.VISIBLE);
                viewholder.joinlist_pic2.setVisibility(View.VISIBLE);
                viewholder.joinlist_pic3.setVisibility(View.VISIBLE);
                GlideUtils.loaderImage(context,pic.get(0).getUrl(),viewholder.joinlist_pic1);
                GlideUtils.loaderImage(context,pic.get(1).getUrl(),viewholder.joinlist_pic2);
                GlideUtils.loaderImage(context,pic.get(2).getUrl(),viewholder.joinlist_pic3);
            }
            viewholder.joinlist_title.setText(title);
            String icon= item.getMemberProfile();

            GlideUtils.loaderImage(context,icon,viewholder.joinlist_usericon);
        }else if(1==itemType){
            String icon= item.getApplyFormProfile();
            GlideUtils.loaderImage(context,icon,viewholder.userPhoto);

            // The item travels on the view's tag and is read back at click time, so a reused like
            // button acts on the entry it was last bound to.
            viewholder.zan.setTag(item);
            viewholder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyFormListItem item = (ApplyFormListItem)v.getTag();
                    if (item!=null){
                        zanClick(item,v);
                    }
                }
            });
        }

        String nickname = item.getMemberNickName();
        String time = item.getApplyTimeStr();
        // getCustom shortens the relative time to a "…前" form, or returns the absolute applyTime
        // once the relative text counts days.
        String finish = getCustom(time,item.getApplyTime());
        String praisecount = item.getSupportCount()+"";
        System.out.println("...onBindViewHolder...joinlistPraisecount:"+praisecount+" position"+position+"...itemType:"+itemType);
        // An empty or whitespace-only nickname hides the name view instead of showing a blank
        // line.
        if("".equals(nickname.trim())){
            //昵称为空
            viewholder.joinlist_username.setVisibility(View.GONE);
        }else{
            //不为空
            viewholder.joinlist_username.setVisibility(View.VISIBLE);
            viewholder.joinlist_username.setText(nickname);
        }
        viewholder.joinlist_time.setText(finish);
        viewholder.joinlist_praisecount.setText(praisecount);
    }

    private void setShowToast(String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * A user who is not logged in gets a toast and the login screen, and no request is sent.
     * Otherwise the button is disabled until onFinished, so further taps on it are ignored while
     * the request is pending.
     */
    private void zanClick(final ApplyFormListItem item, final View v) {
        if (!User.getInstance().isLogined()) {
            setShowToast("请先登录");
            Intent intent = new Intent(context, UserLoginActivity.class);
            context.startActivity(intent);
            return;
        }
        v.setEnabled(false);
        AmApi.topApplyForm(item.getApplyFormId(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int rs = resultJson.getInt("suc");
                    String msg = resultJson.getString("message");
                    // A "suc" value of 1 means the like was accepted: the count is raised by one
                    // locally rather than refetched, and every row is redrawn. The server's
                    // message is toasted whatever the outcome.
                    if(1==rs){
                        item.setSupportCount(item.getSupportCount()+1);
                        notifyDataSetChanged();
                    }
                    setShowToast(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the button is
                // re-enabled in every outcome.
                v.setEnabled(true);
            }
        });
    }

    /**
     * Checks units in the order day, hour, minute, second, keeps the text up to and including the
     * first unit found, and appends 前. For example, "3小时12分钟" becomes "3小时前" and "5分钟30秒" becomes
     * "5分钟前". Anything containing 天 returns the absolute time unchanged, and text with none of
     * these units returns null.
     */
    private String getCustom(String relativeTime, String time) {
        if(relativeTime.contains("天")){
            return time;
        }else{
           return relativeTime.contains("时")?relativeTime.substring(0,relativeTime.indexOf('时') + 1) + "前":(relativeTime.contains("钟") ? relativeTime.substring(0,relativeTime.indexOf('钟') + 1) + "前":(relativeTime.contains("秒") ? relativeTime.substring(0,relativeTime.indexOf('秒') + 1) + "前" : null));

        }
    }

    @Override
    public int getItemCount() {
        if (applyFormList != null)
            return applyFormList.size();
        return 0;
    }

    /**
     * Looks up the views of whichever layout itemType selected; fields belonging to the other
     * layout stay null, and onBindViewHolder touches them only inside the matching itemType
     * branch.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView userPhoto;
        TextView joinlist_username;
        TextView joinlist_time;
        TextView joinlist_praisecount;
        ImageView zan;

        TextView joinlist_title;
        ImageView joinlist_videoicon;
        LinearLayout joinlist_pics;
        ImageView joinlist_pic1;
        ImageView joinlist_pic2;
        ImageView joinlist_pic3;
        ImageView joinlist_usericon;

        private CheckBox cb_choice;

        RelativeLayout huodong_liststyle_top;

        public MyViewHolder(View view,int itemType) {
            super(view);
            // cb_choice exists in both layouts. Its visibility is set here from isMultiselect at
            // creation, and onBindViewHolder refines it only in multi-select mode.
            cb_choice=(CheckBox)view.findViewById(R.id.cb_choice);
            if(isMultiselect){
                cb_choice.setVisibility(View.VISIBLE);
            }else {
                cb_choice.setVisibility(View.GONE);
            }

            if (1==itemType){
                userPhoto = (ImageView) view.findViewById(R.id.item_huodong_joinlist_userphoto_hot);
                joinlist_username = (TextView) view.findViewById(R.id.item_huodong_joinlist_usernike_hot);
                joinlist_time = (TextView) view.findViewById(R.id.item_huodong_joinlist_time);
                joinlist_praisecount = (TextView) view.findViewById(R.id.userhandIcon_hot);
                zan = (ImageView) view.findViewById(R.id.item_huodong_joinlist_userzan_hot);
                // The like button's visibility is fixed here, once per holder; onBindViewHolder
                // never changes it.
                if(isMultiselect){
                    zan.setVisibility(View.GONE);
                }else {
                    zan.setVisibility(View.VISIBLE);
                }
            }else if (2==itemType){
                joinlist_title = (TextView) view.findViewById(R.id.item_huodong_joinlist_title);
                joinlist_videoicon = (ImageView) view.findViewById(R.id.item_huodong_joinlist_videoicon);
                joinlist_pics = (LinearLayout) view.findViewById(R.id.item_huodong_joinlist_pics);
                joinlist_pic1 = (ImageView) view.findViewById(R.id.item_huodong_joinlist_pic1);
                joinlist_pic2 = (ImageView) view.findViewById(R.id.item_huodong_joinlist_pic2);
                joinlist_pic3 = (ImageView) view.findViewById(R.id.item_huodong_joinlist_pic3);
                joinlist_usericon = (ImageView) view.findViewById(R.id.item_huodong_joinlist_usericon);
                joinlist_username = (TextView) view.findViewById(R.id.item_huodong_joinlist_username);
                joinlist_time = (TextView) view.findViewById(R.id.item_huodong_joinlist_time);
                joinlist_praisecount = (TextView) view.findViewById(R.id.joinlist_praisecount_num);

                huodong_liststyle_top=(RelativeLayout) view.findViewById(R.id.huodong_liststyle_top);
            }

        }
    }
}
