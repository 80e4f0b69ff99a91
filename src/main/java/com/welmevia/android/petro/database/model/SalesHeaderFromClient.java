/*
 * Declares an empty class that holds no fields and no methods.
 */
package com.welmevia.android.petro.database.model;

public class SalesHeaderFromClient {
}
