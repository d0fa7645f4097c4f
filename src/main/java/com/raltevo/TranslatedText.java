/*
 * Gson model of a translate response; the JSON "text" array fills the list getTexts returns.
 */
package com.raltevo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TranslatedText {

	@SerializedName("text")
	@Expose
	private List<String> texts = null;

	public List<String> getTexts() {
		return  texts;
	}
}
