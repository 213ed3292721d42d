/*
 * Declares the Room operations on the photo table, where rows are addressed by photo_type combined
 * with cls, task_id and field_id; the queries differ in how many of these keys they filter on.
 */
package com.sellevik.p2psbase.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.sellevik.p2psbase.db.entity.PhotoEntity;

@Dao
public interface PhotoDao {
    @Insert
    void insert(PhotoEntity... entitys);

    @Delete
    void del(PhotoEntity... entitys);

    @Update
    void update(PhotoEntity... entitys);

    /**
     * Returns one PhotoEntity for the four-key match, or null when no row matches; if several rows
     * match, only one is returned.
     */
    @Query("SELECT * FROM photo WHERE photo_type= :photo_type AND cls=:cls AND  task_id=:taskid AND field_id=:field_id")
    PhotoEntity queryPhotoIsExist(String photo_type, String cls, String taskid, String field_id);

    @Query("DELETE FROM photo WHERE photo_type ==:photo_type AND cls=:cls AND  task_id=:taskid")
    void delPhotoWhereType(String photo_type, String cls, String taskid);


    /**
     * Ignores cls and task_id, so it removes that photo type's rows for the field across all
     * tasks.
     */
    @Query("DELETE FROM photo WHERE photo_type ==:photo_type  AND  field_id=:field_id")
    void delPhotoWhereField(String photo_type, String field_id);


    @Query("DELETE FROM photo WHERE photo_type ==:photo_type AND cls=:cls AND  task_id=:taskid AND field_id=:field_id")
    void delPhotoWhereType(String photo_type, String cls, String taskid, String field_id);

    /**
     * Removes every row of the given photo type regardless of cls, task or field.
     */
    @Query("DELETE FROM photo WHERE photo_type ==:photo_type")
    void delPhotoWherePhotoType( String photo_type);

    /**
     * Rewrites both JSON columns on every row matching type, cls and task id, across all field_id
     * values.
     */
    @Query("UPDATE photo SET photo_json=:photoJson , photo_desc_json=:photo_desc_json WHERE photo_type=:photoType  AND cls=:mCls AND  task_id=:taskid")
    void updateMsgStatus(String photoJson, String photo_desc_json, String photoType, String mCls, String taskid);
}
