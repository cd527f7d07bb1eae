/*
 * Installs a bundled city database file and maps its rows in table "carownerCity" to City objects
 * through LiteOrm annotations. initDatabase copies the asset "citys.db" into the app's database
 * directory only when the file is missing, going through a temporary file and a rename. queryAll
 * loads every row through DbManager.getCityDb(), and the accessors expose the columns, with
 * getCityKey upper-casing the stored key.
 */
package com.pingan.carowner.entity;

import android.content.Context;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.pingan.carowner.lib.db.DbManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 城市实体类
 *
 * @ClassName: City
 */
@Table("carownerCity")
public class City {

	// 构造方法
	public City(String cityName) {
		// Only the name is set here; every other column keeps its field default of 0 or "".
		this.cityName = cityName;
	}


	/**
	 * BY_MYSELF means the ORM does not generate this key, so each row's cityID must be set before
	 * insert.
	 */
	@Column("cityID")
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private int cityID = 0;
	@Column("cityName")
	private String cityName = "";
	@Column("cityPinyin")
	private String cityPinyin = "";
	@Column("cityKey")
	private String cityKey = "";
	@Column("cityFirstLetter")
	private String cityFirstLetter = "";
	@Column("cityIfFirst")
	private int cityIfFirst = 0;
	@Column("citySameCount")
	private int citySameCount = 0;

	// -----方法--------------------------------
	/**
	 * 初始化数据库
	 * @return true初始化成功，反之失败
     */
	public static boolean initDatabase(Context context) {
		String citys = "citys.db";
		// Resolving through the application context keeps the path the same whatever kind of
		// Context the caller passes.
		String path = context.getApplicationContext().getDatabasePath(citys).getAbsolutePath();
		File file = new File(path);
		// Once the file exists nothing is copied again, so a changed asset is not picked up over
		// an existing file.
		if (!file.exists()) {
			// Copying into a ".tmp" file and renaming it afterwards means a half-written copy
			// never appears under the final name. A leftover temp file from an interrupted run is
			// truncated and rewritten by FileOutputStream on the next attempt.
			File tmp = new File(path + ".tmp");
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = context.getAssets().open(citys);
				fos = new FileOutputStream(tmp);
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop; each pass writes only the
				// bytes actually read.
				while ((length = is.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
				fos.flush();
				fos.close();
				is.close();
				// If the rename fails, the temp file is removed and false is returned, so the
				// final file is still absent and the next call tries the copy again.
				if (!tmp.renameTo(file)) {
					tmp.delete();
					return false;
				}
			} catch (IOException e) {
				// Either stream may still be null or open, depending on where the exception was
				// thrown; closeQuietly skips nulls and swallows close errors so the cleanup always
				// reaches tmp.delete().
				e.printStackTrace();
				closeQuietly(fos);
				closeQuietly(is);
				tmp.delete();
				return false;
			}
		}
		return true;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	public static List<City> queryAll(){
		return DbManager.getCityDb().query(City.class);
	}

	public String getCityFirstLetter() {
		return cityFirstLetter;
	}

	public int getCityID() {
		return cityID;
	}

	public int getCityIfFirst() {
		return cityIfFirst;
	}

	public String getCityKey() {
		// The stored key is returned upper-cased, for example "bj" comes back as "BJ". A null set
		// through setCityKey throws NullPointerException here.
		return cityKey.toUpperCase();
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityPinyin() {
		return cityPinyin;
	}

	public int getCitySameCount() {
		return citySameCount;
	}

	public void setCityFirstLetter(String cityFirstLetter) {
		this.cityFirstLetter = cityFirstLetter;
	}

	public void setCityIfFirst(int cityIfFirst) {
		this.cityIfFirst = cityIfFirst;
	}

	public void setCityKey(String cityKey) {
		this.cityKey = cityKey;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityPinyin(String cityPinyin) {
		this.cityPinyin = cityPinyin;
	}

	public void setCitySameCount(int citySameCount) {
		this.citySameCount = citySameCount;
	}
}
