/*
 * Holds one item of a multi-type grid list: the view type returned by getItemType, a span size,
 * and the Content to show. Nothing is checked; the values are returned as given.
 */
package com.torvevo.nmg.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SdnhySection implements MultiItemEntity {

	public static final int SDNHY_SECTION = 1;
	public static final int SDNHY_FOLK_SECTION = 7;
	public static final int SDNHY_VIDEO_SECTION = 3;
	/**
	 * The span sizes multiply out to the same width, 6 x 1, 3 x 2 and 2 x 3, so one, two or three
	 * items fill a row of 6 spans.
	 */
	public static final int SINGLG_SPAN_SIZE = 6;
	public static final int TWO_SPAN_SIZE = 3;
	public static final int THREE_SPAN_SIZE = 2;
	
	private int itemType;

    private int spanSize;

    private Content mContent;

	
    public SdnhySection(int itemType , int spanSize, Content content){
    	this.itemType = itemType;
        this.spanSize = spanSize;
        this.mContent = content;
    }
    
	public Content getmContent() {
		return mContent;
	}

	public void setmContent(Content mContent) {
		this.mContent = mContent;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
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
