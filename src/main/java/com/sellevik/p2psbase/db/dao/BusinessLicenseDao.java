/*
 * Declares the Room data-access operations for the businessLicense table: batch insert, delete and
 * update of entities, plus a delete by type and time, a delete by uuid, and a lookup by type, all
 * scoped to an account_id.
 */
package com.sellevik.p2psbase.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.sellevik.p2psbase.db.entity.BusinessLicenseEntity;

import java.util.List;

@Dao
public interface BusinessLicenseDao {
    @Insert
    void insert(BusinessLicenseEntity... entitys);

    @Delete
    void del(BusinessLicenseEntity... entitys);

    @Update
    void update(BusinessLicenseEntity... entitys);

    /**
     * 根据type、msgTime和account_id删除数据
     * @param type
     * @param msgTime
     * @param account_id
     */
    @Query("DELETE FROM businessLicense WHERE type= :type AND msgTime=:msgTime AND account_id=:account_id")
    void del(String type, String msgTime,String account_id);

    /**
     * Deletes by uuid within one account; the SQL names uuid first although account_id is the
     * first parameter, and Room binds each value by its name.
     */
    @Query("DELETE  FROM businessLicense WHERE uuid= :uuid AND account_id=:account_id ")
    void del( String account_id, String uuid);

    /**
     * Returns every row of the given type for the account, as a list that is empty when none
     * match.
     */
    @Query("SELECT * FROM businessLicense WHERE type= :type AND account_id=:account_id")
    List<BusinessLicenseEntity> queryPhotoIsExist(String type, String account_id);
}
