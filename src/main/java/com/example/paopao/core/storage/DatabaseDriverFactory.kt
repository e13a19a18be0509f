/*
 * Builds an Android SQLite driver for the PaopaoDatabase schema, stored in the file named by
 * DATABASE_NAME; ChatDatabaseManager.init takes such a driver.
 */
package com.example.paopao.core.storage

import android.content.Context

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.example.paopao.db.PaopaoDatabase

const val DATABASE_NAME = "paopao.db"

class DatabaseDriverFactory(private val context: Context) {
    fun createDriver(): SqlDriver = AndroidSqliteDriver(
        schema = PaopaoDatabase.Schema,
        context = context,
        name = DATABASE_NAME
    )
}
