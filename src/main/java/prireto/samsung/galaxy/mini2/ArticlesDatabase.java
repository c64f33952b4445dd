/*
 * Creates and versions the SQLite file behind the article provider. The four tables share one
 * column list, and the latest table adds a widget column. Any version increase drops and rebuilds
 * all four tables.
 */
package prireto.samsung.galaxy.mini2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A data base that will hold the articles we pull from the server
 * 
 */
public class ArticlesDatabase extends SQLiteOpenHelper{
	// Database name
	private static final String DB_NAME = "articles_data";
	/**
	 * Raising this number makes the helper call onUpgrade on existing installs, which deletes all
	 * stored articles.
	 */
	private static final int DB_VERSION = 2;
	// Table names
	public static final String TABLE_LATEST_ARTICLES = "latest_articles";
	public static final String TABLE_MONTHLY_ARTICLES = "monthly_articles";
	public static final String TABLE_WEEKLY_ARTICLES = "weekly_articles";
	public static final String TABLE_HIGHLIGHTS_ARTICLES = "highlights_articles";
	public static final String ID = "_id";
	
	/**
	 * _id is the autoincrement key that the provider filters on for id URIs; the other columns are
	 * all text except the integer flag.
	 */
	private static final String COMMON_TABLE_COLUMNS=
		ID+" integer primary key autoincrement, link  text,  desc text, data_encoded text, item text, fileName text, post_id text, post_link text, post_date text, thumb_url text, post_credit text, flag integer";
	// Column list shared by the article tables
	private static final String COMMON_TABLE_SCHEMA=
		" ("+ COMMON_TABLE_COLUMNS+ ");";
	// The latest articles table has an extra widget column
	private static final String CREATE_TABLE_LATEST_ARTICLES = 
			"create table " + TABLE_LATEST_ARTICLES + " (" + COMMON_TABLE_COLUMNS + " , widget integer )";
	private static final String CREATE_TABLE_WEEKLY_ARTICLES = 
			"create table " + TABLE_WEEKLY_ARTICLES + COMMON_TABLE_SCHEMA;
	private static final String CREATE_TABLE_MONTHLY_ARTICLES = 
			"create table " + TABLE_MONTHLY_ARTICLES + COMMON_TABLE_SCHEMA;
	private static final String CREATE_TABLE_HIGHLIGHTS_ARTICLES = 
			"create table " + TABLE_HIGHLIGHTS_ARTICLES + COMMON_TABLE_SCHEMA;
	
	public ArticlesDatabase(Context context) {
		// A null cursor factory selects the default cursor, and the helper opens or creates
		// articles_data on the first getWritableDatabase or getReadableDatabase call.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the file does not exist yet, so schema changes reach
	 * existing users only through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_LATEST_ARTICLES);
		db.execSQL(CREATE_TABLE_WEEKLY_ARTICLES);
		db.execSQL(CREATE_TABLE_MONTHLY_ARTICLES);
		db.execSQL(CREATE_TABLE_HIGHLIGHTS_ARTICLES);		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		   /* Upon upgrading of the DB drop all current tables 
		    * and create them again*/
			if (oldVersion<newVersion)
			{
			  // IF EXISTS keeps each drop from failing when a table is absent, and onCreate then
			  // recreates all four tables empty.
			  db.execSQL("DROP TABLE IF EXISTS "
		      	        + TABLE_LATEST_ARTICLES);
			  db.execSQL("DROP TABLE IF EXISTS "
		      	        + TABLE_WEEKLY_ARTICLES);
			  db.execSQL("DROP TABLE IF EXISTS "
		      	        + TABLE_MONTHLY_ARTICLES);
			  db.execSQL("DROP TABLE IF EXISTS "
		      	        + TABLE_HIGHLIGHTS_ARTICLES);
		      onCreate(db);
			}
		 }
	
}
