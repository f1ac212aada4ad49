/*
 * Holds one row of a MySQL describe result and derives the entity property name from the column
 * name.
 */
package com.fenvelin.code.spring.plus.db.automatic;

/**
 * 数据库表字段映射类
 *
 */
public class TableItem {

	private String filedName;

	private String fileType;

	private String key;

	private String entityFiledName;

	public String getFiledName() {
		return filedName;
	}

	public void setFiledName(String filedName) {
		this.filedName = filedName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}


	/**
	 * Splits on underscores and capitalizes each part after the first, e.g. created_at becomes
	 * createdAt. A name without underscores is returned unchanged. Doubled underscores leave an
	 * empty part, and substring then throws.
	 */
	public String toEntityName(){
		String[] terms = filedName.split("_");
		if(terms.length > 1){
			StringBuilder sb = new StringBuilder();
			sb.append(terms[0]);
			for (int i = 1; i < terms.length; i++) {
				sb.append(terms[i].substring(0,1).toUpperCase()+terms[i].substring(1));
			}
			return sb.toString();
		}
		return filedName;
	}

	public String getEntityFiledName() {
		return entityFiledName;
	}

	public void setEntityFiledName(String entityFiledName) {
		this.entityFiledName = entityFiledName;
	}
}
