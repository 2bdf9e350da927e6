/*
 * Cell marked with the app property, allowed to change place and be put in, that stores a package
 * name.
 */
package com.solsalix.amsuite.domain;

import java.io.Serializable;

public class AppCell extends Cell implements Serializable {

	private String pakage;

	public AppCell() {
		setProperty(EProperty.EApp);
		setCanChangePlace(true);
		setCanPutin(true);
	}

	public String getPakage() {
		return pakage;
	}

	public void setPakage(String pakage) {
		this.pakage = pakage;
	}
}
