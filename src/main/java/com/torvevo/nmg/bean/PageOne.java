/*
 * Keeps a one-based page cursor, starting at 1 with 30 items per page, for paged loading. nextPage
 * and rollBackPage move it by one, setCurrentPage and setFirstPage set it directly, and
 * getCurrentPage and isFirstPage read it. Only the four cursor methods that use synchronized lock
 * on the instance.
 */
package com.torvevo.nmg.bean;

public class PageOne {
	
	/**
	 * 默认第一页的页码
	 */
	public static final int DEFAULT_FIRST_PAGE = 1;
	/**
	 * 此类的默认页大小
	 */
	public static final int DEFAULT_PAGE_SIZE = 30;
	
	/**
	 * Boxed Integer, so setPageNo(null) makes the later unboxing reads and updates throw.
	 */
	private Integer pageNo = DEFAULT_FIRST_PAGE;
	private int pageSize = DEFAULT_PAGE_SIZE;
	
	public PageOne(){
		
	}
	
	public PageOne(int pageSize){
		// Passing 0 keeps the default of 30; every other value replaces it.
		if (pageSize == 0 ){
			
		}else{
			this.pageSize = pageSize;
		}
	}
	
	public Integer getPageNo() {
		return pageNo;
	}
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * 重置变量到默认值的第一页
	 */
	public void setFirstPage(){
		pageNo = DEFAULT_FIRST_PAGE;
	}
	
	/**
	 * 获得当前页码
	 * @return 返回当前页面的页码
	 */
	public int getCurrentPage(){
		synchronized (this) {
			return pageNo;
		}
	}
	
	public void setCurrentPage(int page){
		synchronized (this) {
			pageNo = page;
		}
	}
	
	/**
	 * 初始化下一页
	 */
	public void nextPage(){
		synchronized (this) {
			pageNo +=1;
		}
	}
	/**
	 * 获取前一页
	 */
	public void rollBackPage(){
		synchronized (this) {
			// Page 1 is the floor, so rollBackPage on page 1 leaves it at 1.
			if (pageNo>DEFAULT_FIRST_PAGE) {
				pageNo -=1;
			}	
		}
	}
	/**
	 * 当前页是否为第一页
	 * @return 第一页返回true 否则返回false
	 */
	public boolean isFirstPage(){
		return pageNo == DEFAULT_FIRST_PAGE;
	}
	
}
