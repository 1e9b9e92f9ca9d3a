// Stand-in for LiteOrm's AssignType (com.litesuits:orm is not served): how the LiteOrm stand-in fills a @PrimaryKey.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The app sets the key itself. */
    BY_MYSELF,
    /** SQLite numbers the row; a key of 0 means "not saved yet". */
    AUTO_INCREMENT
}
