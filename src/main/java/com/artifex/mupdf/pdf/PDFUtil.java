/*
 * Converts a KnowledgeDoc to an Android Bundle and back, carrying only the ID, title, submitter,
 * browse count, attachment size, path and favorite data. Both methods must use the same keys. A
 * Bundle built by switchKnowledgeDocToBundle has no isLogin entry, so converting it back yields
 * isLogin false.
 */
package com.artifex.mupdf.pdf;

import android.os.Bundle;

import com.artifex.mupdf.entitiy.KnowledgeDoc;

public class PDFUtil {

	public Bundle switchKnowledgeDocToBundle(KnowledgeDoc kDoc) {
		Bundle bundle = new Bundle();
		bundle.putString("id", kDoc.getID());
		bundle.putString("title", kDoc.getTitle());
		bundle.putString("SubmitID", kDoc.getSubmitID());
		bundle.putString("SubmitName", kDoc.getSubmitName());
		bundle.putString("BrowseNum", kDoc.getBrowseNum());
		bundle.putString("AttachSize", kDoc.getAttachSize());
		bundle.putString("PathUrl", kDoc.getPathUrl());
		bundle.putBoolean("isFavorite", kDoc.getFavorite());
		// favoriteID is only written for favorites, matching the read side below.
		if (kDoc.getFavorite()) {
			bundle.putString("favoriteID", kDoc.getFavoriteID());
		} 
		return bundle;
	}
	
	public KnowledgeDoc switchBundleToKnowledge(Bundle bundle){
		KnowledgeDoc kDoc = new KnowledgeDoc();
		kDoc.setID(bundle.getString("id"));
		kDoc.setTitle(bundle.getString("title"));
		kDoc.setSubmitID(bundle.getString("SubmitID"));
		kDoc.setSubmitName(bundle.getString("SubmitName"));
		kDoc.setBrowseNum(bundle.getString("BrowseNum"));
		kDoc.setAttachSize(bundle.getString("AttachSize"));
		kDoc.setPathUrl(bundle.getString("PathUrl"));
		kDoc.setFavorite(bundle.getBoolean("isFavorite"));
		if(kDoc.getFavorite()){
			kDoc.setFavoriteID(bundle.getString("favoriteID"));
		}
		kDoc.setLogin(bundle.getBoolean("isLogin", false));
		return kDoc;
	}
}
