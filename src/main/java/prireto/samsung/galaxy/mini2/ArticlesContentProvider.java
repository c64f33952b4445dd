/*
 * Exposes four SQLite article tables through content URIs, with one collection path and one
 * numeric-id path for each table. UriMatcher turns a URI into a code, and TablesMap turns that
 * code into a table. The code's parity picks the mode: even codes act on the whole table with the
 * caller's selection, and odd codes add an _id equality taken from the URI. Every write notifies
 * observers of the URI it was given, and query registers its cursor on that URI so those
 * notifications reach it. The database helper is created in onCreate, and each operation asks it
 * for a connection.
 */
package prireto.samsung.galaxy.mini2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A content provider for the articles collections
 * 
 */
public class ArticlesContentProvider extends ContentProvider{

	// authority is the symbolic name for your provider
	private static final String AUTHORITY = 
		"prireto.samsung.galaxy.mini2.data.ArticlesContentProvider";
	// path to the latest articles 
	private static final String LATEST_BASE_PATH = "latest_articles";
	// urls to access the Latest articles
	public static final Uri LATEST_ARTICLES_CONTENT_URI = 
			Uri.parse("content://" + AUTHORITY+ "/" + LATEST_BASE_PATH);
	public static final String LATEST_CONTENT_TYPE = 
			"vnd.android.cursor.dir/android-latest-item";
	public static final String LATEST_CONTENT_ITEM_TYPE = 
			"vnd.android.cursor.item/latest-item";
	// ids for latest 
	public static final int LATEST_ARTICLES = 0;
	/**
	 * Each id-path code is its collection code plus one, so every odd code means a single row; the
	 * parity tests in delete, insert, query and update depend on keeping this numbering.
	 */
	public static final int LATEST_ARTICLES_ID = 1;
	
	//path to the weekly articles
	private static final String WEEKLY_BASE_PATH = "weekly_articles";
	// urls to access the weekly articles
	public static final Uri WEEKLY_ARTICLES_CONTENT_URI = 
			Uri.parse("content://" + AUTHORITY+ "/" + WEEKLY_BASE_PATH);
	public static final String WEEKLY_CONTENT_TYPE = 
			"vnd.android.cursor.dir/android-weekly-item";
	public static final String WEEKLY_CONTENT_ITEM_TYPE = 
			"vnd.android.cursor.item/weekly-item";
	// ids for weekly
	public static final int WEEKLY_ARTICLES = 2;
	public static final int WEEKLY_ARTICLES_ID = 3;
	
	// path to the monthly articles
	private static final String MONTHLY_BASE_PATH = "monthly_articles";
	// urls to access monthly articles
	public static final Uri MONTHLY_ARTICLES_CONTENT_URI = 
			Uri.parse("content://" + AUTHORITY+ "/" + MONTHLY_BASE_PATH);
	public static final String MONTHLY_CONTENT_TYPE = 
			"vnd.android.cursor.dir/android-monthly-item";
	public static final String MONTHLY_CONTENT_ITEM_TYPE = 
			"vnd.android.cursor.item/monthly-item";
	// ids for monthly 
	public static final int MONTHLY_ARTICLES = 4;
	public static final int MONTHLY_ARTICLES_ID = 5;
	
	// path to the highlights articles 
	private static final String HIGHLIGHTS_BASE_PATH = "highlights_articles";
	// urls to access highlights 
	public static final Uri HIGHLIGHTS_ARTICLES_CONTENT_URI = 
			Uri.parse("content://" + AUTHORITY+ "/" + HIGHLIGHTS_BASE_PATH);
	public static final String HIGHLIGHTS_CONTENT_TYPE = 
			"vnd.android.cursor.dir/android-highlights-item";
	public static final String HIGHLIGHTS_CONTENT_ITEM_TYPE = 
			"vnd.android.cursor.item/highlights-item";
	// ids for highlights 
	public static final int HIGHLIGHTS_ARTICLES = 6;
	public static final int HIGHLIGHTS_ARTICLES_ID = 7;
	
