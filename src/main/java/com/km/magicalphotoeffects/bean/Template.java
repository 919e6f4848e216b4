package com.km.magicalphotoeffects.bean;

import java.io.Serializable;

/**
 * Template hold info of the frame from JSON file
 * 
 */

public class Template implements Serializable {

	/**
	 * Fixed so serialized Templates still load after the class is recompiled with the same fields.
	 */
	private static final long serialVersionUID = 1L;

	public String type;
	public String bg_path;
	public String position;
	public int rotation;
	public String bg_preview;
}
