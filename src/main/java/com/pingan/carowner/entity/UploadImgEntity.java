/*
 * Records one uploaded claim image in the upload_img table through litesuits ORM annotations.
 * Static helpers go through DbManager.getOrm() to delete, insert, query and update rows. query
 * returns the images for one report_id and aops_id pair, while deleteThisRecord removes every row
 * of a report whatever its aops_id. equals and hashCode look only at aopsId, certyType and
 * reportId, so two records with the same certificate type on the same report count as equal even
 * when their images differ. read and create copy the type, message and image URL to and from
 * CertyInfo, and build packs all seven data columns into ContentValues.
 */
package com.pingan.carowner.entity;

import android.content.ContentValues;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.pingan.carowner.module.claim.widget.CertyInfo;
import com.pingan.carowner.lib.db.DbManager;

import java.util.ArrayList;

/**
 上传图片
 UploadImgEntity
 */
@Table("upload_img")
public class UploadImgEntity {

	/**
	 * The key starts at -1 and is declared auto-increment, so the database chooses the row id on
	 * insert.
	 */
	@Column("_id")
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	public int _id = -1;
	
	@Column("certy_type")
	public String certyType;
	
	@Column("certy_msg")
	public String certyMsg;
	
	@Column("img_url")
	public String imgUrl;
	
	@Column("upload_time")
	public String uploadTime;
	
	// 图片ID
	@Column("img_id")
	public String imgId;
	
	@Column("report_id")
	public String reportId;
	
	@Column("aops_id")
	public String aopsId;
	
	// 删除该报案的所有记录
	public static void deleteThisRecord(String reportId){
		// Matches on report_id alone, so images under that report are removed for every aops_id.
		WhereBuilder builder = new WhereBuilder("report_id = ?", reportId);
		DbManager.getOrm().delete(UploadImgEntity.class, builder);
	}
	
	public static void insert(UploadImgEntity entity){
		DbManager.getOrm().insert(entity);
	}
	
	// 读取当前事故所有上传的图片
	public static ArrayList<UploadImgEntity> query(String reportId, String aopsId){
		QueryBuilder builder = new QueryBuilder(UploadImgEntity.class);
		builder.where("report_id = ? AND aops_id = ?", reportId, aopsId);
		// The cast requires the list returned by the ORM's query to be an ArrayList.
		return (ArrayList<UploadImgEntity>) DbManager.getOrm().query(builder);
	}
	
	public static void uploadToDB(UploadImgEntity uploadImgEntity) {
		// The first call updates the entity as a whole. The second then writes the seven named
		// columns explicitly with ConflictAlgorithm.None.
		DbManager.getOrm().update(uploadImgEntity);
		// Names and values pair up by position, so the fourth name, upload_time, takes the fourth
		// value, uploadTime.
		ColumnsValue cv = new ColumnsValue(
				new String[]{"certy_type", 
						"certy_msg", 
						"img_url", 
						"upload_time", 
						"img_id", 
						"report_id",
						"aops_id"},
				new String[]{uploadImgEntity.certyType, 
						uploadImgEntity.certyMsg,
						uploadImgEntity.imgUrl, 
						uploadImgEntity.uploadTime,
						uploadImgEntity.imgId, 
						uploadImgEntity.reportId,
						uploadImgEntity.aopsId
						});
		DbManager.getOrm().update(uploadImgEntity, cv, ConflictAlgorithm.None);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UploadImgEntity other = (UploadImgEntity) obj;
		// Each field is compared null-safely: two nulls count as equal, and a null against a
		// non-null does not.
		if (aopsId == null) {
			if (other.aopsId != null)
				return false;
		} else if (!aopsId.equals(other.aopsId))
			return false;
		if (certyType == null) {
			if (other.certyType != null)
				return false;
		} else if (!certyType.equals(other.certyType))
			return false;
		if (reportId == null) {
			if (other.reportId != null)
				return false;
		} else if (!reportId.equals(other.reportId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields that equals uses, so equal objects get equal hashes. With
		// all three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((aopsId == null) ? 0 : aopsId.hashCode());
		result = prime * result
				+ ((certyType == null) ? 0 : certyType.hashCode());
		result = prime * result
				+ ((reportId == null) ? 0 : reportId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Leaves out _id, certyMsg, uploadTime, imgId and aopsId.
		return "UploadImgEntity [certyType=" + certyType + ", imgUrl="
				+ imgUrl + ", reportId=" + reportId + "]";
	}
	
	public ContentValues build() {
		// _id is not put, so the values carry only the data columns.
		ContentValues cv = new ContentValues();

		cv.put("certy_type", certyType);
		cv.put("certy_msg", certyMsg);
		cv.put("img_url", imgUrl);
		cv.put("upload_time", uploadTime);
		cv.put("img_id", imgId);
		cv.put("report_id", reportId);
		cv.put("aops_id", aopsId);
		return cv;
	}
	
	public void read(CertyInfo mCertyInfo){
		// Copies only the type, message and URL. imgId, uploadTime, reportId and aopsId keep
		// whatever values they had before.
		certyType = mCertyInfo.getCertyType();
		certyMsg = mCertyInfo.getCertyMsg();
		imgUrl = mCertyInfo.getImgUrl();
	}	
	
	public CertyInfo create(){
		// The reverse of read: fills a fresh CertyInfo with the same three values.
		CertyInfo info = new CertyInfo();
		info.setCertyType(certyType);
		info.setCertyMsg(certyMsg);
		info.setImgUrl(imgUrl);
		return info;
	}
	
}
