/*
 * Sets up the app's single local database helper and the DAO that works on it, both kept in static
 * fields. The static block lists the entity classes, and the constructor hands that list, the file
 * name and the version to the superclass. initDatabase must run before getDatabaseDAO, because the
 * DAO is built around whatever dbHelper holds at that moment.
 */
package com.pingan.carowner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pingan.carowner.entity.Abnormal;
import com.pingan.carowner.entity.AccuntSet;
import com.pingan.carowner.entity.BankNameInfo;
import com.pingan.carowner.entity.BreakRule;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.Card;
import com.pingan.carowner.entity.CityBean;
import com.pingan.carowner.entity.ClaimCert;
import com.pingan.carowner.entity.ClaimDssmoneyInfo;
import com.pingan.carowner.entity.Claims;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.entity.CompetitionOil;
import com.pingan.carowner.entity.FreePayBean;
import com.pingan.carowner.entity.Insured;
import com.pingan.carowner.entity.LostDetailBean;
import com.pingan.carowner.entity.MainPage;
import com.pingan.carowner.entity.MessageBean;
import com.pingan.carowner.entity.MessageDetailBean;
import com.pingan.carowner.entity.OfferResult;
import com.pingan.carowner.entity.OnlineSuggestBean;
import com.pingan.carowner.entity.Order;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.entity.ServiceResult;
import com.pingan.carowner.entity.Shop;
import com.selnotro.ahibernate.util.DatabaseDAOHelper;
import com.selnotro.ahibernate.util.MyDBHelper;

import java.util.ArrayList;

public class DBHelper extends MyDBHelper {
	/** 数据库名 */
	public static String databaseName = "carOwner.db";
	/** 数据库版本 */
	public static int databaseVersion = 11;

	/**
	 * Filled once by the static block below and shared by every DBHelper instance.
	 */
	public static ArrayList<Class<?>> classes = null;
	/**
	 * Cached DAO, created lazily by getDatabaseDAO and cleared by every initDatabase call.
	 */
	public static DatabaseDAOHelper dao = null;
	/** 数据库辅助类 */
	public static DBHelper dbHelper = null;

	static {
		// Order of registration follows these add calls; each class here is passed to the
		// superclass constructor.
		classes = new ArrayList<Class<?>>();

		classes.add(Car.class);// 车辆基本信息
		classes.add(Owner.class);// 车主个人信息
		classes.add(AccuntSet.class);// 帐户信息
		classes.add(Abnormal.class);// 车况信息
		classes.add(BreakRule.class);// 违章信息
		classes.add(Card.class);// 门卡信息
		classes.add(CompetitionOil.class);
		classes.add(Insured.class);// 保单信息
		classes.add(Order.class);// 订单信息
		classes.add(MessageBean.class);// 消息
		classes.add(MessageDetailBean.class);// 消息详情信息
		classes.add(OnlineSuggestBean.class); // 在线投诉
		classes.add(Claims.class);
		classes.add(ClaimCert.class);
		classes.add(ClaimDssmoneyInfo.class);
		classes.add(BankNameInfo.class);
		classes.add(ClaimsInfo.class);
		classes.add(MainPage.class);
		classes.add(LostDetailBean.class);
		classes.add(FreePayBean.class);
		classes.add(CityBean.class);//城市列表
		classes.add(Shop.class);//预约维修
		classes.add(OfferResult.class);
		classes.add(ServiceResult.class);
	}

	public DBHelper(Context context) {
		// The same static name, version and class list are used for every instance, so changing
		// databaseVersion or classes affects all of them.
		super(context, databaseName, null, databaseVersion, classes);
	}

	/**
	 * 初始化数据库
	 * 
	 * @param context
	 */
	public static DBHelper initDatabase(Context context) {
		Log.v("aaa", "============initDatabase==================");
		// Clearing the DAO on each call forces the next getDatabaseDAO to wrap the current helper,
		// even when the helper itself is reused.
		dao = null;
		// The helper is created only on the first call; later contexts passed in are ignored.
		if (dbHelper == null)
			dbHelper = new DBHelper(context);
		return dbHelper;
	}

	/**
	 * 获得数据库操作类
	 * 
	 * @return
	 */
	public static DatabaseDAOHelper getDatabaseDAO() {
		// If initDatabase has not run yet, dbHelper is still null and the DAO is built around
		// null.
		if (dao == null)
			dao = new DatabaseDAOHelper(dbHelper);
		return dao;
	}

	public SQLiteDatabase getDatabase() {
		return getReadableDatabase();
	}
}
