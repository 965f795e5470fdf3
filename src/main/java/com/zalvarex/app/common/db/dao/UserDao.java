/*
 * Declares an empty public class that holds no state and defines no methods.
 */
package com.zalvarex.app.common.db.dao;

public class UserDao {

}
