/*
 * Holds one expense entry as public mutable fields: its date, price, currency and category.
 */
package com.galnezo.dub.ui.actui.bean;

import java.time.LocalDate;

public class ExpenseItem {

    public LocalDate date;
    public double price;
    public String currency;
    public String category;
}
