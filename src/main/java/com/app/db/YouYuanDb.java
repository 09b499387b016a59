package com.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.MsgBox;
import com.app.model.UserBase;
import com.google.gson.Gson;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's letter boxes, stored in SQLite. The work runs off the main thread; each answer
 * comes through its callback on the main thread.
 */
public class YouYuanDb extends SQLiteOpenHelper {

	public interface IGetDBCallBack<T> {
		void callBack(T result);
	}

	public interface IFilterOkListener {
		void onFilterOk(int filterCount);
	}

	/**
	 * The letter filters, which the server's filterUnread shares: 1 say-hello letters, 2 senders
	 * with no picture, 3 senders of another province than the user's, 4 senders whose age does
	 * not conform, 5 senders whose identity is not verified.
	 */
	private static final String[] FILTERS = { "is_say_hello = 1", "has_img = 0", "province <> ?",
			"is_conform_age = 0", "verify_identity = 0" };

	private static YouYuanDb instance;

	private final YYApplication application;
	private final Gson gson = new Gson();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private YouYuanDb(YYApplication application) {
		super(application, "youyuan.db", null, 1);
		this.application = application;
	}

	public static YouYuanDb getInstance() {
		YYApplication application = YYApplication.getInstance();
		if (instance == null || instance.application != application) {
			instance = new YouYuanDb(application);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE msg_box (id TEXT PRIMARY KEY, user_base TEXT, time TEXT, is_read INTEGER,"
				+ " is_say_hello INTEGER, has_img INTEGER, province TEXT, is_conform_age INTEGER,"
				+ " verify_identity INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replaces the stored letter boxes with the server's.
	 */
	public void saveMsgBoxList(final List<MsgBox> list, IGetDBCallBack<Integer> callBack) {
		run(new Callable<Integer>() {
			@Override
			public Integer call() {
				SQLiteDatabase db = getWritableDatabase();
				db.beginTransaction();
				try {
					db.delete("msg_box", null, null);
					for (MsgBox box : list) {
						UserBase sender = box.getUserBase();
						ContentValues values = new ContentValues();
						values.put("id", box.getId());
						values.put("user_base", gson.toJson(sender));
						values.put("time", box.getTime());
						values.put("is_read", box.getIsRead());
						values.put("is_say_hello", box.getIsSayHello());
						values.put("has_img", sender != null && sender.getImage() != null
								&& !StringUtils.isEmpty(sender.getImage().getThumbnailUrl()) ? 1 : 0);
						values.put("province", provinceOf(sender));
						values.put("is_conform_age", box.getIsConformAge());
						values.put("verify_identity", sender != null ? sender.getVerifyIdentity() : 0);
						db.insert("msg_box", null, values);
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				return list.size();
			}
		}, callBack);
	}

	/**
	 * The say-hello letters, or the other letters, newest first.
	 */
	public void getMsgBoxList(final boolean sayHello, IGetDBCallBack<ArrayList<MsgBox>> callBack) {
		run(new Callable<ArrayList<MsgBox>>() {
			@Override
			public ArrayList<MsgBox> call() {
				ArrayList<MsgBox> list = new ArrayList<MsgBox>();
				Cursor cursor = getReadableDatabase().query("msg_box", null, "is_say_hello = ?",
						new String[] { sayHello ? "1" : "0" }, null, null, "time DESC");
				try {
					while (cursor.moveToNext()) {
						MsgBox box = new MsgBox();
						box.setItemType(2);
						box.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
						box.setUserBase(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("user_base")), UserBase.class));
						box.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
						box.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
						box.setIsSayHello(cursor.getInt(cursor.getColumnIndexOrThrow("is_say_hello")));
						box.setIsConformAge(cursor.getInt(cursor.getColumnIndexOrThrow("is_conform_age")));
						list.add(box);
					}
				} finally {
					cursor.close();
				}
				return list;
			}
		}, callBack);
	}

	public void getSayHelloMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		countUnread(1, callBack);
	}

	public void getNotImgMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		countUnread(2, callBack);
	}

	public void getDiffProvincesMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		countUnread(3, callBack);
	}

	public void getNoConformAgeMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		countUnread(4, callBack);
	}

	public void getNoVerifyIdentityMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		countUnread(5, callBack);
	}

	/**
	 * Every unread letter box.
	 */
	public void getAllUnreadMsgBoxCount(IGetDBCallBack<Integer> callBack) {
		countUnread(0, callBack);
	}

	/**
	 * Takes the unread letter boxes of the filter type out, and reports how many.
	 */
	public void filterUnreadMsgBox(final int type, final IFilterOkListener listener) {
		run(new Callable<Integer>() {
			@Override
			public Integer call() {
				return getWritableDatabase().delete("msg_box", where(type), whereArgs(type));
			}
		}, new IGetDBCallBack<Integer>() {
			@Override
			public void callBack(Integer result) {
				listener.onFilterOk(result);
			}
		});
	}

	private void countUnread(final int type, IGetDBCallBack<Integer> callBack) {
		run(new Callable<Integer>() {
			@Override
			public Integer call() {
				Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM msg_box WHERE " + where(type),
						whereArgs(type));
				try {
					cursor.moveToFirst();
					return cursor.getInt(0);
				} finally {
					cursor.close();
				}
			}
		}, callBack);
	}

	/**
	 * Unread, and of the filter type when type is 1 to 5.
	 */
	private static String where(int type) {
		return type > 0 ? "is_read = 0 AND " + FILTERS[type - 1] : "is_read = 0";
	}

	private String[] whereArgs(int type) {
		return type == 3 ? new String[] { provinceOf(application.getCurrentUser()) } : null;
	}

	/**
	 * The member's province, or "" when it is not known.
	 */
	private static String provinceOf(UserBase member) {
		Area area = member != null ? member.getArea() : null;
		return area != null && area.getProvinceName() != null ? area.getProvinceName() : "";
	}

	private <T> void run(final Callable<T> work, final IGetDBCallBack<T> callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final T result;
				try {
					result = work.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.callBack(result);
						}
					}
				});
			}
		});
	}
}
