/*
 * Contract for shareable items: title, link, image, summary, subtitle, an integer type and an
 * integer id.
 */
package com.torvevo.nmg.bean;

public interface Shareable {

	public String getShareTitle();

    public String getShareUrl();

    public String getShareImg();

    public String getSummary();
    
    public String getSubtitle();
    
    public int getShareType();

    public int getShareId();
	

}
