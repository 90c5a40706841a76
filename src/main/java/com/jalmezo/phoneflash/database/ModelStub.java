/*
 * An empty class that declares no fields or methods.
 */
package com.jalmezo.phoneflash.database;

public class ModelStub {
}
