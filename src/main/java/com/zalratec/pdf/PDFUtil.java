/*
 * Converts a KnowledgeDoc to a Bundle and back, so a document can travel in an Intent to the PDF
 * viewer. The two methods must use the same keys. favoriteID is written and read only when
 * isFavorite is true, so it stays null for non-favorites.
 */
package com.zalratec.pdf;

import android.os.Bundle;

import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.util.Constants;

public class PDFUtil {
	
	/**
	 * 将KnowledgeDoc所需属性封装到Bundle中
	 */
	public Bundle switchKnowledgeDocToBundle(KnowledgeDoc doc){
		Bundle bundle = new Bundle();
		bundle.putString("id", doc.getID());
		bundle.putString("title", doc.getTitle());
		bundle.putString("SubmitID", doc.getSubmitID());
		bundle.putString("SubmitName", doc.getSubmitName());
		bundle.putString("BrowseNum", doc.getBrowseNum());
		bundle.putString("AttachSize", doc.getAttachSize());
		bundle.putString("PathUrl", doc.getPathUrl());
		bundle.putBoolean("isFavorite", doc.getFavorite());
		if(doc.getFavorite()){
			bundle.putString("favoriteID", doc.getFavoriteID());
		}
		// Login state travels with the document but is not a KnowledgeDoc field, so
		// switchBundleToKnowledge does not read it.
		bundle.putBoolean("isLogin", Constants.isLogin);
		return bundle;
	}

	/**
	 * 将Bundle中封装的数据解析成KnowledgeDoc,即逆过程
	 */
	public KnowledgeDoc switchBundleToKnowledge(Bundle bundle){
		KnowledgeDoc doc = new KnowledgeDoc();
		doc.setID(bundle.getString("id"));
		doc.setTitle(bundle.getString("title"));
		doc.setSubmitID(bundle.getString("SubmitID"));
		doc.setSubmitName(bundle.getString("SubmitName"));
		doc.setBrowseNum(bundle.getString("BrowseNum"));
		doc.setAttachSize(bundle.getString("AttachSize"));
		doc.setPathUrl(bundle.getString("PathUrl"));
		// A missing "isFavorite" key reads as false, which also skips favoriteID.
		doc.setFavorite(bundle.getBoolean("isFavorite"));
		if(doc.getFavorite()){
			doc.setFavoriteID(bundle.getString("favoriteID"));
		}
		
		return doc;
	}
	
}
