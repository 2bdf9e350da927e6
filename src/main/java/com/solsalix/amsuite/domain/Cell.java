/*
 * A Serializable cell of the home grid. icon is transient, so it is null after deserialization and
 * must be set again. canChangePlace and canPutin can only be set.
 */
package com.solsalix.amsuite.domain;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One cell of the home grid: an app or a folder.
 */
public class Cell implements Serializable {

	/**
	 * Besides an app or a folder, a cell can be ERecent.
	 */
	public enum EProperty {
		EApp, EFolder, ERecent
	}

	private long id;
	private String name;
	/**
	 * A Drawable is not Serializable, so it is left out of the serialized form.
	 */
	private transient Drawable icon;
	private EProperty property;
	private boolean canChangePlace;
	private boolean canPutin;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public EProperty getProperty() {
		return property;
	}

	public void setProperty(EProperty property) {
		this.property = property;
	}

	public void setCanChangePlace(boolean canChangePlace) {
		this.canChangePlace = canChangePlace;
	}

	public void setCanPutin(boolean canPutin) {
		this.canPutin = canPutin;
	}
}
