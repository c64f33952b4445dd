/*
 * Robolectric tests that drive the articles content provider through the application's
 * ContentResolver, covering insert, query, update, delete and getType for four collections. Rows
 * carry a link and a flag, and links reads them back sorted by link descending, so each result can
 * be compared as an ordered list. Single-row URIs are collection URIs with an id appended, and the
 * unmatched path in UNKNOWN is expected to raise IllegalArgumentException.
 */
package prireto.samsung.galaxy.mini2;

import static org.junit.Assert.*;
import static prireto.samsung.galaxy.mini2.ArticlesContentProvider.*;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The articles provider, reached through the app's content resolver */
@RunWith(RobolectricTestRunner.class)
public class ArticlesContentProviderTest {
	/**
	 * The order matches the rows of the types table in typesOfCollectionsAndItems.
	 */
	private static final Uri[] COLLECTIONS = {LATEST_ARTICLES_CONTENT_URI,
			WEEKLY_ARTICLES_CONTENT_URI, MONTHLY_ARTICLES_CONTENT_URI, HIGHLIGHTS_ARTICLES_CONTENT_URI};
	/**
	 * A collection name that the provider is expected to reject in every operation.
	 */
	private static final Uri UNKNOWN = Uri.parse(
			"content://prireto.samsung.galaxy.mini2.data.ArticlesContentProvider/yearly_articles");
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static ContentValues article(String link, int flag) {
		ContentValues values = new ContentValues();
		values.put("link", link);
		values.put("flag", flag);
		return values;
	}

	/**
	 * When no args are passed, args is an empty array, not null.
	 */
	private List<String> links(Uri uri, String selection, String... args) {
		List<String> links = new ArrayList<>();
		try (Cursor c = resolver.query(uri, new String[] {"link"}, selection, args, "link desc")) {
			while (c.moveToNext())
				links.add(c.getString(0));
		}
		return links;
	}

	@Test
	public void insertAddsToEachCollectionAndRefusesOtherUris() {
		for (Uri collection : COLLECTIONS) {
			Uri row = resolver.insert(collection, article(collection.getLastPathSegment(), 0));
			// Parsing the id back out and appending it again must give exactly the returned URI.
			assertEquals(ContentUris.withAppendedId(collection, ContentUris.parseId(row)), row);
			assertEquals(Arrays.asList(collection.getLastPathSegment()), links(row, null));
		}
		Uri item = ContentUris.withAppendedId(WEEKLY_ARTICLES_CONTENT_URI, 1);
		// Insert takes only collection URIs, so a single-row URI is refused just like an unknown
		// path.
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(item, article("a", 0)));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(UNKNOWN, article("a", 0)));
	}

	@Test
	public void queryFiltersSortsAndFindsById() {
		resolver.insert(WEEKLY_ARTICLES_CONTENT_URI, article("a", 1));
		Uri b = resolver.insert(WEEKLY_ARTICLES_CONTENT_URI, article("b", 0));
		resolver.insert(WEEKLY_ARTICLES_CONTENT_URI, article("c", 1));
		// flag=1 keeps a and c, and the descending sort puts c before a.
		assertEquals(Arrays.asList("c", "a"), links(WEEKLY_ARTICLES_CONTENT_URI, "flag=?", "1"));
		assertEquals(Arrays.asList("b"), links(b, null));
		assertThrows(IllegalArgumentException.class, () -> links(UNKNOWN, null));
	}

	@Test
	public void updateBySelectionAndById() {
		Uri a = resolver.insert(MONTHLY_ARTICLES_CONTENT_URI, article("a", 1));
		Uri b = resolver.insert(MONTHLY_ARTICLES_CONTENT_URI, article("b", 0));
		resolver.insert(MONTHLY_ARTICLES_CONTENT_URI, article("c", 1));
		// Two rows have flag 1, so both become z with flag 2 while b is left alone, giving z, z,
		// b.
		assertEquals(2, resolver.update(MONTHLY_ARTICLES_CONTENT_URI, article("z", 2), "flag=?", new String[] {"1"}));
		assertEquals(Arrays.asList("z", "z", "b"), links(MONTHLY_ARTICLES_CONTENT_URI, null));
		assertEquals(1, resolver.update(b, article("y", 0), null, null));
		// On a row URI the selection is combined with the id: a now has flag 2, so flag=0 matches
		// nothing and flag=2 matches one row.
		assertEquals(0, resolver.update(a, article("x", 0), "flag=?", new String[] {"0"}));
		assertEquals(1, resolver.update(a, article("x", 0), "flag=?", new String[] {"2"}));
		assertEquals(Arrays.asList("z", "y", "x"), links(MONTHLY_ARTICLES_CONTENT_URI, null));
	}

	@Test
	public void deleteBySelectionAndById() {
		Uri a = resolver.insert(HIGHLIGHTS_ARTICLES_CONTENT_URI, article("a", 1));
		Uri b = resolver.insert(HIGHLIGHTS_ARTICLES_CONTENT_URI, article("b", 0));
		resolver.insert(HIGHLIGHTS_ARTICLES_CONTENT_URI, article("c", 1));
		resolver.insert(HIGHLIGHTS_ARTICLES_CONTENT_URI, article("d", 0));
		// Row a has flag 1, so the id with flag=0 deletes nothing, while flag=1 deletes it.
		assertEquals(0, resolver.delete(a, "flag=?", new String[] {"0"}));
		assertEquals(1, resolver.delete(a, "flag=?", new String[] {"1"}));
		assertEquals(1, resolver.delete(b, null, null));
		// Once a is gone, only c still has flag 1, so one row is deleted and d is left.
		assertEquals(1, resolver.delete(HIGHLIGHTS_ARTICLES_CONTENT_URI, "flag=?", new String[] {"1"}));
		assertEquals(Arrays.asList("d"), links(HIGHLIGHTS_ARTICLES_CONTENT_URI, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.delete(UNKNOWN, null, null));
	}

	@Test
	public void typesOfCollectionsAndItems() {
		String[][] types = {{LATEST_CONTENT_TYPE, LATEST_CONTENT_ITEM_TYPE},
				{WEEKLY_CONTENT_TYPE, WEEKLY_CONTENT_ITEM_TYPE},
				{MONTHLY_CONTENT_TYPE, MONTHLY_CONTENT_ITEM_TYPE},
				{HIGHLIGHTS_CONTENT_TYPE, HIGHLIGHTS_CONTENT_ITEM_TYPE}};
		for (int i = 0; i < COLLECTIONS.length; i++) {
			assertEquals(types[i][0], resolver.getType(COLLECTIONS[i]));
			// Id 7 need not exist, because the item type depends only on the URI's shape.
			assertEquals(types[i][1], resolver.getType(ContentUris.withAppendedId(COLLECTIONS[i], 7)));
		}
		assertThrows(IllegalArgumentException.class, () -> resolver.getType(UNKNOWN));
	}
}
