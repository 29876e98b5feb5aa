/*
 * Shows recommended Content items as cards with an image, title, hit count and anchor name, and a
 * tap on a card opens its detail screen through OpenHandler.openDetailMusic. The list is held by
 * reference from setContents, so clear also empties the caller's list.
 */
package com.torvevo.nmg.ui.folktale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolkRecomendListAdapter extends RecyclerView.Adapter{

    /**
     * Held as given by setContents, not copied.
     */
    private List<Content> contents;
    private Context context;

    public void clear(){
        if(contents != null) {
            contents.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so that Glide loading and the click handler have a context.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.folk_tale_recommend_list_item1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The list is read without a null check; getItemCount returns 0 when it is null, so no
        // bind happens then.
        Content content = contents.get(position);
        if(content != null){
            viewHolder.title.setText(content.getTitle());
            viewHolder.hits.setText(content.getHits());
            // The anchor name is shown after a fixed label prefix.
            viewHolder.anthor.setText("主播："+content.getAnchorName());
            // The image is loaded again on every bind, so a recycled card gets the URL of its
            // current item.
            GlideUtils.loaderImage(context,content.getImgUrl(),viewHolder.img);
            // The click handler reads the Content from the tag, so a recycled card opens its
            // current item and not the one it was first bound to.
            viewHolder.itemView.setTag(content);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openDetailMusic((Content) v.getTag(), context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(contents != null){
            return contents.size();
        }
        return 0;
    }

    /**
     * Returns null when no list has been set; a position outside the list throws.
     */
    public Content getItem(int position){
        if(contents != null){
            return contents.get(position);
        }
        return null;
    }

    /**
     * Replaces the held reference without notifying, so the caller must refresh the RecyclerView.
     */
    public void setContents( List<Content> contents) {
        this.contents = contents;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @ViewInject(R.id.img)
        public ImageView img;

        @ViewInject(R.id.title)
        public TextView title;

        @ViewInject(R.id.anthor)
        public TextView anthor;

        @ViewInject(R.id.hits)
        public TextView hits;

        public ViewHolder(View item) {
            super(item);
            x.view().inject(this,item);
        }
    }
}
