/*
 * Filters and marks knowledge documents in memory. screenFavorite and screenDown set flags on the
 * given KnowledgeDoc objects, and the lists they return hold those same objects. screenDown and
 * screenClassify can drop documents, and switchFavDocsToDocs swaps partial favourite records for
 * the full documents.
 */
package com.zalratec.util;

import com.zalratec.KnowledgeFragment;
import com.zalratec.dao.DocDownloadDao;
import com.zalratec.entity.KnowledgeDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库文档的筛选：收藏标记、已下载、分类
 */
public class KnowledgeUtil {

	/**
	 * 按收藏列表标记文档（在原文档对象上修改），不在收藏中的文档清除收藏标记
	 */
	public static List<KnowledgeDoc> screenFavorite(List<KnowledgeDoc> docs, List<KnowledgeDoc> favDocs) {
		// Uses a linear search per document, so n documents against m favourites cost up to n
		// times m ID comparisons. A null favDocs clears every document's favourite mark.
		for (KnowledgeDoc doc : docs) {
			KnowledgeDoc fav = null;
			if (favDocs != null) {
				for (KnowledgeDoc tmpFav : favDocs) {
					if (tmpFav.getID().equals(doc.getID())) {
						fav = tmpFav;
						break;
					}
				}
			}
			if (fav != null) {
				doc.setFavorite(true);
				doc.setFavoriteID(fav.getFavoriteID());
				doc.setStoreTime(fav.getStoreTime());
			} else {
				doc.setFavorite(false);
				doc.setFavoriteID(null);
			}
		}
		return docs;
	}

	/**
	 * 标记已下载的文档；ifScreen为true且当前为只看已下载时，只返回已下载的文档
	 * @return 新的列表
	 */
	public static List<KnowledgeDoc> screenDown(List<KnowledgeDoc> docs, boolean ifScreen) {
		// Reads the downloaded IDs from the DAO on every call, so the marks follow the current
		// database.
		List<String> ids = new DocDownloadDao().queryAllDownloadIds();
		boolean onlyDown = ifScreen && KnowledgeFragment.SCREEN_FLAG == KnowledgeFragment.SCREEN_DOWNLOAD;
		List<KnowledgeDoc> result = new ArrayList<KnowledgeDoc>();
		for (KnowledgeDoc doc : docs) {
			// ids is a List, so each contains call scans all downloaded IDs.
			doc.setHasDown(ids.contains(doc.getID()));
			// When onlyDown is false, every document is kept but still marked, so callers can show
			// download marks without filtering.
			if (!onlyDown || doc.isHasDown()) {
				result.add(doc);
			}
		}
		return result;
	}

	/**
	 * 按分类筛选，"ALL_DOC"为全部分类
	 */
	public static List<KnowledgeDoc> screenClassify(List<KnowledgeDoc> docs, String classifyFlag) {
		// "ALL_DOC" returns the input list itself; any other flag returns a new list.
		if ("ALL_DOC".equals(classifyFlag)) {
			return docs;
		}
		List<KnowledgeDoc> result = new ArrayList<KnowledgeDoc>();
		for (KnowledgeDoc doc : docs) {
			// classifyFlag must be non-null by this point.
			if (classifyFlag.equals(doc.getAssortID())) {
				result.add(doc);
			}
		}
		return result;
	}

	/**
	 * 收藏记录只有部分字段，按收藏的顺序换成docs中完整的文档；docs中没有的收藏不显示
	 */
	public static List<KnowledgeDoc> switchFavDocsToDocs(List<KnowledgeDoc> docs, List<KnowledgeDoc> favDocs) {
		List<KnowledgeDoc> result = new ArrayList<KnowledgeDoc>();
		// A favourite listed twice yields its document twice. Favourites whose ID is absent from
		// docs are skipped, and the output follows the favourite order.
		for (KnowledgeDoc fav : favDocs) {
			for (KnowledgeDoc doc : docs) {
				if (doc.getID().equals(fav.getID())) {
					result.add(doc);
					break;
				}
			}
		}
		return result;
	}
}