	// a static map between the id to the table_name
	private static final Map<Integer, String> TablesMap;
	/**
	 * Both codes of a pair map to the same table, so a lookup needs only the matcher result; the
	 * map is wrapped read-only once it is filled.
	 */
	static
	{
		 HashMap<Integer,String> aMap=new HashMap<Integer,String>();
	     aMap.put(LATEST_ARTICLES,ArticlesDatabase.TABLE_LATEST_ARTICLES);
	     aMap.put(LATEST_ARTICLES_ID,ArticlesDatabase.TABLE_LATEST_ARTICLES);
	     aMap.put(WEEKLY_ARTICLES,ArticlesDatabase.TABLE_WEEKLY_ARTICLES);
	     aMap.put(WEEKLY_ARTICLES_ID,ArticlesDatabase.TABLE_WEEKLY_ARTICLES);
	     aMap.put(MONTHLY_ARTICLES,ArticlesDatabase.TABLE_MONTHLY_ARTICLES);
	     aMap.put(MONTHLY_ARTICLES_ID,ArticlesDatabase.TABLE_MONTHLY_ARTICLES);
	     aMap.put(HIGHLIGHTS_ARTICLES,ArticlesDatabase.TABLE_HIGHLIGHTS_ARTICLES);
	     aMap.put(HIGHLIGHTS_ARTICLES_ID,ArticlesDatabase.TABLE_HIGHLIGHTS_ARTICLES);
	     TablesMap=Collections.unmodifiableMap(aMap);
	}
	
	private static final UriMatcher sURIMatcher = 
			new UriMatcher(UriMatcher.NO_MATCH);
	
	static {
	sURIMatcher.addURI(AUTHORITY, LATEST_BASE_PATH, LATEST_ARTICLES);
	sURIMatcher.addURI(AUTHORITY, LATEST_BASE_PATH + "/#", 
			LATEST_ARTICLES_ID);
	sURIMatcher.addURI(AUTHORITY, WEEKLY_BASE_PATH, WEEKLY_ARTICLES);
	sURIMatcher.addURI(AUTHORITY, WEEKLY_BASE_PATH + "/#", 
			WEEKLY_ARTICLES_ID);
	sURIMatcher.addURI(AUTHORITY, MONTHLY_BASE_PATH, MONTHLY_ARTICLES);
	sURIMatcher.addURI(AUTHORITY, MONTHLY_BASE_PATH + "/#", 
			MONTHLY_ARTICLES_ID);
	sURIMatcher.addURI(AUTHORITY, HIGHLIGHTS_BASE_PATH, HIGHLIGHTS_ARTICLES);
	sURIMatcher.addURI(AUTHORITY, HIGHLIGHTS_BASE_PATH + "/#", 
			HIGHLIGHTS_ARTICLES_ID);

	}
	
	private ArticlesDatabase mDB;

	@Override
	public boolean onCreate() {
		mDB = new ArticlesDatabase(getContext());
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDB = mDB.getWritableDatabase();
		int uriType = sURIMatcher.match(uri);
		if (uriType==UriMatcher.NO_MATCH)
			 throw new IllegalArgumentException("Unknown or Invalid URI " + 
					 	uri);
		  
		int rowsDeleted = 0;
		// An even code deletes across the table with the caller's filter, and a null selection
		// deletes all rows.
		if (uriType%2==0)
		{
		    rowsDeleted = sqlDB.delete(TablesMap.get(uriType), selection,
		  			selectionArgs);
		}
		else 
		{
	      // For .../weekly_articles/5 the last segment is 5, which gives "_id=5", or "selection
	      // and _id=5" when a filter is also supplied.
	      String id = uri.getLastPathSegment();
	      if (TextUtils.isEmpty(selection)) {
	        rowsDeleted = sqlDB.delete(TablesMap.get(uriType), 
	        		ArticlesDatabase.ID + "=" + id, null);
	      } else {
	        rowsDeleted = sqlDB.delete(TablesMap.get(uriType), 
	        		selection + " and " 
	            + ArticlesDatabase.ID + "=" + id,
	            selectionArgs);
	      }
		}
	    // Observers of this URI are told even when no row was deleted.
	    getContext().getContentResolver().notifyChange(uri, null);
	    return rowsDeleted;
	}


