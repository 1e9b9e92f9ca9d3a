// Stand-in for LiteOrm's ConflictAlgorithm (com.litesuits:orm is not served), used by the app's insert/update calls on the LiteOrm stand-in.
package com.litesuits.orm.db.model;

public enum ConflictAlgorithm {
    /** A row with the same key or unique value is overwritten. */
    Replace,
    /** The conflicting write is dropped. */
    Abort
}
