/*
 * Robolectric test of PhotoDao through DbSession's database. Three drafts of type "visit" share
 * the value "1" and differ by task (t1, t2) and field (f1, f2). The test checks which rows a
 * lookup, an update and two deletes reach.
 */
package com.sellevik.p2psbase.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sellevik.p2psbase.db.config.DbSession;
import com.sellevik.p2psbase.db.dao.PhotoDao;
import com.sellevik.p2psbase.db.entity.PhotoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local photo drafts of forms (Room DAO over DbConfig). */
@RunWith(RobolectricTestRunner.class)
public class PhotoDaoTest {

    @Test
    public void draftPhotosAreStoredFoundUpdatedAndRemovedPerTaskAndField() {
        PhotoDao dao = DbSession.get().mPhotoDaoDao();
        dao.insert(DbSession.generatePhotoEntity("visit", "[\"a.jpg\"]", "1", "[\"门头\"]", "t1", "f1"),
                DbSession.generatePhotoEntity("visit", "[\"b.jpg\"]", "1", "[]", "t1", "f2"),
                DbSession.generatePhotoEntity("visit", "[\"c.jpg\"]", "1", "[]", "t2", "f1"));

        // A lookup needs type, the shared value, task and field to match, and returns the stored
        // JSON strings unchanged.
        PhotoEntity found = dao.queryPhotoIsExist("visit", "1", "t1", "f1");
        assertNotNull(found);
        assertEquals("[\"a.jpg\"]", found.photo_json);
        assertEquals("[\"门头\"]", found.photo_desc_json);

        // The update reaches every field of the task, and no other task.
        dao.updateMsgStatus("visit", "[\"d.jpg\"]", "[]", "1", "t1");
        // f2 was inserted with b.jpg, so reading d.jpg shows that the update matched by task
        // alone.
        assertEquals("[\"d.jpg\"]", dao.queryPhotoIsExist("visit", "1", "t1", "f2").photo_json);
        assertEquals("[\"c.jpg\"]", dao.queryPhotoIsExist("visit", "1", "t2", "f1").photo_json);

        // Deleting by task removes every field of t1, while t2's row stays.
        dao.delPhotoWhereType("visit", "1", "t1");
        assertNull(dao.queryPhotoIsExist("visit", "1", "t1", "f1"));
        assertNotNull(dao.queryPhotoIsExist("visit", "1", "t2", "f1"));

        // Deleting by field matches type and field across all tasks, which removes t2's f1 draft.
        dao.delPhotoWhereField("visit", "f1");
        assertNull(dao.queryPhotoIsExist("visit", "1", "t2", "f1"));
    }
}
