/*
 * Callback through which a tapped effect thumbnail reports its drawable resource id and index.
 */
package com.km.magicalphotoeffects.listener;

public interface EffectSelectListener {

	public void onEffectSelect(int effect,int index);
	
}
