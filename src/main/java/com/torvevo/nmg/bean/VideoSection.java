/*
 * Grid item for a multi-type list that carries either a Column or a Content, plus a view type and
 * a span size. Each constructor fills one of mColumn and mContent and leaves the other null. A
 * caller reading an item must therefore know from getItemType, or from a null check, which one is
 * present.
 */
package com.torvevo.nmg.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoSection implements MultiItemEntity {

	public static final int VIDEO_SELECTOR_SECTION = 1;
	public static final int VIDEO_SELECTOR_GRIDVIEW = 2;
	public static final int IMG_SPAN_SIZE = 4;// 图片
	public static final int IMG_TEXT_SPAN_SIZE_MIN = 2;// 图片+文字
	private int itemType;

    private int spanSize;
    private Column mColumn;
    private Content mContent;
    

    /**
     * The overload is picked by the static type of the third argument, so a bare null there
     * matches both constructors and does not compile.
     */
    public VideoSection(int itemType , int spanSize, Column column){
    	this.itemType = itemType;
        this.mColumn = column;
        this.spanSize = spanSize;
    }
    public VideoSection(int itemType , int spanSize, Content content){
    	this.itemType = itemType;
        this.mContent = content;
        this.spanSize = spanSize;
    }
    public Column getmColumn() {
		return mColumn;
	}


	public void setmColumn(Column mColumn) {
		this.mColumn = mColumn;
	}
	

	public Content getmContent() {
		return mContent;
	}
	public void setmContent(Content mContent) {
		this.mContent = mContent;
	}
	public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

	
}
