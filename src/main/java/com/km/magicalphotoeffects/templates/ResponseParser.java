/*
 * Turns JSON text holding a "frames" array into a list of Template objects. For each frame it
 * copies position, rotation, bg_path, bg_preview and type when present and leaves missing ones
 * unset. getAssetTemplateList supplies the text by reading an app asset through AssetUtils.
 */
package com.km.magicalphotoeffects.templates;

import android.content.Context;
import android.util.Log;

import com.km.magicalphotoeffects.bean.Template;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {


	
	public static ArrayList<Template> parseTemplateData(String data)
	{
		
		Log.e("devlog","parseFrameData "+data);
		ArrayList<Template> frameList = new ArrayList<Template>();
		
		// Any failure is swallowed, so the result is never null. Malformed input yields the frames
		// completed before the error, or an empty list.
		try {
			
			JSONObject jsonObject = new JSONObject(data);
			
			// Without a frames key the list stays empty.
			if(jsonObject.has("frames"))
			{
				JSONArray jsonArrayFrames = jsonObject.getJSONArray("frames");
				
				
				for(int i=0;i<jsonArrayFrames.length();i++)
				{
					JSONObject jsonObjectFrame = jsonArrayFrames.getJSONObject(i);
					
					Template frame = new Template();
					
					
					if(jsonObjectFrame.has("position"))
					{
						frame.position = jsonObjectFrame.getString("position");
					}
					
					if(jsonObjectFrame.has("rotation"))
					{
						// A non-numeric rotation throws here, which drops this frame and all later
						// ones through the outer catch.
						frame.rotation = jsonObjectFrame.getInt("rotation");
					}
					
					
					if(jsonObjectFrame.has("bg_path"))
					{
						frame.bg_path = jsonObjectFrame.getString("bg_path");
					}
					
					if(jsonObjectFrame.has("bg_preview"))
					{
						frame.bg_preview = jsonObjectFrame.getString("bg_preview");
					}
					
					if(jsonObjectFrame.has("type"))
					{
						frame.type = jsonObjectFrame.getString("type");
					}
					
					
					// A frame is added only after all its keys are read.
					frameList.add(frame);
					
				}
				
			}
			
			
			Log.e("devlog","size "+frameList.size());
			
		} catch (Exception e) {
		}
		
		return frameList;
		
	}
	
	
	
	
	public static ArrayList<Template> getAssetTemplateList(Context context,String fileName)
	{
		return parseTemplateData(AssetUtils.getTemplateData(context, fileName));
	}
	
	
	
	
}
