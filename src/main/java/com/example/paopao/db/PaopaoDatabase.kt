/*
 * Database entry point: a Transacter exposing its query object, with companion helpers that
 * resolve the schema and build an instance from a driver.
 */
package com.example.paopao.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.example.paopao.db.composeApp.newInstance
import com.example.paopao.db.composeApp.schema

interface PaopaoDatabase : Transacter {
  val paopaoDatabaseQueries: PaopaoDatabaseQueries

  companion object {
    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = PaopaoDatabase::class.schema

    /**
     * Lets callers write PaopaoDatabase(driver) by delegating to newInstance on the class
     * reference.
     */
    operator fun invoke(driver: SqlDriver): PaopaoDatabase =
        PaopaoDatabase::class.newInstance(driver)
  }
}
