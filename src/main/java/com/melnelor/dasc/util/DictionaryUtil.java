/*
 * Offers a static dictionary lookup by letting Spring inject the repository into a static field
 * through an instance setter.
 */
package com.melnelor.dasc.util;

import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 字典工具
 */
@Component
public class DictionaryUtil {

	/**
	 * This is set only after Spring creates the component; static calls made before that find it
	 * null.
	 */
	private static DictionaryRepo dictionaryRepo;

	@Autowired
	public void setDictionaryRepo(DictionaryRepo repo) {
		dictionaryRepo = repo;
	}

	/**
	 * 某类型的所有字典项
	 */
	public static List<DictionaryEntity> getDictionaryByType(String type) {
		return dictionaryRepo.findByTypeOrderById(type);
	}
}
