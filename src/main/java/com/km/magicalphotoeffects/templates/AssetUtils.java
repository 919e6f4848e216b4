package com.km.magicalphotoeffects.templates;

import android.content.Context;

import java.util.Scanner;

public class AssetUtils {

	/**
	 * The whole asset as text, or null when it cannot be read.
	 */
	public static String getTemplateData(Context context, String fileName) {
		try {
			Scanner scanner = new Scanner(context.getAssets().open(fileName), "UTF-8");
			String data = scanner.useDelimiter("\\A").next();
			scanner.close();
			return data;
		} catch (Exception e) {
			return null;
		}
	}
}
