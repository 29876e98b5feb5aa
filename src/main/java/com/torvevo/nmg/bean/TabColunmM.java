/*
 * Serializable tab column holding a name and a Mongolian name, both plain properties with no
 * checks.
 */
package com.torvevo.nmg.bean;

import java.io.Serializable;

public class TabColunmM implements Serializable {

	private String name;
	private String nameMongolian;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameMongolian() {
		return nameMongolian;
	}

	public void setNameMongolian(String nameMongolian) {
		this.nameMongolian = nameMongolian;
	}

}
