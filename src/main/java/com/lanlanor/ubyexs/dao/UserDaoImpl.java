/*
 * Implements UserDao by passing BaseDaoImpl a DBHelper built from the given context, together with
 * DataBaseUser.class.
 */
package com.lanlanor.ubyexs.dao;

import android.content.Context;

import com.lanlanor.ubyexs.bean.DataBaseUser;
import com.lanlanor.ubyexs.tools.DBHelper;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class UserDaoImpl extends BaseDaoImpl<DataBaseUser> implements UserDao
{

	public UserDaoImpl(Context context) 
	{
		super(new DBHelper(context), DataBaseUser.class);
	}

}
