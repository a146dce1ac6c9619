/*
 * Types the BaseDao interface to DataBaseUser and adds no methods of its own.
 */
package com.lanlanor.ubyexs.dao;

import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface UserDao extends BaseDao<DataBaseUser>
{

}