	@Override
	public String getType(Uri uri) {
		String Content="";
		// Collection codes return a vnd.android.cursor.dir type and id codes return a
		// vnd.android.cursor.item type for the same table; unmatched URIs throw.
		switch (sURIMatcher.match(uri)){
			case LATEST_ARTICLES:
				Content=LATEST_CONTENT_TYPE;
				break;
			case LATEST_ARTICLES_ID:
				Content=LATEST_CONTENT_ITEM_TYPE;
				break;
			case WEEKLY_ARTICLES:
				Content=WEEKLY_CONTENT_TYPE;
				break;
			case WEEKLY_ARTICLES_ID:
				Content=WEEKLY_CONTENT_ITEM_TYPE;
				break;
			case MONTHLY_ARTICLES:
				Content=MONTHLY_CONTENT_TYPE;
				break;
			case MONTHLY_ARTICLES_ID:
				Content=MONTHLY_CONTENT_ITEM_TYPE;
				break;
			case HIGHLIGHTS_ARTICLES:
				Content=HIGHLIGHTS_CONTENT_TYPE;
				break;
			case HIGHLIGHTS_ARTICLES_ID:
				Content=HIGHLIGHTS_CONTENT_ITEM_TYPE;
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return Content;
	}


	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int uriType = sURIMatcher.match(uri);
		ContentValues values;
	    if (initialValues != null) {
	    	// The copy constructor leaves the caller's ContentValues untouched, and a null
	    	// argument becomes an empty set of values.
	    	values = new ContentValues(initialValues);
	    } else {
	    	values = new ContentValues();
	    }
		SQLiteDatabase db = mDB.getWritableDatabase();
		// NO_MATCH is -1, and -1 % 2 is -1 in Java, so it needs its own test; odd codes are
		// rejected because a row cannot be inserted at an id path.
		if (uriType==UriMatcher.NO_MATCH || uriType%2==1)
			 throw new IllegalArgumentException("Unknown URI " + uri);

		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
		// success. An insert at latest_articles that gets row 12 returns .../latest_articles/12;
		// any other result ends in the SQLException below.
		long rowID = db.insert(TablesMap.get(uriType), null, values);
    	// If record is added successfully
		if (rowID > 0) {
			Uri newUri=ContentUris.withAppendedId(uri, rowID);
			// The collection URI is the one notified, which reaches cursors that query registered
			// on it.
			getContext().getContentResolver().notifyChange(uri, null);
			 return newUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		// select the right table to work on
		int uriType = sURIMatcher.match(uri);
	    if (uriType==UriMatcher.NO_MATCH)
	    	throw new IllegalArgumentException("Unknown URI");
	    // Id codes map to the same table as their collection, so one setTables call serves both
	    // modes.
	    queryBuilder.setTables(TablesMap.get(uriType));
	    // check if a specific id was requested
	    if (uriType%2==1)
	    	queryBuilder.appendWhere(ArticlesDatabase.ID + "=" 
	          + uri.getLastPathSegment());
	    // For an id URI, SQLiteQueryBuilder ANDs the appended _id condition with the caller's
	    // selection; groupBy and having are passed as null.
	    Cursor cursor = queryBuilder.query(mDB.getReadableDatabase(), 
	      projection, selection, selectionArgs, null, null, sortOrder);
	    
	    // Make sure that potential listeners are getting notified
	    cursor.setNotificationUri(getContext().getContentResolver(), uri);	
	    return cursor;
		
	}


	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mDB.getWritableDatabase();
	    
		int uriType = sURIMatcher.match(uri);

		if (uriType==UriMatcher.NO_MATCH)
			 throw new IllegalArgumentException("Unknown URI " + uri);
		int rowsUpdated;
		// An even code updates every row that matches the caller's selection, or all rows if the
		// selection is null.
		if (uriType%2==0)
		{
		    rowsUpdated = db.update(TablesMap.get(uriType), values, selection,
		  			selectionArgs);
		}
		else 
		{
		    
		    // For .../monthly_articles/7 the path segments are monthly_articles and 7, so index 1
		    // is the id and the clause becomes "_id=7 AND (selection)", or just "_id=7" without a
		    // filter.
		    String id = uri.getPathSegments().get(1);
		    rowsUpdated = db.update(TablesMap.get(uriType), values, 
		            ArticlesDatabase.ID + "=" + id 
		            + (!TextUtils.isEmpty(selection) ?
		              " AND (" + selection + ')' : ""), selectionArgs);	    
		}
		// Notification follows the same rule as in delete: it is sent whether or not any row
		// changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}

	
	
}
