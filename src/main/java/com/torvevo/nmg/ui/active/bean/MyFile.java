/*
 * A java.io.File that also carries an integer file type code, set by every constructor or by
 * setFileType. getFileType(File) derives a code from a name's extension instead: .png or .jpg
 * gives 1, .amr 2, .mp4 3, and anything else -1. It reads only its argument and leaves the stored
 * field unchanged.
 */
package com.torvevo.nmg.ui.active.bean;

import java.io.File;
import java.net.URI;

public class MyFile extends File {
	private static final long serialVersionUID = 1L;
	private int fileType;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public MyFile(File file, int fileType) {
		super(file.getAbsolutePath());
		this.fileType = fileType;

	}

	public MyFile(File dir, String filename, int fileType) {
		super(dir, filename);
		this.fileType = fileType;
	}

	public MyFile(String path, String filename, int fileType) {
		super(path, filename);
		this.fileType = fileType;
	}

	public MyFile(String path, int fileType) {
		super(path);
		this.fileType = fileType;
	}

	public MyFile(URI uri, int fileType) {
		super(uri);
		this.fileType = fileType;
	}
	
	public int getFileType(File file){
		int fileType = -1;
		 // endsWith is case-sensitive, so "a.JPG" yields -1.
		 if(file.getName().endsWith(".png")||file.getName().endsWith(".jpg")){
			 fileType = 1;
         }else if(file.getName().endsWith(".mp4")){
        	 fileType = 3;
         }else if(file.getName().endsWith(".amr")){
        	 fileType = 2;
         }
		return fileType;
	} 
}
